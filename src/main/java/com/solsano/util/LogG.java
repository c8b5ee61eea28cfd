/*
 * V accepts a message and discards it, so calls produce no log output.
 */
package com.solsano.util;

public class LogG {
	public static void V(String content) {
	}
}
