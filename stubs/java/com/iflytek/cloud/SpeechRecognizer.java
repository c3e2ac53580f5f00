package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek MSC speech SDK's SpeechRecognizer (com.iflytek.cloud, not served by a
 * package registry; the speech engine is a device service). No engine is installed here:
 * startListening answers the listener with an error at once.
 */
public class SpeechRecognizer {
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    public int startListening(RecognizerListener listener) {
        listener.onError(new SpeechError("no speech engine"));
        return 0;
    }
}
