/*
 * Shows a delivery-time picker as a list sized to fractions of the screen, and reports the tapped
 * time slot to a callback. The constructor stores the slot list and the send type. onCreate builds
 * the views and attaches the inner adapter, which reads the same timeList field for every row. A
 * tap passes the matching entity and its position to the SelectTimeCallBack given through
 * setCallback. If no callback is set, taps do nothing.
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
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySendTimeEntity;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class TakeAwaySendTimeDialog extends Dialog {

    private ListView listView;
    private LinearLayout contentLayout;
    private Context context;
    private List<TakeAwaySendTimeEntity> timeList;
    private TimeSelectAdapter adapter;
    private SelectTimeCallBack callback;
    /**
     * Defaults to 0; only the value 1 changes how row 0 is drawn, so any other value renders every
     * row the same way.
     */
    private int sendType = 0;
    private TakeAwayOutShopBean shopBean;

    public TakeAwaySendTimeDialog(Context context, List<TakeAwaySendTimeEntity> timeList, int sendType, TakeAwayOutShopBean shopBean) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.sendType = sendType;
        this.timeList = timeList;
        this.shopBean = shopBean;
    }

    /**
     * The click listener reads this field at tap time, so the callback may be set before or after
     * the dialog is shown.
     */
    public void setCallback(SelectTimeCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_select);
        listView = (ListView) findViewById(R.id.text_dialog_timeselect);
        contentLayout = (LinearLayout) findViewById(R.id.linear_dialog_timeselect_content);
        int width = DensityUtils.getDisplayMetrics(context).widthPixels;
        int height = DensityUtils.getDisplayMetrics(context).heightPixels;
        // The content box takes three quarters of the screen width and two thirds of its height; a
        // 1080x1920 display gives 810x1280 pixels.
        contentLayout.getLayoutParams().width = (int) ((width * 3.0f / 4.0f));
        contentLayout.getLayoutParams().height = (int) ((height * 2.0f / 3.0f));
        // The list width is set to the same 810 pixels (for that display) so it fills the content
        // box across.
        listView.getLayoutParams().width = (int) ((width * 3.0f / 4.0f));
        adapter = new TimeSelectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // Rows map one-to-one onto timeList, so the tapped position indexes the list
                    // directly.
                    callback.onTimeSelected(timeList.get(position), position);
                }
            }
        });
    }

    private class TimeSelectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows an empty list instead of failing, and with no rows there is
            // nothing to tap.
            return timeList == null ? 0 : timeList.size();
        }

        @Override
        public Object getItem(int position) {
            return timeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below must be reset for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_time_select, parent, false);
            }
            TextView textTimeSelect = (TextView) ViewHolder.get(convertView, R.id.text_item_time_select_time);
            TextView textTimeSelectDate = (TextView) ViewHolder.get(convertView, R.id.text_item_time_select_date);
            TextView textTimeSelectCost = (TextView) ViewHolder.get(convertView, R.id.text_item_time_select_cost);
            TakeAwaySendTimeEntity timeData = timeList.get(position);
            // Reset to a blank first, so that a recycled row does not keep a "明天" or "后天" label
            // from an earlier position.
            textTimeSelectDate.setText(" ");

            // sendType 1: the first entry is the "deliver now" option
            if (sendType == 1 && position == 0) {
                // In the immediate-delivery row, nextDayFlag 0 shows the estimated arrival time
                // and a blank fee. Any other flag shows the row as a normal slot for tomorrow,
                // with its fee.
                if (timeList.get(position).nextDayFlag == 0) {
                    textTimeSelect.setText("立即送达(大约" + timeData.time + "送到)");
                    textTimeSelectCost.setText(" ");
                } else {
                    textTimeSelectDate.setText("明天");
                    textTimeSelect.setText(timeList.get(position).time);
                    textTimeSelectCost.setText("运费" + MathExtendUtil.formatPrice("" + timeData.fee) + "元");
                }
            } else {
                // The date label appears only when isNextDay and isNextDayOne are both true:
                // nextDayFlag 0 gives "明天" and any other value gives "后天". Otherwise the blank
                // from above stays.
                if (timeList.get(position).isNextDay && timeList.get(position).isNextDayOne) {
                    if (timeList.get(position).nextDayFlag == 0) {
                        textTimeSelectDate.setText("明天");
                    } else {
                        textTimeSelectDate.setText("后天");
                    }
                }
                textTimeSelect.setText(timeData.time);
                // The fee is turned into a string, formatted by formatPrice and wrapped as "运费…元".
                textTimeSelectCost.setText("运费" + MathExtendUtil.formatPrice("" + timeData.fee) + "元");
            }

            return convertView;
        }
    }

    public interface SelectTimeCallBack {
        void onTimeSelected(TakeAwaySendTimeEntity time, int position);
    }

}
