// Stand-in for the IM SDK's AudioPlayer (the real SDK can't be had here): plays a voice file through
// android.media.MediaPlayer and tells its listener when it starts, stops, ends or fails.
package com.iflytek.cloud.im.record;

import android.media.MediaPlayer;

import com.iflytek.cloud.im.IMClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioPlayer {
    public interface PlayerListener {
        void onStart();

        void onStop();

        void onPause();

        void onCompleted();

        void onError(int code);
    }

    private final String file;
    private final PlayerListener listener;
    private MediaPlayer player;

    public AudioPlayer(String file, PlayerListener listener) {
        this.file = file;
        this.listener = listener;
    }

    public void start() {
        player = new MediaPlayer();
        try {
            if (!new File(file).isFile()) {
                throw new FileNotFoundException(file);
            }
            player.setDataSource(file);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
            listener.onError(IMClient.ERROR_FILE);
            return;
        }
        player.setOnCompletionListener(mp -> {
            mp.release();
            player = null;
            listener.onCompleted();
        });
        player.start();
        listener.onStart();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        listener.onStop();
    }
}
