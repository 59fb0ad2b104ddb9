// Stand-in for the CloudVoice SDK's voice-file service (the real SDK and its file server can't be
// had here): records 8 kHz 16-bit mono PCM from the microphone into a file and plays such files
// back, reporting on the main looper. Nothing is uploaded and no speech is recognized.
package com.cloudvoice.voice.lib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;

import com.cloudvoice.voice.lib.interfaces.PlayCallback;
import com.cloudvoice.voice.lib.interfaces.RecordCallback;
import com.cloudvoice.voice.lib.model.RecordParam;
import com.cloudvoice.voice.lib.model.VoiceFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceFileService {
    private static final int SAMPLE_RATE = 8000;

    private volatile boolean recording;
    private volatile boolean playing;
    private Thread recorder;
    private RecordParam recordParam;
    private RecordCallback recordCallback;

    public void startVoiceRecord(RecordParam param, RecordCallback callback) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(param.getFilePath());
        } catch (IOException e) {
            CloudVoiceLib.post(() -> callback.onError(1, e.getMessage(), param));
            return;
        }
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        recording = true;
        recordParam = param;
        recordCallback = callback;
        CloudVoiceLib.post(() -> callback.onStart(param));
        recorder = new Thread(() -> {
            byte[] buffer = new byte[size];
            try (out) {
                while (recording) {
                    int n = record.read(buffer, 0, size);
                    if (n > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                CloudVoiceLib.post(() -> callback.onError(2, e.getMessage(), param));
            }
            record.stop();
            record.release();
        });
        recorder.start();
    }

    public void stopVoiceRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recorder.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        File file = new File(recordParam.getFilePath());
        VoiceFileInfo info = new VoiceFileInfo(file.getPath(), file.length() / (2f * SAMPLE_RATE), recordParam.getExt1(), Uri.fromFile(file).toString(), file.getName());
        RecordCallback callback = recordCallback;
        CloudVoiceLib.post(() -> callback.onFinish(info));
    }

    public boolean isRecording() {
        return recording;
    }

    public void startPlayVoice(String filePath, PlayCallback callback) {
        File file = new File(filePath);
        if (!file.isFile()) {
            CloudVoiceLib.post(() -> callback.onError(1, "no such file: " + filePath));
            return;
        }
        playing = true;
        CloudVoiceLib.post(callback::onStart);
        new Thread(() -> {
            int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            track.play();
            String error = null;
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[size];
                int n;
                while (playing && (n = in.read(buffer)) > 0) {
                    track.write(buffer, 0, n);
                }
            } catch (IOException e) {
                error = e.getMessage();
            }
            track.stop();
            track.release();
            playing = false;
            String failure = error;
            CloudVoiceLib.post(() -> {
                if (failure == null) {
                    callback.onFinish();
                } else {
                    callback.onError(2, failure);
                }
            });
        }).start();
    }

    // Plays the file that the URL names; a file: URL such as a recording's needs no download, so
    // savePath goes unused.
    public void startPlayVoiceByUrl(String url, String savePath, PlayCallback callback) {
        startPlayVoice(Uri.parse(url).getPath(), callback);
    }

    public void stopPlayVoice() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
