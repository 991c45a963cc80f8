package com.ralnevio.gushitongcheng.adapter.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

/**
 * 商家相册：两列方形图片，边长 itemSize。
 */
public class MerchantPhotosAdapter extends BaseAdapter {

    private int itemSize;
    private String[] photos;
    private BitmapManager bitmapManager = new BitmapManager();

    public MerchantPhotosAdapter(int itemSize, String[] photos) {
        this.itemSize = itemSize;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.length;
    }

    @Override
    public Object getItem(int position) {
        return photos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_picture, parent, false);
        }
        ImageView image = ViewHolder.get(convertView, R.id.image);
        image.getLayoutParams().width = itemSize;
        image.getLayoutParams().height = itemSize;
        bitmapManager.displaySized(image, photos[position], itemSize, itemSize);
        return convertView;
    }
}
