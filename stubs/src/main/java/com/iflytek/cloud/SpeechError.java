// Stand-in for the iFlytek MSC SDK's SpeechError (not the vendor's code): an error code with its description
// (10118 = no speech heard before the front end-point timeout).
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return getMessage() + " (error code:" + errorCode + ")";
    }
}
