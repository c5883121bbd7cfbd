// Stand-in for the Microsoft Speech SDK (cloud speech service, native audio and microphone, which cannot
// run here): recognizers hear com.talrito.fanyi.stub.Microphone; the synthesizer writes a silent WAV file.
// TranslationRecognizer: only named as a type by the app.
package com.microsoft.cognitiveservices.speech.translation;

public class TranslationRecognizer {
}
