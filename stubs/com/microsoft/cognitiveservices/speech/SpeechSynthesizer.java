// Stand-in for the Microsoft Speech SDK (cloud speech service, native audio and microphone, which cannot
// run here): recognizers hear com.talrito.fanyi.stub.Microphone; the synthesizer writes a silent WAV file.
// SpeechSynthesizer: writes the audio config's WAV file (16 kHz mono 16-bit PCM silence, 80 ms per
// character of the text) on the SDK thread; a file that cannot be written gives a Canceled result.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

public class SpeechSynthesizer implements AutoCloseable {

    private static final int RATE = 16000;

    private final AudioConfig audioConfig;

    public SpeechSynthesizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    public Future<SpeechSynthesisResult> SpeakTextAsync(String text) {
        return SpeechRecognizer.SDK_THREAD.submit(() -> {
            if (audioConfig != null && audioConfig.wavFileOutput != null) {
                int dataLength = Math.max(1, text.length()) * RATE * 2 * 80 / 1000;
                ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength)
                        .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                        .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                        .putShort((short) 2).putShort((short) 16)
                        .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength);
                try (OutputStream out = new FileOutputStream(audioConfig.wavFileOutput)) {
                    out.write(header.array());
                    out.write(new byte[dataLength]);
                } catch (IOException e) {
                    return new SpeechSynthesisResult(ResultReason.Canceled);
                }
            }
            return new SpeechSynthesisResult(ResultReason.SynthesizingAudioCompleted);
        });
    }

    @Override
    public void close() {
    }
}
