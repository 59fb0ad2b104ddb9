// Stand-in for the IM SDK's MsgListener (the real SDK can't be had here): receives the messages the IM server pushes.
package com.iflytek.cloud.im.listener;

import com.iflytek.cloud.im.entity.msg.MessageContent;

public interface MsgListener {
    void onMsg(MessageContent msg);
}
