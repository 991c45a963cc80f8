package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list of the filter bars: a full-width list under the bar, scrolled to the selected
 * row. Tapping a row calls the listener; tapping outside closes the window.
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(Context context, AdapterView.OnItemClickListener listener,
                         ListAdapter adapter, int selectedPosition) {
        super(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        if (selectedPosition >= 0 && selectedPosition < adapter.getCount()) {
            listView.setSelection(selectedPosition);
        }
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
