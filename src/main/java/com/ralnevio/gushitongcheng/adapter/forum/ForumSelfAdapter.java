package com.ralnevio.gushitongcheng.adapter.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.forum.FourmUserInfoBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 用户勋章格子：勋章图片（边长 itemWidth）和名称。图片地址为 "NULL" 的项（“暂无勋章”）只显示名称。
 */
public class ForumSelfAdapter extends BaseAdapter {

    private List<FourmUserInfoBean.MedalsEntity> medals;
    private int itemWidth;
    private BitmapManager bitmapManager = new BitmapManager();

    public ForumSelfAdapter(List<FourmUserInfoBean.MedalsEntity> medals, int itemWidth) {
        this.medals = medals;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return medals == null ? 0 : medals.size();
    }

    @Override
    public Object getItem(int position) {
        return medals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forum_self_medal, parent, false);
        }
        ImageView image = ViewHolder.get(convertView, R.id.forum_self_medal_image);
        TextView name = ViewHolder.get(convertView, R.id.forum_self_medal_name);
        FourmUserInfoBean.MedalsEntity medal = medals.get(position);
        name.setText(medal.name);
        if ("NULL".equals(medal.pic)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.getLayoutParams().width = itemWidth;
            image.getLayoutParams().height = itemWidth;
            bitmapManager.displayImage(image, medal.pic);
        }
        return convertView;
    }
}
