// Stand-in for the CloudVoice SDK's Logout request (the real SDK can't be had here).
package com.cloudvoice.voice.lib.model.msg;

public class Logout extends RoomRequest {
}
