/*
 * Feeds a RecyclerView with recommended product images, each sized from the width and height given
 * to the constructor. The bound position is stored as the item container's tag. A single shared
 * click listener reads that tag back, looks up the product and hands it to
 * MappingUtils.openRecommendProduct. This ties clicks to the adapter's current list by index.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.find.RecommendProdEntity;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;

import java.util.List;

public class FindRecommendAdapter extends RecyclerView.Adapter<FindRecommendAdapter.RecommendHolder> {
	private Context context;
	private List<RecommendProdEntity> items;
	/**
	 * The image is made 20 px narrower than this to leave room for its margins.
	 */
	private int itemWidth;
	private int itemHeight;
	
	public FindRecommendAdapter(Context context,List<RecommendProdEntity> items,int imageWidth,int imageHeight){
		this.context = context;
		this.items = items;
		this.itemWidth = imageWidth;
		this.itemHeight = imageHeight;
	}
	
	private BitmapManager imageManager = new BitmapManager();

	
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}


	public class RecommendHolder extends RecyclerView.ViewHolder {

		LinearLayout container;
		RoundedImageView image;


		public RecommendHolder(View contentView) {
			super(contentView);
			// The container is the clickable area. Its tag holds the bound position.
			container = (LinearLayout) contentView.findViewById(R.id.id_auto_refshlayout);
			image = (RoundedImageView) contentView.findViewById(R.id.imageBarImg);
			image.setVisibility(View.VISIBLE);
			// The width loses 20 px to make up for the two 10 px margins set next. For example, an
			// itemWidth of 200 gives a 180 px image with 10 px on each side.
			LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(itemWidth - 20, itemHeight);
			lp.leftMargin=10;
			lp.rightMargin=10;
			image.setLayoutParams(lp);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// One listener is shared by every holder. It tells rows apart only through the
			// container's tag.
			container.setOnClickListener(itemClickListener);
		}
	}

	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag was set in onBindViewHolder. A container that has not yet been bound would
			// have no Integer tag here.
			int pos = (Integer) v.getTag();
			RecommendProdEntity prod = items.get(pos);
			MappingUtils.openRecommendProduct(context, prod);
		}
	};

	@Override
	public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_rec_item, parent,false);
		return new RecommendHolder(view);
	}

	@Override
	public void onBindViewHolder(RecommendHolder holder, int position) {
		imageManager.displayImage(holder.image, items.get(position).image);
		// The position is refreshed on every bind, so a recycled holder opens the product it
		// currently shows.
		holder.container.setTag(position);
	}

}
