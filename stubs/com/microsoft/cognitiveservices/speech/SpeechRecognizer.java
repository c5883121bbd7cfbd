// Stand-in for the Microsoft Speech SDK (cloud speech service, native audio and microphone, which cannot
// run here): recognizers hear com.talrito.fanyi.stub.Microphone; the synthesizer writes a silent WAV file.
// SpeechRecognizer: continuous recognition. All work and all events run in order on one SDK thread
// (a daemon thread shared with the synthesizer). Starting a session hears every utterance the
// microphone holds, each raising recognizing then recognized (RecognizedSpeech); its future completes
// after them. Stopping hears what arrived since, then raises sessionStopped; its future completes
// after that. A listener's exception ends that task and comes back from the future's get().
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;
import com.talrito.fanyi.stub.Microphone;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SpeechRecognizer {

    static final ExecutorService SDK_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SpeechSDK");
        t.setDaemon(true);
        return t;
    });

    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();

    // The running session's id, null when none runs; used on the SDK thread only.
    private String sessionId;

    public SpeechRecognizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
    }

    public Future<Void> startContinuousRecognitionAsync() {
        return SDK_THREAD.submit(() -> {
            sessionId = UUID.randomUUID().toString().replace("-", "");
            hear();
            return null;
        });
    }

    public Future<Void> stopContinuousRecognitionAsync() {
        return SDK_THREAD.submit(() -> {
            if (sessionId != null) {
                hear();
                String id = sessionId;
                sessionId = null;
                sessionStopped.fireEvent(this, new SessionEventArgs(id));
            }
            return null;
        });
    }

    private void hear() {
        String text;
        while ((text = Microphone.nextUtterance()) != null) {
            recognizing.fireEvent(this, new SpeechRecognitionEventArgs(sessionId,
                    new SpeechRecognitionResult(text, ResultReason.RecognizingSpeech)));
            recognized.fireEvent(this, new SpeechRecognitionEventArgs(sessionId,
                    new SpeechRecognitionResult(text, ResultReason.RecognizedSpeech)));
        }
    }
}
