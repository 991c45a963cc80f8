/*
 * Shows supermarket product types as fixed-width items in a RecyclerView, with one item
 * highlighted. The selected position, set at construction or through setSelectedPosition, gets a
 * visible indicator and the shop color. Other items hide the indicator and use the category text
 * color. A tap on a name goes through the holder, which reports its adapter position to the
 * MarketTypeItemClickListener. The adapter changes the highlight only when setSelectedPosition is
 * called.
 */
package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.takeaway.MarketTypeEntity;
import com.ralnevio.gushitongcheng.listener.MarketTypeItemClickListener;

import java.util.List;

public class SuperMarketShopeTypeAdapter extends RecyclerView.Adapter<SuperMarketShopeTypeAdapter.ViewHolder> {
	
	private Context context;
	
	private int itemWidth;
	
	/**
	 * Only one position is highlighted at a time. A value that matches no item highlights nothing.
	 */
	private int selectedPosition;
	
	/**
	 * Each holder keeps the listener it was given at creation. setListener therefore only reaches
	 * holders created after the call.
	 */
	private MarketTypeItemClickListener listener;
	
	private List<MarketTypeEntity> types;
	
	public SuperMarketShopeTypeAdapter(int width,int selectedPosition,List<MarketTypeEntity> types){
		this.itemWidth = width;
		this.selectedPosition = selectedPosition;
		this.types = types;
	}
	
	public void setListener(MarketTypeItemClickListener listener){
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return this.types == null ? 0 : this.types.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// onBindViewHolder reads colors through this context, which is set as soon as any holder
		// has been created here.
		this.context = parent.getContext();
		View itemView = LayoutInflater.from(this.context).inflate(R.layout.takeaway_supermarket_shop_type_item, parent, false);
		return new ViewHolder(itemView,itemWidth,listener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if(position == this.selectedPosition){
			holder.indicator.setVisibility(View.VISIBLE);
			holder.name.setTextColor(context.getResources().getColor(R.color.shop_color));
		}else{
			holder.indicator.setVisibility(View.GONE);
			holder.name.setTextColor(context.getResources().getColor(R.color.cate_txt_color));
		}
		MarketTypeEntity entity = this.types.get(position);
		holder.name.setText(entity.getN());
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		private TextView name;
		
		private View indicator;
		
		private RelativeLayout container;
		
		private MarketTypeItemClickListener listener;
		
		public ViewHolder(View itemView,int width,MarketTypeItemClickListener listener) {
			super(itemView);
			this.listener = listener;
			this.name = (TextView) itemView.findViewById(R.id.name);
			this.indicator = itemView.findViewById(R.id.indicator);
			this.container = (RelativeLayout) itemView.findViewById(R.id.container);
			// Every item gets the width passed to the adapter, applied once when the holder is
			// created.
			this.container.getLayoutParams().width = width;
			this.name.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			if(listener != null){
				// getAdapterPosition can be RecyclerView.NO_POSITION, which is -1, for a holder
				// that is no longer bound or is waiting on a pending update. The listener receives
				// that value unchanged.
				listener.onMarketTypeItemClick(getAdapterPosition());
			}
		}
	}
	
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		// A full refresh rebinds every item, so both the old and the new selected item update
		// their indicator and color.
		notifyDataSetChanged();
	}
}
