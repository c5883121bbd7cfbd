package com.talrito.fanyi.bean;

/**
 * The device's user as the server registers it, with the speech service keys and region.
 */
public class CreateApp {
    private String uid;
    private String input_speech_key;
    private String video_speech_key;
    private String region;

    public String getUid() {
        return uid;
    }

    public String getInput_speech_key() {
        return input_speech_key;
    }

    public String getVideo_speech_key() {
        return video_speech_key;
    }

    public String getRegion() {
        return region;
    }
}
