package com.ralnevio.gushitongcheng.callback;

/**
 * Reports a tap on the "details" link of a one-shopping record row. The adapters call onLook,
 * which hands the row position to the screen's onLookDuoBao.
 */
public abstract class LookDuoBaoCallBack {

    /**
     * @param position row position in the adapter's record list
     */
    public void onLook(int position) {
        onLookDuoBao(position);
    }

    public abstract void onLookDuoBao(int position);
}
