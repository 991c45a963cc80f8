/*
 * Shows forum category titles in a RecyclerView, with one position highlighted by a visible
 * indicator and a blue title colour. selectedPosition starts at 0, so the first title is
 * highlighted until setSelectedPosition moves it and rebinds every row. Taps on a title only
 * report the holder's adapter position to the listener; moving the highlight is left to
 * setSelectedPosition.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.listener.ForumTitleItemCickListener;

import java.util.List;

public class ForumTopTitleModuleAdapter extends RecyclerView.Adapter {
    private List<AppForumCategoryEntity> categories;
    private Context context;
    private ForumTitleItemCickListener itemClickListener;
    private int itemStyle;
    private int selectedPosition;

    public ForumTopTitleModuleAdapter(List<AppForumCategoryEntity> categories, int itemStyle) {
        this.categories = categories;
        this.itemStyle = itemStyle;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * The context is captured here and used by bindHolder for colours; RecyclerView creates a
     * holder before binding it. The listener is copied into each holder, so setItemClickListener
     * affects only holders created after it is called.
     */
    public ForumTopTitleModuleAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forum_top_module_title, parent, false);
        ViewHolder holder = new ViewHolder(view, itemStyle, itemClickListener);
        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {
        // Both branches set visibility and colour because holders are recycled and may still show
        // another row's highlight.
        if (position == selectedPosition) {
            holder.indicatorView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_1DA7FC));
        } else {
            holder.indicatorView.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_484848));
        }
        holder.titleView.setText(categories.get(position).getTitle());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ForumTopTitleModuleAdapter.ViewHolder) holder, position);
    }

    public void setItemClickListener(ForumTitleItemCickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding every row is needed so the old position loses its indicator as well as the new
        // one gaining it.
        notifyDataSetChanged();
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView titleView;
        private View indicatorView;
        private RelativeLayout container;

        private ForumTitleItemCickListener itemClickListener;

        public ViewHolder(View view, int itemStyle, ForumTitleItemCickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            titleView = (TextView) view.findViewById(R.id.item_fotum_top_module_title_tv);
            indicatorView = view.findViewById(R.id.item_fotum_top_module_title_indicator_view);
            container = (RelativeLayout) view.findViewById(R.id.item_fotum_top_module_title_container_rl);
            // Only the title text listens for clicks, not the surrounding container.
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while an item is being removed or
            // before layout, and that value is passed to the listener unchanged.
            if (itemClickListener != null)
                itemClickListener.onTitleItemClick(getAdapterPosition());
        }
    }
}
