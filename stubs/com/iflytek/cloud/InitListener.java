/*
 * A stand-in for InitListener of the iFlytek speech SDK (com.iflytek.cloud): reports whether the
 * synthesizer started (0 is success).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
