package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's error (see {@link SpeechRecognizer}).
 */
public class SpeechError {
    private final String description;

    public SpeechError(String description) {
        this.description = description;
    }

    public String getErrorDescription() {
        return description;
    }
}
