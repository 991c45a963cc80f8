package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 发布内容时的图片格子。本地图片为空的项是“添加图片”占位格；其余格显示本地缩略图和删除按钮。
 * 删除按钮（id item_img_ib_del）以 tag_item_entity 为键带着该项，点击交给调用方设置的监听。
 */
public class ForumPublishContentImgsGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ForumPublishContentImgsItem> items;
    private BitmapParam bitmapParam;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener deleteClickListener;

    public ForumPublishContentImgsGridAdapter(Context context, List<ForumPublishContentImgsItem> items, BitmapParam bitmapParam) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.bitmapParam = bitmapParam;
    }

    /**
     * Sets the listener of the delete buttons.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public void setOnDelClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public List<ForumPublishContentImgsItem> getItems() {
        return items;
    }

    public List<ForumPublishContentImgsItem> getDataList() {
        return items;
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
            convertView = inflater.inflate(R.layout.item_forum_publish_grid, parent, false);
        }
        ImageView image = ViewHolder.get(convertView, R.id.item_forum_publish_grid_img);
        View delete = ViewHolder.get(convertView, R.id.item_img_ib_del);
        if (bitmapParam != null) {
            image.getLayoutParams().width = bitmapParam.getWidth();
            image.getLayoutParams().height = bitmapParam.getHeight();
        }
        ForumPublishContentImgsItem item = items.get(position);
        if (StringUtils.isEmpty(item.getLocalPic())) {
            delete.setVisibility(View.GONE);
            delete.setOnClickListener(null);
            image.setImageResource(R.drawable.icon_add_image);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setTag(R.id.tag_item_entity, item);
            delete.setOnClickListener(deleteClickListener);
            String path = StringUtils.isEmpty(item.getLocalthbPic()) ? item.getLocalPic() : item.getLocalthbPic();
            if (bitmapParam != null) {
                bitmapManager.displaySized(image, path, bitmapParam.getWidth(), bitmapParam.getHeight());
            } else {
                bitmapManager.displayImage(image, path);
            }
        }
        return convertView;
    }
}
