package com.talrito.fanyi.microsoftControl.voicetotext;

import java.util.List;

/**
 * The translator's reply as VoiceToTextControl2.prettify leaves it: without brackets, translations is one
 * object, which fastjson reads into the list.
 */
public class Bean {
    public List<TranslationsBean> translations;

    public List<TranslationsBean> getTranslations() {
        return translations;
    }

    public static class TranslationsBean {
        public String text;

        public String getText() {
            return text;
        }
    }
}
