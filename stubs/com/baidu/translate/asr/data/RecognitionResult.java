// Stand-in for the Baidu speech-translation SDK (a cloud service with the microphone, which cannot run
// here): hears com.talrito.fanyi.stub.Microphone and translates with com.talrito.fanyi.stub.WordList.
// RecognitionResult: one result; error 0 means OK.
package com.baidu.translate.asr.data;

public class RecognitionResult {

    private final String asrResult;
    private final String transResult;
    private final int error;
    private final String errorMsg;

    public RecognitionResult(String asrResult, String transResult, int error, String errorMsg) {
        this.asrResult = asrResult;
        this.transResult = transResult;
        this.error = error;
        this.errorMsg = errorMsg;
    }

    public String getAsrResult() {
        return asrResult;
    }

    public String getTransResult() {
        return transResult;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
