// Stand-in for AndroidMP3Recorder (com.czt.mp3recorder), a microphone device: while started it writes silent MPEG-1 Layer III frames to the file.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    /** One 128 kbit/s 44.1 kHz frame (417 bytes, 26 ms) of silence: header, then zeros. */
    private static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0x64;
    }

    private final File mFile;
    private volatile boolean mRecording;
    private Thread mThread;

    public MP3Recorder(File recordFile) {
        mFile = recordFile;
    }

    public void start() throws IOException {
        if (mRecording) {
            return;
        }
        final FileOutputStream out = new FileOutputStream(mFile);
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mRecording) {
                        out.write(FRAME);
                        Thread.sleep(26);
                    }
                } catch (Exception e) {
                    mRecording = false;
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        mThread.start();
    }

    public void stop() {
        mRecording = false;
        if (mThread != null) {
            try {
                mThread.join(500);
            } catch (InterruptedException ignored) {
            }
            mThread = null;
        }
    }
}
