/*
 * A stand-in for SpeechError of the iFlytek speech SDK (com.iflytek.cloud): a speech failure. The
 * TTS stand-in never fails, so it never makes one.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private SpeechError() {
    }
}
