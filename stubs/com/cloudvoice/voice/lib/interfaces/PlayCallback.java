// Stand-in for the CloudVoice SDK's playback callback (the real SDK can't be had here).
package com.cloudvoice.voice.lib.interfaces;

public interface PlayCallback {
    void onStart();

    void onFinish();

    void onError(int errorCode, String errorMsg);

    void onVolume(int err, float volume);
}
