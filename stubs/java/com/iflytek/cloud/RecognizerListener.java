package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's recognizer callback (see {@link SpeechRecognizer}).
 */
public interface RecognizerListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
