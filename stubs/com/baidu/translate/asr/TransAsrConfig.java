// Stand-in for the Baidu speech-translation SDK (a cloud service with the microphone, which cannot run
// here): hears com.talrito.fanyi.stub.Microphone and translates with com.talrito.fanyi.stub.WordList.
// TransAsrConfig: the client's settings.
package com.baidu.translate.asr;

public class TransAsrConfig {

    boolean partialCallbackEnabled;

    public TransAsrConfig(String appId, String secret) {
    }

    public void setPartialCallbackEnabled(boolean enabled) {
        this.partialCallbackEnabled = enabled;
    }

    /** No effect: the stand-in has no speech output. */
    public void setAutoPlayTts(boolean autoPlayTts) {
    }
}
