// Stand-in for the Microsoft Speech SDK (cloud speech service, native audio and microphone, which cannot
// run here): recognizers hear com.talrito.fanyi.stub.Microphone; the synthesizer writes a silent WAV file.
// SpeechConfig: the settings are accepted; the stand-in needs none of them.
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig {

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig();
    }

    public void enableDictation() {
    }

    public void setSpeechRecognitionLanguage(String language) {
    }

    public void setSpeechSynthesisLanguage(String language) {
    }

    public void setSpeechSynthesisVoiceName(String voiceName) {
    }
}
