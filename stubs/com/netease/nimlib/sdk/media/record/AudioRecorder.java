// Stand-in for the IM SDK (com.netease.nimlib): records voice messages with android.media.MediaRecorder (AAC) into the SDK storage.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.LocalImServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {
    private final RecordType recordType;
    private final int maxDurationSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxReached = new Runnable() {
        @Override
        public void run() {
            callback.onRecordReachedMaxTime(maxDurationSeconds);
        }
    };
    private MediaRecorder recorder;
    private File file;
    private FileOutputStream out;
    private long startTime;

    public AudioRecorder(Context context, RecordType recordType, int maxDurationSeconds, IAudioRecordCallback callback) {
        this.recordType = recordType;
        this.maxDurationSeconds = maxDurationSeconds;
        this.callback = callback;
    }

    public void startRecord() {
        callback.onRecordReady();
        file = new File(LocalImServer.storageDir("audio"), System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Whatever recordType asks for, this stub always records AAC in ADTS form to a .aac
            // file, while the SDK's recorder picks its output format from the record type, such as
            // AMR.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // the recording's file is made here and written through its descriptor
            out = new FileOutputStream(file);
            recorder.setOutputFile(out.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            callback.onRecordFail();
            return;
        }
        startTime = System.currentTimeMillis();
        callback.onRecordStart(file, recordType);
        handler.postDelayed(maxReached, maxDurationSeconds * 1000L);
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public int getCurrentRecordMaxAmplitude() {
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    /** Ends the recording: cancel deletes the file, otherwise the file is reported with its length in ms. */
    public void completeRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        boolean stopped = stop();
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else if (stopped) {
            callback.onRecordSuccess(file, System.currentTimeMillis() - startTime, recordType);
        } else {
            callback.onRecordFail();
        }
    }

    /** Ends a recording that reached its maximum time; success keeps it, otherwise it is dropped. */
    public void handleEndRecord(boolean success, int duration) {
        completeRecord(!success);
    }

    private boolean stop() {
        handler.removeCallbacks(maxReached);
        try {
            recorder.stop();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            release();
        }
    }

    private void release() {
        recorder.release();
        recorder = null;
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }
}
