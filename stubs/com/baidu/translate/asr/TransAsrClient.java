// Stand-in for the Baidu speech-translation SDK (a cloud service with the microphone, which cannot run
// here): hears com.talrito.fanyi.stub.Microphone and translates with com.talrito.fanyi.stub.WordList.
// TransAsrClient: push to talk. startRecognize hears the next utterance (a partial result then, when
// enabled); stopRecognize ends it with the final result: the text and its translation, or an error
// when nothing was heard. Listener calls run in order on the client's own (daemon) thread.
package com.baidu.translate.asr;

import android.content.Context;

import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;
import com.talrito.fanyi.stub.Microphone;
import com.talrito.fanyi.stub.WordList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransAsrClient {

    public static final int ERROR_NO_SPEECH = 6;

    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TransAsrClient");
        t.setDaemon(true);
        return t;
    });
    private TransAsrConfig config;
    private OnRecognizeListener listener;
    // Set and read on the client's thread only.
    private boolean listening;
    private String heard;
    private Language from;
    private Language to;

    public TransAsrClient(Context context, TransAsrConfig config) {
        this.config = config;
    }

    public void setRecognizeListener(OnRecognizeListener listener) {
        this.listener = listener;
    }

    public void setConfig(TransAsrConfig config) {
        this.config = config;
    }

    public void startRecognize(Language from, Language to) {
        boolean partial = config.partialCallbackEnabled;
        thread.execute(() -> {
            listening = true;
            this.from = from;
            this.to = to;
            heard = Microphone.nextUtterance();
            if (heard != null && partial && listener != null) {
                listener.onRecognized(OnRecognizeListener.TYPE_PARTIAL_RESULT, new RecognitionResult(heard, null, 0, null));
            }
        });
    }

    public void stopRecognize() {
        thread.execute(() -> {
            if (!listening) {
                return;
            }
            listening = false;
            RecognitionResult result = heard == null
                    ? new RecognitionResult(null, null, ERROR_NO_SPEECH, "未检测到语音")
                    : new RecognitionResult(heard, WordList.translate(heard, from.getCode(), to.getCode()), 0, null);
            if (listener != null) {
                listener.onRecognized(OnRecognizeListener.TYPE_FINAL_RESULT, result);
            }
        });
    }
}
