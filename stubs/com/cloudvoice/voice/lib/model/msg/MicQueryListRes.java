// Stand-in for the CloudVoice SDK's mic list answer (the real SDK can't be had here): one
// MicInfo per user in the room.
package com.cloudvoice.voice.lib.model.msg;

import com.cloudvoice.voice.lib.model.MicInfo;

import java.util.List;

public class MicQueryListRes {
    private final List<MicInfo> micInfoList;

    public MicQueryListRes(List<MicInfo> micInfoList) {
        this.micInfoList = micInfoList;
    }

    public List<MicInfo> getMicInfoList() {
        return micInfoList;
    }
}
