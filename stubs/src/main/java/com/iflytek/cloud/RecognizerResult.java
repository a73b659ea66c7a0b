// Stand-in for the iFlytek MSC SDK's RecognizerResult (not the vendor's code): the text of one recognition result.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
