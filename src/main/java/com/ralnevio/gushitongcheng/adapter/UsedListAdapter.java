package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

/**
 * 收藏的二手信息。与 UsedInfoListAdapter 同一行布局；编辑状态下显示删除按钮（tag 为该行的 bean），
 * 行的 tag 为位置，点击交给调用方。
 */
public class UsedListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UsedListItemBean> items;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onDeleteClickListener;
    private boolean open;
    private StringBuilder builder = new StringBuilder();

    public UsedListAdapter(Context context, List<UsedListItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOpen(boolean open) {
        this.open = open;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_assessment_list, parent, false);
        return new UsedHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UsedHolder holder = (UsedHolder) viewHolder;
        UsedListItemBean bean = items.get(position);
        holder.deleteView.setVisibility(open ? View.VISIBLE : View.GONE);
        holder.title.setText(bean.getTitle());
        builder.setLength(0);
        if (!StringUtils.isNullOrEmpty(bean.getDistrict())) {
            builder.append(bean.getDistrict());
        }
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
        holder.price.setText(MathExtendUtil.formatNumber(bean.getPrice()));
        bitmapManager.displayImage(holder.image, bean.getImage());
        holder.deleteView.setTag(bean);
        holder.deleteView.setOnClickListener(onDeleteClickListener);
        holder.container.setTag(position);
        holder.container.setOnClickListener(onItemClickListener);
    }

    class UsedHolder extends RecyclerView.ViewHolder {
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
        }
    }
}
