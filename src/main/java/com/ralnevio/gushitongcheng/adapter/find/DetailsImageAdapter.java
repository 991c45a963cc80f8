/*
 * Lists detail images at a fixed width and gives each row a height that keeps the image's own
 * aspect ratio, taken from its recorded width and height. It then asks BitmapManager for a copy
 * resized to that box.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;

import java.util.List;

public class DetailsImageAdapter extends BaseAdapter {

    private Context context;

    private int width;

    private BitmapManager bitmapManager = new BitmapManager();

    private List<FindProdShopDetailsEntity.ImageDesc> imageDescs;

    public DetailsImageAdapter(int width,List<FindProdShopDetailsEntity.ImageDesc> imageDescs){
        this.width=width;
        this.imageDescs=imageDescs;
    }

    @Override
    public int getCount() {
        return imageDescs == null ? 0 : imageDescs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The context is taken from the parent on first inflation, since the constructor
            // receives none.
            context=parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_picture, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The height follows the stored ratio: an 800 by 600 image at width 400 gives 600 * 400 /
        // 800 = 300. Width and height are set on every bind because rows are reused for images of
        // other shapes.
        float imgWidth=Float.valueOf(imageDescs.get(position).getWidth());
        float imgHeight=Float.valueOf(imageDescs.get(position).getHeight());
        int height= (int) (imgHeight * width / imgWidth);
        holder.image.getLayoutParams().width=width;
        holder.image.getLayoutParams().height=height;
        // The default picture goes in first so a reused row does not keep the previous image while
        // the new one is requested.
        holder.image.setImageResource(R.drawable.listpic_default);
        bitmapManager.displayResized(holder.image, imageDescs.get(position).getImage(), width,height);
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
    }
}
