package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingBuyerBean;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 一元购商品的参与记录。列表首行可能是空 id 的占位行（尚无记录），占位行只显示提示文字。
 */
public class OneShopBuyerListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<OneShoppingBuyerBean> list;
    private BitmapManager bitmapManager = new BitmapManager();

    public OneShopBuyerListAdapter(Context context, List<OneShoppingBuyerBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
    }

    public List<OneShoppingBuyerBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_oneshopping_buyer_list, parent, false);
        }
        View content = ViewHolder.get(convertView, R.id.buyer_item_content);
        TextView empty = ViewHolder.get(convertView, R.id.buyer_item_empty);
        ImageView head = ViewHolder.get(convertView, R.id.buyer_item_head);
        ImageView level = ViewHolder.get(convertView, R.id.buyer_item_level);
        ImageView medal = ViewHolder.get(convertView, R.id.buyer_item_medal);
        TextView nickname = ViewHolder.get(convertView, R.id.buyer_item_nickname);
        TextView count = ViewHolder.get(convertView, R.id.buyer_item_count);
        TextView time = ViewHolder.get(convertView, R.id.buyer_item_time);
        OneShoppingBuyerBean bean = list.get(position);
        if (StringUtils.isNullOrEmpty(bean.getId())) {
            content.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            return convertView;
        }
        content.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        bitmapManager.displayWithDefault(head, bean.getHeadimage(), R.drawable.list_user_head);
        bitmapManager.displayImage(level, bean.getLevel_pic());
        if (StringUtils.isEmpty(bean.getMedal_pic())) {
            medal.setVisibility(View.GONE);
        } else {
            medal.setVisibility(View.VISIBLE);
            bitmapManager.displayImage(medal, bean.getMedal_pic());
        }
        nickname.setText(PhoneUtils.maskPhone(bean.getNickname()));
        count.setText("参与了" + bean.getBuy_count() + "人次");
        time.setText(bean.getCreation_time());
        head.setTag(bean);
        nickname.setTag(bean);
        head.setOnClickListener(this);
        nickname.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof OneShoppingBuyerBean) {
            OneShoppingBuyerBean bean = (OneShoppingBuyerBean) v.getTag();
            ForumSelfActivity.launcher(context, bean.getUserid(), bean.getNickname());
        }
    }
}
