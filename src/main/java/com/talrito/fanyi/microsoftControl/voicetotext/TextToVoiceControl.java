package com.talrito.fanyi.microsoftControl.voicetotext;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.talrito.fanyi.adapter.Tab_1Adapter;
import com.talrito.fanyi.xfkey.WRKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaks a row's translation: the Speech SDK writes it into the WAV file at path (on a worker thread), then
 * MediaPlayer plays it. When playback ends or fails, the bound Tab_1Adapters' current_voice is back to -1.
 */
public class TextToVoiceControl {
    private static TextToVoiceControl instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Tab_1Adapter> adapters = new ArrayList<>();

    public static TextToVoiceControl getInstance() {
        if (instance == null) {
            instance = new TextToVoiceControl();
        }
        return instance;
    }

    /**
     * A list whose rows are spoken: when playback ends its current_voice is back to -1.
     */
    public void bind(Tab_1Adapter adapter) {
        adapters.add(adapter);
    }

    public void getVoiceControl(String fromLang, String toLang, String text, String path) {
        new Thread(() -> {
            try {
                SpeechConfig speechConfig = SpeechConfig.fromSubscription(WRKey.SPEECH_KEY, WRKey.REGION);
                speechConfig.setSpeechSynthesisLanguage(toLang);
                SpeechSynthesizer synthesizer = new SpeechSynthesizer(speechConfig, AudioConfig.fromWavFileOutput(path));
                ResultReason reason = synthesizer.SpeakTextAsync(text).get().getReason();
                synthesizer.close();
                if (reason == ResultReason.SynthesizingAudioCompleted) {
                    handler.post(() -> play(path));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }).start();
    }

    private void play(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> {
            mp.release();
            finish();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            finish();
            return true;
        });
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            finish();
        }
    }

    // Posted, so that it runs after the tap that set current_voice.
    private void finish() {
        handler.post(() -> {
            for (Tab_1Adapter adapter : adapters) {
                adapter.current_voice = -1;
                adapter.notifyDataSetChanged();
            }
        });
    }
}
