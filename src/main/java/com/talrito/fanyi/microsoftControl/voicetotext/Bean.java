package com.talrito.fanyi.microsoftControl.voicetotext;

import java.util.List;

/**
 * The translator's reply for one text, as VoiceToTextControl2.prettify leaves it.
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
