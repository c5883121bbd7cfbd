// Stand-in for the Baidu speech-translation SDK (a cloud service with the microphone, which cannot run
// here): hears com.talrito.fanyi.stub.Microphone and translates with com.talrito.fanyi.stub.WordList.
// Language: the languages offered, with display name, translation code and whether speech output exists.
package com.baidu.translate.asr.data;

public enum Language {
    Chinese("中文", "zh", true),
    English("英语", "en", true),
    Japanese("日语", "jp", true),
    Korean("韩语", "kor", true),
    French("法语", "fra", true),
    Spanish("西班牙语", "spa", true),
    Russian("俄语", "ru", false),
    Thai("泰语", "th", false),
    Arabic("阿拉伯语", "ara", false);

    private final String language;
    private final String code;
    private final boolean ttsAvailable;

    Language(String language, String code, boolean ttsAvailable) {
        this.language = language;
        this.code = code;
        this.ttsAvailable = ttsAvailable;
    }

    public String getLanguage() {
        return language;
    }

    public String getCode() {
        return code;
    }

    public boolean isTtsAvailable() {
        return ttsAvailable;
    }
}
