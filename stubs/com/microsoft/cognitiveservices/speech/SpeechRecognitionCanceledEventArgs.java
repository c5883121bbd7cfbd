// Stand-in for the Microsoft Speech SDK (cloud speech service, native audio and microphone, which cannot
// run here): recognizers hear com.talrito.fanyi.stub.Microphone; the synthesizer writes a silent WAV file.
// SpeechRecognitionCanceledEventArgs: never raised, since nothing here can cancel a session (no network).
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionCanceledEventArgs extends SpeechRecognitionEventArgs {

    SpeechRecognitionCanceledEventArgs(String sessionId, SpeechRecognitionResult result) {
        super(sessionId, result);
    }
}
