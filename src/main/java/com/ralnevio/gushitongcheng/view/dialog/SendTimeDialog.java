/*
 * Shows a list of delivery time strings sized to the screen and passes the tapped entry and its
 * index to a callback. The inner adapter reads the same times list the constructor received, and
 * sendType 1 changes only how the first row is worded. Selecting a row does not close the dialog,
 * so the callback decides what happens next.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class SendTimeDialog extends Dialog {

    private Context mContext;
    private ListView listView;
    private LinearLayout container;
    private TimeSelectAdapter adapter;
    private SelectTimeCallBack callback;
    /**
     * Held by reference; a null list gives an adapter with no rows.
     */
    private List<String> times;
    private int sendType = 0;

    public SendTimeDialog(Context context, List<String> times, int type) {
        super(context, R.style.add_dialog);
        this.mContext = context;
        sendType = type;
        this.times = times;
    }

    public void setCallback(SelectTimeCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_time_select_list);
        listView = (ListView) findViewById(R.id.shopping_select_list);
        container = (LinearLayout) findViewById(R.id.dia_time_select_list);
        int width = DensityUtils.getDisplayMetrics(mContext).widthPixels;
        int height = DensityUtils.getDisplayMetrics(mContext).heightPixels;
        // The container is three quarters of the screen width and two thirds of its height, so
        // 1080 x 1920 gives 810 x 1280, and the list uses the same width.
        width = (int) (width * 3f / 4f);
        container.getLayoutParams().width = width;
        container.getLayoutParams().height = (int) (height * 2f / 3f);
        listView.getLayoutParams().width = width;
        adapter = new TimeSelectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a callback, taps do nothing; the raw list entry is passed, not the
                // wording shown in the row.
                if (callback != null) {
                    callback.onTimeSelected(times.get(position), position);
                }
            }
        });
    }

    private class TimeSelectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return times == null ? 0 : times.size();
        }

        @Override
        public Object getItem(int position) {
            return times.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is reused whenever a convertView is passed in, so the text is set again
            // on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_select_text_layout, parent, false);
            }
            TextView textView = (TextView) ViewHolder.get(convertView, R.id.text_view);
            // With sendType 1 the first time is wrapped in an immediate-delivery phrase, and every
            // other row shows its string unchanged.
            if (sendType == 1 && position == 0) {
                textView.setText("立即送达(大约" + times.get(position) + "送到)");
            } else {
                textView.setText(times.get(position));
            }
            return convertView;
        }
    }

    public interface SelectTimeCallBack {
        void onTimeSelected(String time, int position);
    }
}
