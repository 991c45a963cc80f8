/*
 * Lists balance and points exchange records. Each row shows the record's time and an amount line
 * with an icon. The record type decides which side leads: type 0 puts the balance amount and
 * balance icon first, and any other type puts points first. Recycled row views are reused, and
 * their children are found through the ViewHolder helper.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.MyMoneyExchangeListBean;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class MyMoneyExchangeRecordAdapter extends BaseAdapter {

    private Context context;
    private List<MyMoneyExchangeListBean> records;

    public MyMoneyExchangeRecordAdapter(Context context,List<MyMoneyExchangeListBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // records must be non-null, because size() is called directly.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the row position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is only inflated when no recycled view is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_money_exchange_record, parent, false);
        }
        TextView timeText = (TextView) ViewHolder.get(convertView, R.id.exchange_record_time_text);
        TextView amountText = (TextView) ViewHolder.get(convertView, R.id.money_in_out_amount);
        MyMoneyExchangeListBean record = records.get(position);
        Drawable drawable = null;
        StringBuilder amountBuilder = new StringBuilder();
        // For type 0, the line is "+", the formatted balance and moneyName, then a comma, the
        // points amount and jifenName. bal_amount is turned into a string by concatenation before
        // formatDecimal is applied.
        if (record.type == 0) {
            amountBuilder.append("+").append(MathExtendUtil.formatDecimal("" + record.bal_amount)).append(Constant.TypeLable.moneyName);
            amountBuilder.append(",").append(record.poi_amount).append(Constant.TypeLable.jifenName);
            drawable = context.getResources().getDrawable(R.drawable.icon_exchange_balance);
            // setCompoundDrawables uses the drawable's current bounds, so they are set from the
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            amountText.setCompoundDrawables(drawable, null, null, null);
            amountText.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 10f));
        } else {
            // The other types swap the order: points first, then the formatted balance, with the
            // points icon.
            amountBuilder.append("+").append(record.poi_amount).append(Constant.TypeLable.jifenName);
            amountBuilder.append(",").append(MathExtendUtil.formatDecimal("" + record.bal_amount)).append(Constant.TypeLable.moneyName);
            drawable = context.getResources().getDrawable(R.drawable.icon_exchange_points);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            amountText.setCompoundDrawables(drawable, null, null, null);
            amountText.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 10f));
        }
        amountText.setText(amountBuilder.toString());
        timeText.setText(record.time);
        return convertView;
    }
}
