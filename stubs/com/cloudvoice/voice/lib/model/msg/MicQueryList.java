// Stand-in for the CloudVoice SDK's mic list query (the real SDK can't be had here): asks for
// the mic state of every user in the room this client is in.
package com.cloudvoice.voice.lib.model.msg;

public class MicQueryList {
}
