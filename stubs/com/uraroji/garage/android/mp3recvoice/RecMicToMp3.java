// Stand-in for RecMicToMp3 (microphone to mp3, a device): start creates the file at the path (an earlier file there is kept, not overwritten) and keeps the recording state; the length recorded into each file is kept by path, in device time.
package com.uraroji.garage.android.mp3recvoice;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RecMicToMp3 {
    private static final Map<String, Long> recorded = new HashMap<>();
    private String mFilePath;
    private boolean recording;
    private long startedAt;

    public RecMicToMp3(String filePath, int sampleRate, Context context) {
        this.mFilePath = filePath;
    }

    public void setmFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public synchronized void start() throws IOException {
        File file = new File(mFilePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        synchronized (recorded) {
            if (file.createNewFile() || !recorded.containsKey(mFilePath)) {
                recorded.put(mFilePath, 0L);
            }
        }
        startedAt = SystemClock.uptimeMillis();
        recording = true;
    }

    public synchronized void stop() {
        if (recording) {
            synchronized (recorded) {
                recorded.merge(mFilePath, SystemClock.uptimeMillis() - startedAt, Long::sum);
            }
        }
        recording = false;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** The milliseconds of device time recorded into the file at path by the recordings stopped so far; -1 if nothing was recorded there. */
    public static long recordedMillis(String path) {
        synchronized (recorded) {
            Long length = recorded.get(path);
            return length == null ? -1 : length;
        }
    }
}
