package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 订单中的优惠明细：type 0 满减（“满 enoughMoney 减 subtractMoney”），type 2 优惠券（couponType 1 为折扣券，
 * enoughMoney 为折扣），type 3 余额抵扣。每行右侧为抵扣金额。
 */
public class TakeAwayTypeFalgAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TakeAwayTypeFlagEntity> flags;

    public TakeAwayTypeFalgAdapter(Context context, List<TakeAwayTypeFlagEntity> flags) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.flags = flags;
    }

    @Override
    public int getCount() {
        return flags == null ? 0 : flags.size();
    }

    @Override
    public Object getItem(int position) {
        return flags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_takeaway_type_flag, parent, false);
        }
        TextView icon = ViewHolder.get(convertView, R.id.type_flag_icon);
        TextView name = ViewHolder.get(convertView, R.id.type_flag_name);
        TextView money = ViewHolder.get(convertView, R.id.type_flag_money);
        TakeAwayTypeFlagEntity flag = flags.get(position);
        switch (flag.type) {
            case 2:
                icon.setText("券");
                if (flag.couponType == 1) {
                    name.setText("优惠券(" + MathExtendUtil.formatNumber(flag.enoughMoney) + "折)");
                } else {
                    name.setText("优惠券");
                }
                break;
            case 3:
                icon.setText("余");
                name.setText("余额抵扣");
                break;
            default:
                icon.setText("减");
                name.setText("满" + MathExtendUtil.formatNumber(flag.enoughMoney) + "减"
                        + MathExtendUtil.formatNumber(flag.subtractMoney));
                break;
        }
        money.setText("-" + context.getResources().getString(R.string.ship_fee)
                + MathExtendUtil.formatNumber(flag.subtractMoney));
        return convertView;
    }
}
