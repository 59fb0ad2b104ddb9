// Stand-in for the IM SDK's PcmRecorder (the real SDK can't be had here): records 16-bit mono PCM from the
// microphone through android.media.AudioRecord into a file and, when stopped, writes its MP3 beside it (jump3r).
package com.iflytek.cloud.im.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.cloud.im.IMClient;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.cocos2dx.lua.AudioManager;

public class PcmRecorder extends Thread {
    public interface PcmRecordListener {
        void onRecordStarted(boolean started);

        void onRecordFinished(String pcmPath);

        void onError(int code);

        void onRecordBuffer(int length, double volume);
    }

    private final File pcmFile;
    private final PcmRecordListener listener;
    private AudioRecord record;
    private FileOutputStream out;
    private volatile boolean recording;

    public PcmRecorder(File pcmFile, PcmRecordListener listener) {
        this.pcmFile = pcmFile;
        this.listener = listener;
    }

    public void startRecording() {
        int size = AudioRecord.getMinBufferSize(AudioManager.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            out = new FileOutputStream(pcmFile);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioManager.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            // Throws when the microphone can't be had (no permission or no device).
            record.startRecording();
        } catch (IOException | RuntimeException e) {
            listener.onError(IMClient.ERROR_RECORD);
            return;
        }
        recording = true;
        start();
        listener.onRecordStarted(true);
    }

    @Override
    public void run() {
        byte[] buf = new byte[AudioManager.SAMPLE_RATE / 10 * 2];
        try {
            while (recording) {
                int n = record.read(buf, 0, buf.length);
                if (n > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            recording = false;
        }
    }

    public void stopRecording() {
        recording = false;
        try {
            join();
            record.stop();
            record.release();
            out.close();
            String pcm = pcmFile.getPath();
            writeMp3(Files.readAllBytes(pcmFile.toPath()),
                    new File(pcm.substring(0, pcm.lastIndexOf(".pcm")) + ".mp3"));
        } catch (IOException | InterruptedException e) {
            listener.onError(IMClient.ERROR_RECORD);
            return;
        }
        listener.onRecordFinished(pcmFile.getPath());
    }

    private static void writeMp3(byte[] pcm, File mp3File) throws IOException {
        LameEncoder encoder = new LameEncoder(
                new javax.sound.sampled.AudioFormat(AudioManager.SAMPLE_RATE, 16, 1, true, false),
                AudioManager.BITRATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] buf = new byte[encoder.getMP3BufferSize()];
        try (FileOutputStream mp3 = new FileOutputStream(mp3File)) {
            for (int off = 0; off < pcm.length; off += encoder.getPCMBufferSize()) {
                int n = encoder.encodeBuffer(pcm, off, Math.min(encoder.getPCMBufferSize(), pcm.length - off), buf);
                mp3.write(buf, 0, n);
            }
            mp3.write(buf, 0, encoder.encodeFinish(buf));
        } finally {
            encoder.close();
        }
    }
}
