// Stand-in for the Baidu speech-translation SDK (a cloud service with the microphone, which cannot run
// here): hears com.talrito.fanyi.stub.Microphone and translates with com.talrito.fanyi.stub.WordList.
// OnRecognizeListener: receives the results, on the client's own thread.
package com.baidu.translate.asr;

import com.baidu.translate.asr.data.RecognitionResult;

public interface OnRecognizeListener {

    int TYPE_FINAL_RESULT = 0;
    int TYPE_PARTIAL_RESULT = 1;

    void onRecognized(int resultType, RecognitionResult result);
}
