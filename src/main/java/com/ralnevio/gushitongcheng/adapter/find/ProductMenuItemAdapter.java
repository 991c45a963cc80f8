/*
 * Renders a grid of merchant categories, each cell an icon above a title, and turns taps into
 * screen launches. The constructor works out an icon size and a cell width from the screen width.
 * getView applies them when a cell is first inflated and keeps the views in a tagged ViewHolder
 * for reuse. Title colour comes from the entity as a hex string without '#', with a default colour
 * when it is empty. Tapping id 0 opens an all-categories page chosen by shopType, and any other id
 * opens that category's own page.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.activity.find.FindShopMenuTypeActivity;
import com.ralnevio.gushitongcheng.activity.find.FindShopStairTypeActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductAllTypeActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.handmark.pulltorefresh.library.R;

import java.util.List;

/**
 * 入驻商家分类adapter
 */

public class ProductMenuItemAdapter extends BaseAdapter {

    private List<ProdTypeEntity> types;
    private Context context;
    private LayoutInflater inflater;

    private int itemImageSize;
    private int itemWidth;

    private BitmapManager bitmapManager = new BitmapManager();
    /**
     * 2 picks ProductAllTypeActivity for the all-categories cell; any other value picks
     * FindShopMenuTypeActivity.
     */
    private int shopType = 0;

    public ProductMenuItemAdapter(Context context, List<ProdTypeEntity> types, int type) {
        this.context = context;
        this.types = types;
        this.shopType = type;
        inflater = LayoutInflater.from(this.context);
        // Example on a 1080 px screen: imageSize is 216, fourImageSize 54 and colSize 1080 - 216 =
        // 864. If dip2px(20) gives 60, each icon is (864 - 60) / 5 = 160 px square.
        int screenWith = DensityUtils.getScreenWidth(context);
        int imageSize = screenWith / 5;
        int fourImageSize = (int) ((double) imageSize / 4);
        int colSize = (int) (((double) screenWith) - (fourImageSize * 4));
        itemImageSize = (colSize - DensityUtils.dip2px(context, 20.0f)) / 5;
        // A fifth of the display width, 216 px on a 1080 px screen. The title height is derived
        // from it.
        itemWidth = DensityUtils.getDisplayMetrics(context).widthPixels / 5;
    }


    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(com.ralnevio.gushitongcheng.R.layout.find_shop_main_menu_item, viewGroup, false);
            // Unqualified R here is the pull-to-refresh library's class imported above; the other
            // lookups name the app's R in full.
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.imageView = (ImageView) convertView.findViewById(com.ralnevio.gushitongcheng.R.id.iv_menu_item);
            holder.titleView = (TextView) convertView.findViewById(com.ralnevio.gushitongcheng.R.id.tv_menu_item);
            holder.imageView.getLayoutParams().width = itemImageSize;
            holder.imageView.getLayoutParams().height = itemImageSize;
            // The title height is a third of the cell width and its text size 42% of that height.
            // A 216 px cell gives a 72 px title with text of about 30 px.
            int height = (int) (itemWidth / 3.0f);
            holder.titleView.getLayoutParams().height = height;
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.42f);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProdTypeEntity prod = types.get(position);
        // Clears the recycled cell's icon so the previous category's picture does not stay before
        // loadImage sets this one.
        holder.imageView.setImageBitmap(null);
        bitmapManager.loadImage(holder.imageView, prod.getPic());
        holder.titleView.setText(prod.getTitle());
        if (!StringUtils.isEmpty(prod.getColor())) {
            // Color.parseColor throws IllegalArgumentException if the stored value is not a valid
            // hex colour.
            holder.titleView.setTextColor(Color.parseColor("#" + prod.getColor()));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(com.ralnevio.gushitongcheng.R.color.find_text_black));
        }
        // A new listener is set on each bind and captures this position, so it acts on the row now
        // shown.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部分类
                if (types.get(position).getId() == 0) {
                    // Id 0 marks the all-categories cell, whose target screen depends on shopType.
                    if (shopType == 2) {
                        IntentUtils.startActivity(context, ProductAllTypeActivity.class);
                    } else {
                        IntentUtils.startActivity(context, FindShopMenuTypeActivity.class);
                    }
                } else {
                    FindShopStairTypeActivity.launchFindShopStairTypeActivity(context, types.get(position).getId());
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleView;
        LinearLayout itemLayout;
    }
}
