package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeawayCheckAttrNodeEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 外卖订单的商品行：名称（赠品带“赠”标记）、所选属性、数量和单价。
 */
public class TakeAwayODShopAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TakeAwaySubEntity> subs;

    public TakeAwayODShopAdapter(Context context, List<TakeAwaySubEntity> subs) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.subs = subs;
    }

    @Override
    public int getCount() {
        return subs == null ? 0 : subs.size();
    }

    @Override
    public Object getItem(int position) {
        return subs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_takeaway_order_goods, parent, false);
        }
        TextView giveTag = ViewHolder.get(convertView, R.id.takeaway_goods_give);
        TextView name = ViewHolder.get(convertView, R.id.takeaway_goods_name);
        TextView attrs = ViewHolder.get(convertView, R.id.takeaway_goods_attrs);
        TextView number = ViewHolder.get(convertView, R.id.takeaway_goods_number);
        TextView price = ViewHolder.get(convertView, R.id.takeaway_goods_price);
        TakeAwaySubEntity sub = subs.get(position);
        giveTag.setVisibility(sub.is_give == 1 ? View.VISIBLE : View.GONE);
        name.setText(sub.goods_name);
        StringBuilder attrBuilder = new StringBuilder();
        if (sub.goods_attr != null) {
            for (TakeawayCheckAttrNodeEntity attr : sub.goods_attr) {
                if (attrBuilder.length() > 0) {
                    attrBuilder.append(",");
                }
                attrBuilder.append(attr.getValue());
            }
        }
        if (attrBuilder.length() > 0) {
            attrs.setVisibility(View.VISIBLE);
            attrs.setText(attrBuilder.toString());
        } else {
            attrs.setVisibility(View.GONE);
        }
        number.setText("x" + sub.goods_number);
        price.setText(context.getResources().getString(R.string.ship_fee) + MathExtendUtil.formatNumber(sub.goods_price));
        return convertView;
    }
}
