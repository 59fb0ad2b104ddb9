// Stand-in for the CloudVoice SDK's record settings (the real SDK can't be had here): the file
// to record into and the app's ext1 for it.
package com.cloudvoice.voice.lib.model;

public class RecordParam {
    private String ext1;
    private String filePath;

    public static Builder create() {
        return new Builder();
    }

    public String getExt1() {
        return ext1;
    }

    public String getFilePath() {
        return filePath;
    }

    public static class Builder {
        private final RecordParam param = new RecordParam();

        // Mode 3 asks for speech recognition too; this stand-in has no recognizer, so every mode
        // records only.
        public Builder setMode(int mode) {
            return this;
        }

        public Builder setExt1(String ext1) {
            param.ext1 = ext1;
            return this;
        }

        public Builder setFilePath(String filePath) {
            param.filePath = filePath;
            return this;
        }

        public RecordParam builder() {
            return param;
        }
    }
}
