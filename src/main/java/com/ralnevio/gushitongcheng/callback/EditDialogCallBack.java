package com.ralnevio.gushitongcheng.callback;

import android.app.Dialog;

/**
 * Confirm callback of a dialog with a text input. The dialog stays open; the receiver dismisses
 * it when the input is accepted.
 */
public interface EditDialogCallBack {

    void onConfirm(String text, Dialog dialog);
}
