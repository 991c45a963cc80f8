package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingOrderBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 一元购下单结果：每行是一件参与的商品，显示商品名、期号、人次和参与结果（status 2 为参与失败）。
 */
public class OneShopBuySuccedAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OneShoppingOrderBean.BuyItem> items;

    public OneShopBuySuccedAdapter(Context context, List<OneShoppingOrderBean.BuyItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_oneshopping_buy_succed, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.buy_succed_prod_name);
        TextView term = ViewHolder.get(convertView, R.id.buy_succed_term_no);
        TextView count = ViewHolder.get(convertView, R.id.buy_succed_count);
        TextView status = ViewHolder.get(convertView, R.id.buy_succed_status);
        OneShoppingOrderBean.BuyItem item = items.get(position);
        name.setText(item.prod_name);
        term.setText("期号：" + item.term_no);
        count.setText(item.buy_count + "人次");
        if (item.status == 2) {
            status.setText("参与失败");
        } else {
            status.setText("参与成功");
        }
        return convertView;
    }
}
