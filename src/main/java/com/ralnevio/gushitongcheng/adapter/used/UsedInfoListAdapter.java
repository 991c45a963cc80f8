/*
 * Binds used-goods listing rows in a RecyclerView with an image, a title, a "district | 个人/公司 |
 * N成新" subtitle, a formatted date and price, and a delete marker shown in edit mode. Each holder
 * wires its row container to one shared click listener when it is created. bindHolder tags the
 * container with the row position, and the listener reads that tag to open UsedDetailActivity for
 * the item's id. A long-click listener set through setLongClickListener reaches only holders
 * created after it is set, so it has to be set before the list first lays out.
 */
package com.ralnevio.gushitongcheng.adapter.used;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedDetailActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

public class UsedInfoListAdapter extends RecyclerView.Adapter {
    /**
     * An inner class rather than a static one, so its constructor can reach the adapter's listener
     * fields.
     */
    public class UsedHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView image;
        TextView title;
        TextView deleteView;
        TextView subtitle;
        TextView date;
        TextView price;

        public UsedHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ass_company_container);
            image = (ImageView) itemView.findViewById(R.id.ass_product_img);
            title = (TextView) itemView.findViewById(R.id.ass_product_title);
            subtitle = (TextView) itemView.findViewById(R.id.ass_product_area_identity_old);
            price = (TextView) itemView.findViewById(R.id.ass_product_price);
            deleteView = (TextView) itemView.findViewById(R.id.user_deleted_view);
            date = (TextView) itemView.findViewById(R.id.ass_product_date);

            // One listener serves every row and tells rows apart only by the position tag set in
            // bindHolder.
            container.setOnClickListener(itemClickListener);
            if (longClickListener != null) {
                container.setOnLongClickListener(longClickListener);
            }
        }
    }

    private Context context;
    private List<UsedListItemBean> items;
    private BitmapManager bitmapManager;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * One builder serves every bind's subtitle and is cleared with setLength(0) before each use.
     */
    private StringBuilder builder;
    private boolean editMode;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the Integer position that bindHolder stored on the container, then opens the
            // detail screen with that item's id under the extra key "intent.detailId".
            int position = (int) v.getTag();
            Intent intent = new Intent(context, UsedDetailActivity.class);
            intent.putExtra("intent.detailId", items.get(position).getId());
            context.startActivity(intent);
        }
    };

    public UsedInfoListAdapter(Context context, List<UsedListItemBean> items) {
        this.context = context;
        this.items = items;
        bitmapManager = new BitmapManager();
        builder = new StringBuilder();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public UsedHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_assessment_list, parent, false);
        UsedHolder holder = new UsedHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UsedHolder) holder, position);
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void bindHolder(UsedHolder holder, int position) {
        UsedListItemBean bean = items.get(position);
        // The delete marker's visibility follows editMode on every bind, so a recycled row never
        // keeps the other state.
        if (editMode) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        holder.title.setText(bean.getTitle());
        //形如：襄阳市 | 公司 | 7成新
        builder.setLength(0);
        if (!StringUtils.isNullOrEmpty(bean.getDistrict())) {
            builder.append(bean.getDistrict());
        }

        // An identity of 0 gives 个人 and any other value gives 公司. Trace: an empty district,
        // identity 1 and an empty old value give " | 公司", with a leading separator because the
        // district part is skipped.
        if (bean.getIdentity() == 0) {
            builder.append(" | ").append("个人");
        } else {
            builder.append(" | ").append("公司");
        }
        if (!StringUtils.isNullOrEmpty(bean.getOld())) {
            builder.append(" | ").append(MathExtendUtil.formatNumber(bean.getOld()) + "成新");
        }
        holder.subtitle.setText(builder.toString());
        holder.date.setText(DateUtils.formatTime(bean.getCreated()));
        //报价
        holder.price.setText(MathExtendUtil.formatNumber(bean.getPrice()));
        //产品图
        bitmapManager.displayImage(holder.image, bean.getImage());
        // The delete view carries the whole bean, so its click handler gets the item without
        // needing a position.
        holder.deleteView.setTag(bean);
        holder.deleteView.setOnClickListener(clickListener);
        //itemView点击时据此取位置
        holder.container.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
