package com.ralnevio.gushitongcheng.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Child view lookup for list rows. The views found are kept in a SparseArray stored as the row's
 * tag, so a recycled row finds its children without walking the tree again.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
