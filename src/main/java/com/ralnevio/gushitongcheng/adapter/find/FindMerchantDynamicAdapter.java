/*
 * Binds merchant news items to RecyclerView cards showing a date, title, content and an image.
 * Each image's height is derived from a width and height parsed out of its URL's file name,
 * falling back to the layout's own height when parsing fails. The same parsed size picks between a
 * resized load and a plain load. The click listener and detailedMode are applied while holders are
 * created and bound, so both setters belong before the list is shown.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.FindShopNewsDynamicBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;

import java.util.List;

public class FindMerchantDynamicAdapter extends RecyclerView.Adapter {

    private Context context;

    private BitmapManager bitmapManager = new BitmapManager();

    private List<FindShopNewsDynamicBean> items;

    private int itemWidth;

    /**
     * When false, bound cards get white backgrounds and no date, and nothing in bindHolder sets
     * them back.
     */
    private boolean detailedMode = true;

    private View.OnClickListener itemClickListener;

    public FindMerchantDynamicAdapter(Context context, List<FindShopNewsDynamicBean> items, int itemWidth) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public DynamicHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_find_merchant_dynamic, parent, false);
        return new DynamicHolder(view);
    }

    /**
     * Reads the size from the file name: the text between the last '/' and the next '.' is split
     * on '_', and parts 1 and 2 are the width and height. Example: ".../a_640_480.jpg" gives 640
     * by 480. Returns null for an empty URL, a slash at or before index 0, no dot after it, fewer
     * than three parts, or non-numeric sizes.
     */
    public BitmapParam parseBitmapParam(String url) {
        BitmapParam param = null;
        if (!StringUtils.isEmpty(url)) {
            int begin = url.lastIndexOf("/");
            if (begin <= 0) {
                return null;
            }
            // The dot is searched only after the last slash, so dots in the host name are skipped.
            int end = url.indexOf(".", begin);
            if (end <= 0) {
                return null;
            }
            String[] parts = url.substring(begin + 1, end).split("_");

            if (parts != null && parts.length >= 3) {
                param = new BitmapParam();
                String width = parts[1];
                String height = parts[2];
                try {
                    param.setWidth(Integer.parseInt(width));
                    param.setHeight(Integer.parseInt(height));
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return param;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DynamicHolder) holder, position);
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindHolder(DynamicHolder holder, int position) {
        FindShopNewsDynamicBean mBean = items.get(position);
        holder.dateView.setText(DateUtils.formatDate(mBean.getDate()));
        holder.titleView.setText(mBean.getTitle());
        holder.contentView.setText(mBean.getContent());

        /** 宽高处理 */
        holder.imageView.setImageResource(R.drawable.listpic_default);
        // Example: itemWidth 300 with a 640 by 480 image gives a height of 300 * 480 / 640 = 225.
        // A missing or non-positive size uses the height the layout was inflated with.
        BitmapParam param = parseBitmapParam(mBean.getImage());
        if (param != null && param.getHeight() > 0 && param.getWidth() > 0) {
            holder.imageView.getLayoutParams().height = (int) ((float) itemWidth * param.getHeight() / param.getWidth());
        } else {
            holder.imageView.getLayoutParams().height = holder.defaultImageHeight;
        }
        if (param != null && param.getHeight() > 0 && param.getWidth() > 0) {
            bitmapManager.displayResized(holder.imageView, mBean.getImage(), param.getWidth(), param.getHeight());
        } else {
            bitmapManager.display(holder.imageView, mBean.getImage());
        }
        if (!detailedMode) {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.footerLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.dateView.setVisibility(View.GONE);
        }
        // The position is stored on the card so the shared click listener can find which item was
        // tapped.
        holder.itemLayout.setTag(Integer.valueOf(position));
    }

    public void setDetailedMode(boolean detailedMode) {
        this.detailedMode = detailedMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class DynamicHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView titleView;
        ImageView imageView;
        TextView contentView;
        LinearLayout itemLayout;
        LinearLayout footerLayout;
        int defaultImageHeight;
        public DynamicHolder(View itemView) {
            super(itemView);
            dateView= (TextView) itemView.findViewById(R.id.tv_time);
            titleView= (TextView) itemView.findViewById(R.id.tv_dynamic_title);
            imageView= (ImageView) itemView.findViewById(R.id.iv_thumb);
            // Captured before any bind changes it, so it stays the layout's original height for
            // the fallback.
            defaultImageHeight = imageView.getLayoutParams().height;
            contentView= (TextView) itemView.findViewById(R.id.tv_content);
            itemLayout= (LinearLayout) itemView.findViewById(R.id.ll_item);
            footerLayout= (LinearLayout) itemView.findViewById(R.id.ll_footer);
            // The listener is attached only here, so setOnItemClickListener has no effect on
            // holders that already exist.
            if (itemClickListener != null) {
                itemLayout.setOnClickListener(itemClickListener);
            }
        }
    }
}
