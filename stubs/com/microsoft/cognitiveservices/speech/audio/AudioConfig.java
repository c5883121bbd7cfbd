// Stand-in for the Microsoft Speech SDK (cloud speech service, native audio and microphone, which cannot
// run here): recognizers hear com.talrito.fanyi.stub.Microphone; the synthesizer writes a silent WAV file.
// AudioConfig: the microphone (the file of the Microphone stand-in) or a WAV file to write.
package com.microsoft.cognitiveservices.speech.audio;

public class AudioConfig {

    /** The WAV file a synthesizer writes, or null (read by the stand-in's SpeechSynthesizer). */
    public final String wavFileOutput;

    private AudioConfig(String wavFileOutput) {
        this.wavFileOutput = wavFileOutput;
    }

    public static AudioConfig fromDefaultMicrophoneInput() {
        return new AudioConfig(null);
    }

    public static AudioConfig fromWavFileOutput(String fileName) {
        return new AudioConfig(fileName);
    }
}
