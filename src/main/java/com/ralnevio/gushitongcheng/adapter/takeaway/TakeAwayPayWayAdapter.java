package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.find.PayWayEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 外卖下单、跑腿支付的支付方式列表，与商品订单的支付方式行同一布局；选中行显示勾选图标。
 */
public class TakeAwayPayWayAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<PayWayEntity> payWays;
    private int selectedPosition = -1;

    public TakeAwayPayWayAdapter(Context context, List<PayWayEntity> payWays, int selectedPosition) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.payWays = payWays;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns null when nothing valid is selected, for example with an empty list.
     */
    public PayWayEntity getSelectedItem() {
        if (payWays != null && selectedPosition >= 0 && selectedPosition < payWays.size()) {
            return payWays.get(selectedPosition);
        }
        return null;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setSelectedItem(int position) {
        setSelectedPosition(position);
    }

    @Override
    public int getCount() {
        return payWays == null ? 0 : payWays.size();
    }

    @Override
    public Object getItem(int position) {
        return payWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_check_pay_item, parent, false);
        }
        TextView text = (TextView) ViewHolder.get(convertView, R.id.pay_item_text);
        ImageView imageview = (ImageView) ViewHolder.get(convertView, R.id.pay_select_icon);
        PayWayEntity payWay = payWays.get(position);
        text.setText(payWay.payName);
        if (payWay.url != 0) {
            Drawable drawable = context.getResources().getDrawable(payWay.url);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text.setCompoundDrawablePadding(5);
            text.setCompoundDrawables(drawable, null, null, null);
        } else {
            text.setCompoundDrawables(null, null, null, null);
        }
        if (selectedPosition == position) {
            imageview.setImageResource(R.drawable.btn_agreement_selected);
        } else {
            imageview.setImageResource(R.drawable.btn_agreement_default);
        }
        return convertView;
    }
}
