// Stand-in for the Microsoft Speech SDK (cloud speech service, native audio and microphone, which cannot
// run here): recognizers hear com.talrito.fanyi.stub.Microphone; the synthesizer writes a silent WAV file.
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionEventArgs extends SessionEventArgs {

    private final SpeechRecognitionResult result;

    SpeechRecognitionEventArgs(String sessionId, SpeechRecognitionResult result) {
        super(sessionId);
        this.result = result;
    }

    public SpeechRecognitionResult getResult() {
        return result;
    }
}
