/*
 * Draws the news category tabs as fixed-width cells and colors the title and shows the underline
 * indicator only for selectedPosition. A tap on a title reports its adapter position to the
 * ForumTitleItemCickListener. Calling setSelectedPosition stores the new index and rebinds all
 * rows, which moves the indicator. The listener is handed to each holder when it is created, so it
 * must be set before the first layout.
 */
package com.ralnevio.gushitongcheng.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppNewsCategotyEntity;
import com.ralnevio.gushitongcheng.listener.ForumTitleItemCickListener;

import java.util.List;

/**
 * 资讯分类的标签导航栏
 */
public class NewsTitleTypeAdapter extends RecyclerView.Adapter<NewsTitleTypeAdapter.ViewHolder> {
    private List<AppNewsCategotyEntity> categories;
    private int itemWidth;
    /**
     * 0 marks the first category as selected until setSelectedPosition is called.
     */
    private int selectedPosition=0;
    private Context context;
    private ForumTitleItemCickListener itemClickListener;

    public NewsTitleTypeAdapter(List<AppNewsCategotyEntity> categories,int itemWidth){
        this.categories=categories;
        this.itemWidth=itemWidth;
    }

    @Override
    public int getItemCount() {
        return categories==null?0:categories.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the color lookups in onBindViewHolder.
        this.context=parent.getContext();
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_news_title_type, parent, false);
        return new ViewHolder(holderView,itemWidth,itemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set visibility and color because a recycled holder carries the previous
        // row's state.
        if (position==selectedPosition){
            holder.indicator.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.home_tab_text_enable));
        }else{
            holder.indicator.setVisibility(View.GONE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
        holder.titleText.setText(categories.get(position).getTitle());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView titleText;
        private View indicator;
        private RelativeLayout container;

        private ForumTitleItemCickListener itemClickListener;
        public ViewHolder(View itemView,int itemWidth,ForumTitleItemCickListener listener) {
            super(itemView);
            titleText= (TextView) itemView.findViewById(R.id.title_text);
            indicator=itemView.findViewById(R.id.indicator_view);
            container= (RelativeLayout) itemView.findViewById(R.id.container_layout);
            ViewGroup.LayoutParams params=container.getLayoutParams();
            params.width=itemWidth;
            // The width is written back through setLayoutParams, so every cell is exactly the
            // itemWidth given to the adapter.
            container.setLayoutParams(params);
            this.itemClickListener=listener;
            // Only the title text takes clicks; taps elsewhere in the cell are not reported.
            titleText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener!=null){
                // The position can be NO_POSITION (-1) while the row is being removed, and that
                // value is passed on unchanged.
                itemClickListener.onTitleItemClick(getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(ForumTitleItemCickListener listener){
        this.itemClickListener=listener;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition=position;
        notifyDataSetChanged();
    }
}
