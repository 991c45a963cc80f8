/*
 * Shows the goods-type tags for the limited-time sale as fixed-width cells, each with a name and a
 * picture, and highlights the cell at selectedPosition. A tap travels from the holder to the
 * TypeItemCickListener as the adapter position. Calling setSelectedPosition stores the new index
 * and rebinds every row, so the highlight moves to that cell. The listener and item width are
 * copied into each holder when it is created, so setOnItemClickListener has to run before the list
 * first lays out its rows.
 */
package com.ralnevio.gushitongcheng.adapter.limittime;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.find.TagBean;
import com.ralnevio.gushitongcheng.listener.TypeItemCickListener;

import java.util.List;

/**
 * 限时购商品类型筛选
 */
public class LimittimeGoodsTypeAdapter extends RecyclerView.Adapter<LimittimeGoodsTypeAdapter.ViewHolder> {
    private List<TagBean> types;
    /**
     * Starts at 0, so the first type is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    private int itemWidth;
    private Context context;
    private BitmapManager bitmapManager=new BitmapManager();
    private TypeItemCickListener itemClickListener;
    public LimittimeGoodsTypeAdapter(List<TagBean> types,int itemWidth){
        this.types=types;
        this.itemWidth=itemWidth;
    }

    @Override
    public int getItemCount() {
        return types==null?0:types.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the color lookups in onBindViewHolder, which RecyclerView only calls on a
        // holder after it has been created.
        this.context=parent.getContext();
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_goods_type, parent, false);
        return new ViewHolder(holderView,itemWidth,itemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set the background because holders are recycled; without the white case a
        // reused cell would keep an old highlight.
        if (position==selectedPosition){
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffb1));
        }else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.nameText.setText(types.get(position).getName());
        bitmapManager.loadImage(holder.picImage,types.get(position).getPic());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView nameText;
        private ImageView picImage;
        private RelativeLayout container;
        private FrameLayout itemLayout;
        private TypeItemCickListener listener;
        public ViewHolder(View itemView,int itemWidth,TypeItemCickListener listener) {
            super(itemView);
            this.listener=listener;
            nameText= (TextView) itemView.findViewById(R.id.type_name_text);
            picImage= (ImageView) itemView.findViewById(R.id.type_pic_image);
            container= (RelativeLayout) itemView.findViewById(R.id.container_layout);
            // Written straight into the existing layout params before the view is laid out, so
            // every cell takes the width given to the adapter.
            container.getLayoutParams().width=itemWidth;
            itemLayout= (FrameLayout) itemView.findViewById(R.id.item_layout);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener!=null){
                // getAdapterPosition can be NO_POSITION (-1) while the row is being removed, and
                // that value is passed on as is.
                listener.onTypeItemClick(getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(TypeItemCickListener listener){
        this.itemClickListener=listener;
    }

    /**
     * Rebinds all rows rather than only the old and new ones, so the highlight is always redrawn
     * for the whole list.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition=position;
        notifyDataSetChanged();
    }
}
