package com.ralnevio.gushitongcheng.view.wheelview.adapter;

import android.content.Context;

/**
 * The items of a WheelView taken from an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {

    public static final int DEFAULT_TEXT_SIZE = 18;

    private final T[] mItems;
    private int mTextSize = DEFAULT_TEXT_SIZE;

    public ArrayWheelAdapter(Context context, T[] items) {
        mItems = items;
    }

    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    /** Null for an index outside the items. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = mItems[index];
        return item == null ? "" : item.toString();
    }

    /** Text size of the items, in sp. */
    public int getTextSize() {
        return mTextSize;
    }

    /** Sets the text size of the items, in sp. */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }
}
