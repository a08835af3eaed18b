// Stand-in for RecMicToMp3 (microphone to mp3, a device): start creates the file at the path (an earlier file there is kept, not overwritten) and keeps the recording state.
package com.uraroji.garage.android.mp3recvoice;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class RecMicToMp3 {
    private String mFilePath;
    private boolean recording;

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
        file.createNewFile();
        recording = true;
    }

    public synchronized void stop() {
        recording = false;
    }

    public synchronized boolean isRecording() {
        return recording;
    }
}
