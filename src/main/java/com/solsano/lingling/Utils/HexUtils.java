/*
 * Two stateless helpers, each reducing its result to a fixed width.
 */
package com.solsano.lingling.Utils;

/**
 * The door protocol's encodings: the time as 8 hex digits (seconds) and the check code of a command.
 */
public class HexUtils {

	public static String getTimeHex(long time) {
		// Milliseconds become whole seconds, masked to 32 bits and zero-padded; for example,
		// 255000 gives "000000FF".
		return String.format("%08X", (time / 1000) & 0xFFFFFFFFL);
	}

	/** The sum of the command's bytes, kept to one byte. */
	public static int getHex(String data) {
		int sum = 0;
		// getBytes uses the platform default charset, and each byte is added unsigned; a total of
		// 0x1A3 returns 0xA3.
		for (byte b : data.getBytes()) {
			sum += b & 0xFF;
		}
		return sum & 0xFF;
	}
}
