package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek MSC speech SDK's SpeechUtility (com.iflytek.cloud, not served by a
 * package registry; the speech engine is a device service). createUtility hands back the utility
 * and reaches no engine.
 */
public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
