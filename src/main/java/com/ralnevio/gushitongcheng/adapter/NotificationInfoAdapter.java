package com.ralnevio.gushitongcheng.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.NotificationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知列表：标题、内容和时间，未读的通知标题加粗并显示未读标记。
 */
public class NotificationInfoAdapter extends OAdapter<NotificationBean> {

    public NotificationInfoAdapter(AbsListView listView, List<NotificationBean> beans) {
        super(listView, beans, R.layout.item_notification_info);
    }

    /**
     * Replaces the shown list; null shows an empty list.
     */
    public void setData(List<NotificationBean> beans) {
        this.datas = beans != null ? beans : new ArrayList<NotificationBean>();
        notifyDataSetChanged();
    }

    public void setList(List<NotificationBean> beans) {
        setData(beans);
    }

    @Override
    public void bindItem(AdapterHolder holder, NotificationBean item, boolean isScrolling) {
        TextView title = holder.getView(R.id.notification_item_title);
        TextView content = holder.getView(R.id.notification_item_content);
        TextView time = holder.getView(R.id.notification_item_time);
        TextView unread = holder.getView(R.id.notification_item_unread);
        title.setText(item.getTitle());
        content.setText(item.getContent());
        time.setText(StringUtils.formatTime(item.getCreation_time()));
        if (item.isIsread()) {
            unread.setVisibility(android.view.View.GONE);
            title.getPaint().setFakeBoldText(false);
        } else {
            unread.setVisibility(android.view.View.VISIBLE);
            title.getPaint().setFakeBoldText(true);
        }
    }
}
