// Stand-in for the CloudVoice SDK's Login request (the real SDK can't be had here).
package com.cloudvoice.voice.lib.model.msg;

public class Login extends RoomRequest {
}
