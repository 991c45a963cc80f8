package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.NewsBean;

import java.util.List;

/**
 * 收藏的资讯。编辑状态下显示删除按钮（tag 为该行的 NewsBean），行的 tag 为位置。
 */
public class NewsInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<NewsBean> items;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onDeleteClickListener;
    private boolean editMode;

    public NewsInfoAdapter(Context context, List<NewsBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_news, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NewsHolder holder = (NewsHolder) viewHolder;
        NewsBean bean = items.get(position);
        holder.titleText.setText(bean.getTitle());
        holder.dateText.setText(StringUtils.formatTime(bean.getDate()));
        if (StringUtils.isEmpty(bean.getImage())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            bitmapManager.displayImage(holder.image, bean.getImage());
        }
        holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.deleteView.setTag(bean);
        holder.deleteView.setOnClickListener(onDeleteClickListener);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    class NewsHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleText;
        TextView dateText;
        TextView deleteView;

        public NewsHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.collect_news_image);
            titleText = (TextView) itemView.findViewById(R.id.collect_news_title);
            dateText = (TextView) itemView.findViewById(R.id.collect_news_date);
            deleteView = (TextView) itemView.findViewById(R.id.collect_news_delete);
        }
    }
}
