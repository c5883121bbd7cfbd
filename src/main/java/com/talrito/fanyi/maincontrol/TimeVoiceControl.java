/*
 * Singleton that controls a Baidu speech-recognition and translation client set to translate
 * Chinese into English. initResult must be called first, because startRecognize and stopRecognize
 * use client and config, which are null until it runs. The recognize listener sends each event to
 * the current OnVoiceListener: type 1 goes to the partial-result callback, and type 0 goes either
 * to two final-result callbacks or to the error callback. Results arrive between a startRecognize
 * call and the stopRecognize call that follows it.
 */
package com.talrito.fanyi.maincontrol;

import android.util.Log;

import com.baidu.translate.asr.TransAsrClient;
import com.baidu.translate.asr.TransAsrConfig;
import com.baidu.translate.asr.data.Language;
import com.talrito.fanyi.utils.Super;

public class TimeVoiceControl {

    /**
     * Holder-class idiom: the JVM creates INSTANCE the first time getInstance touches
     * SingletonHolder, which makes creation lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        private static TimeVoiceControl INSTANCE = new TimeVoiceControl();
    }

    private TimeVoiceControl() {
    }

    public static TimeVoiceControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String APP_ID =  "YOUR_BAIDU_APP_ID";
    private static final String SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";

    private static final String TAG = "MainActivity";
    private static final int PERMISSION_REQUEST_CODE = 2014;

    private TransAsrClient client;
    private TransAsrConfig config;

    private Language fromLang = Language.Chinese;
    private Language toLang = Language.English;

    public void initResult(OnVoiceListener onVoiceListener){
        // The client is built only once; results go to the listener given last.
        setOnVoiceListener(onVoiceListener);
        // The null check makes repeated calls reuse the existing client, so only the listener
        // changes after the first call.
        if (config==null||client==null){
            config = new TransAsrConfig(APP_ID, SECRET_KEY);
            client = new TransAsrClient(Super.getContext(), config);
            // 1 为中间结果，0 为最终结果
            client.setRecognizeListener((type, result) -> {
                if (type == 1) {
                    // 当 config.setPartialCallbackEnabled(true) 即需要监听中间结果时，有中间识别结果会触发这里。
                    Log.d(TAG, "中间识别结果：" + result.getAsrResult());
                    // Concatenating with "" means a null result reaches the listener as the text
                    // "null", not as a null value.
                    this.onVoiceListener.onPartialResult(""+result.getAsrResult());
                } else if (type == 0) {
                    // 当一段完整的话最终识别完毕时在这里回调
                    if (result.getError() == 0) {
                        Log.d(TAG, "最终识别结果：" + result.getAsrResult());
                        Log.d(TAG, "翻译结果：" + result.getTransResult());

                        // The recognized source text is always delivered before its translation,
                        // and only when the error code is 0.
                        this.onVoiceListener.onFinalResultNormal_1(""+result.getAsrResult());
                        this.onVoiceListener.onFinalResultNormal_2(""+result.getTransResult());
                    } else {
                        Log.d(TAG, "语音翻译出错 错误码：" + result.getError() + " 错误信息：" + result.getErrorMsg());
                        this.onVoiceListener.onFinalResultError(""+result.getErrorMsg());
                    }
                }
            });
        }
    }



    public void setOnVoiceListener(OnVoiceListener onVoiceListener){
        this.onVoiceListener = onVoiceListener;
    }

    /**
     * The lambda reads this field each time an event arrives, not when the client is created. If
     * it is null at that point, the callback throws.
     */
    private OnVoiceListener onVoiceListener;
    public interface OnVoiceListener {
        void onPartialResult(String onePartResult);
        void onFinalResultError(String errorMsg);
        void onFinalResultNormal_1(String normalStr);
        void onFinalResultNormal_2(String normalStr);
    }



    public void startRecognize() {
        Log.d(TAG, "开始语音识别");
        // These options are set again and the config pushed to the client on every start, so any
        // change made to config between sessions takes effect here.
        config.setPartialCallbackEnabled(false);
        config.setAutoPlayTts(false); // 不自动播放
        client.setConfig(config); // 如果想临时改动某项参数，这里可以再设置一下
        // fromLang and toLang are only ever Chinese and English, because no method changes them.
        client.startRecognize(fromLang, toLang);
    }

    public void stopRecognize(){
        Log.d(TAG, "语音识别结束");
        // Requires initResult to have run, otherwise client is null and this line throws.
        client.stopRecognize();
    }

}
