// Stand-in for the CloudVoice SDK's init settings (the real SDK can't be had here): stream type,
// protocol version and server environment.
package com.cloudvoice.voice.lib.model;

public class VoiceParam {
    private int streamType;
    private int version;
    private int env;

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final VoiceParam param = new VoiceParam();

        public Builder setStreamType(int streamType) {
            param.streamType = streamType;
            return this;
        }

        public Builder setVersion(int version) {
            param.version = version;
            return this;
        }

        public Builder setEnv(int env) {
            param.env = env;
            return this;
        }

        public VoiceParam builder() {
            return param;
        }
    }
}
