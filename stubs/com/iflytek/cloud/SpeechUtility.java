/*
 * A stand-in for SpeechUtility of the iFlytek speech SDK (com.iflytek.cloud): the SDK set-up with
 * the app's parameters ("appid=..."). Nothing is contacted.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }
}
