package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's recognition result (see {@link SpeechRecognizer}).
 */
public class RecognizerResult {
    private final String text;

    public RecognizerResult(String text) {
        this.text = text;
    }

    public String getResultString() {
        return text;
    }
}
