package com.ralnevio.gushitongcheng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.home.AppYellowPageCategoryEntity;

import java.util.List;

/**
 * 黄页分类格子：图标加名称。调用方可指定格子宽度（是否同时作为高度）和图标高度，0 表示沿用布局中的尺寸。
 */
public class YellowPageCategoryItemAdapter extends OAdapter<AppYellowPageCategoryEntity> {

    private BitmapManager bitmapManager = new BitmapManager();
    private int itemWidth;
    private boolean square;
    private int imageHeight;

    public YellowPageCategoryItemAdapter(AbsListView listView, List<AppYellowPageCategoryEntity> beans) {
        super(listView, beans, R.layout.item_yellow_page_category);
    }

    /**
     * @param square true makes each cell as high as it is wide
     */
    public void setItemWidth(int itemWidth, boolean square) {
        this.itemWidth = itemWidth;
        this.square = square;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public void bindItem(AdapterHolder holder, AppYellowPageCategoryEntity item, boolean isScrolling) {
        View itemView = holder.getConvertView();
        ImageView icon = holder.getView(R.id.yellow_category_icon);
        TextView title = holder.getView(R.id.yellow_category_title);
        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                params.width = itemWidth;
                if (square) {
                    params.height = itemWidth;
                }
            }
        }
        if (imageHeight > 0) {
            icon.getLayoutParams().height = imageHeight;
            icon.getLayoutParams().width = imageHeight;
        }
        title.setText(item.getTitle());
        bitmapManager.displayImage(icon, item.getPicture());
    }
}
