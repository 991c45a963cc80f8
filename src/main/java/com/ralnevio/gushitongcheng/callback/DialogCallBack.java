package com.ralnevio.gushitongcheng.callback;

/**
 * Action callback of the app's dialogs. A dialog fires its action through onCallBack(); screens
 * override whichever of onCallBack, onConfirm or onClick they name, and each default passes the
 * call on to the next one in that order, so the overridden method is reached.
 */
public abstract class DialogCallBack {

    public void onCallBack() {
        onConfirm();
    }

    public void onConfirm() {
        onClick();
    }

    public void onClick() {
    }
}
