// Stand-in for the CloudVoice SDK's recording callback (the real SDK can't be had here).
package com.cloudvoice.voice.lib.interfaces;

import com.cloudvoice.voice.lib.model.RecordParam;
import com.cloudvoice.voice.lib.model.VoiceFileInfo;

public interface RecordCallback {
    void onStart(RecordParam recordParam);

    void onFinish(VoiceFileInfo voiceFileInfo);

    void onError(int errorCode, String errorMsg, RecordParam recordParam);

    void onVolume(int err, float volume);
}
