// Stand-in for the Microsoft Speech SDK (cloud speech service, native audio and microphone, which cannot
// run here): recognizers hear com.talrito.fanyi.stub.Microphone; the synthesizer writes a silent WAV file.
// EventHandlerImpl: one event of a recognizer; listeners run on the SDK thread.
package com.microsoft.cognitiveservices.speech.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventHandlerImpl<T> {

    private final List<EventHandler<T>> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventHandler<T> listener) {
        listeners.add(listener);
    }

    public void fireEvent(Object sender, T e) {
        for (EventHandler<T> listener : listeners) {
            listener.onEvent(sender, e);
        }
    }
}
