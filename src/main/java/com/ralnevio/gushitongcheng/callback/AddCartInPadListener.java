package com.ralnevio.gushitongcheng.callback;

/**
 * Reports a tap on the "add" action of an open one-shopping record row. The adapters call
 * onAddCart; screens override either onAddCart or onAddCartInPad, and the default onAddCart
 * passes the position on to onAddCartInPad.
 */
public abstract class AddCartInPadListener {

    /**
     * @param position row position in the adapter's record list
     */
    public void onAddCart(int position) {
        onAddCartInPad(position);
    }

    public void onAddCartInPad(int position) {
    }
}
