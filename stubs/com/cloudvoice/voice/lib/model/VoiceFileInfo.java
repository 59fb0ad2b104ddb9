// Stand-in for the CloudVoice SDK's recorded voice file (the real SDK can't be had here): path,
// duration in seconds, ext1, URL and id of a finished recording.
package com.cloudvoice.voice.lib.model;

public class VoiceFileInfo {
    private final String filePath;
    private final float duration;
    private final String ext1;
    private final String url;
    private final String fileId;

    public VoiceFileInfo(String filePath, float duration, String ext1, String url, String fileId) {
        this.filePath = filePath;
        this.duration = duration;
        this.ext1 = ext1;
        this.url = url;
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public float getDuration() {
        return duration;
    }

    public String getExt1() {
        return ext1;
    }

    public String getUrl() {
        return url;
    }

    // No speech recognizer here, so a recording has no text.
    public String getText() {
        return null;
    }

    public String getFileId() {
        return fileId;
    }
}
