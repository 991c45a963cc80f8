/*
 * Binds OneShoppingOpenBean entries into rows showing the name, total, actual and remaining
 * counts, a progress bar and a square image. The row layout carries the position as its tag and
 * uses the internal detailClickListener to open OneShoppingDetailActivity. A separate ImageView
 * carries the bean as its tag and gets the itemClickListener supplied from outside. That listener
 * is reassigned on every bind, so setItemClickListener takes effect the next time a row is bound.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingOpenBean;

import java.util.List;

public class OneShoppingOpenAdater extends RecyclerView.Adapter {

	private List<OneShoppingOpenBean> beans;
	private Context context;

	private BitmapManager bitmapManager = new BitmapManager();
	private BitmapParam imageParam;

	public OneShoppingOpenAdater(Context context, List<OneShoppingOpenBean> beans) {
		this.context = context;
		this.beans = beans;
		initImageParam();
	}

	private void initImageParam() {
		// Half of the screen width minus 40dp; a 1080px screen at density 3 gives (1080 - 120) / 2
		// = 480px.
		int width = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40.0f)) / 2;
		imageParam = new BitmapParam(width, width);
	}

	@Override
	public int getItemCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((OneShoppingHolder) holder, position);
	}

	public OneShoppingHolder createHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.one_shopping_open_list_item_layout, viewGroup, false);
		OneShoppingHolder holder = new OneShoppingHolder(view);
		return holder;
	}

	public void bindHolder(OneShoppingHolder holder, int position) {
		OneShoppingOpenBean bean = beans.get(position);
		holder.name.setText(bean.getName());
		holder.totalCount.setText(bean.getTotal_count() + "");
		holder.actualCount.setText(bean.getActual_count() + "");
		// Remaining is total minus actual, so 100 total and 37 actual gives 63. The bar's max is
		// the total, so it fills in proportion to actual / total.
		holder.remainingCount.setText((bean.getTotal_count() - bean.getActual_count()) + "");
		holder.progressBar.setMax(bean.getTotal_count());
		holder.progressBar.setProgress(bean.getActual_count());
		
		// New LinearLayout params are applied on every bind, so each image is sized from
		// imageParam.
		holder.image.setLayoutParams(new LinearLayout.LayoutParams(imageParam.getWidth(), imageParam.getHeight()));
		bitmapManager.displayImage(holder.image, bean.getMiddle_image());
		
		// The bean tag lets the external listener read the tapped item directly.
		holder.itemClickView.setTag(bean);
		holder.itemClickView.setOnClickListener(itemClickListener);
		
		holder.clickLayout.setTag(position);
	}

	public class OneShoppingHolder extends RecyclerView.ViewHolder {
		ImageView image;
		ImageView itemClickView;

		TextView name;
		TextView totalCount;
		TextView actualCount;
		TextView remainingCount;

		ProgressBar progressBar;
		
		LinearLayout clickLayout;

		public OneShoppingHolder(View view) {
			super(view);

			image = (ImageView) view.findViewById(R.id.one_shopping_open_list_item_image);
			
			itemClickView = (ImageView) view.findViewById(R.id.commodity_details_g_buy_rel);

			name = (TextView) view.findViewById(R.id.one_shopping_open_list_item_name);
			totalCount = (TextView) view.findViewById(R.id.one_shopping_open_list_item_total_count);
			actualCount = (TextView) view.findViewById(R.id.one_shopping_open_list_item_actual_count);
			remainingCount = (TextView) view.findViewById(R.id.one_shopping_open_list_item_reamining_count);
			progressBar = (ProgressBar) view.findViewById(R.id.one_shopping_open_list_item_pgb);

			clickLayout = (LinearLayout) view.findViewById(R.id.one_shopping_list_item_layout);
			// detailClickListener is a field initializer, set when the adapter is constructed, so
			// it is non-null here.
			clickLayout.setOnClickListener(detailClickListener);
		}
	}

	private View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Views without an Integer tag are ignored.
			if (view.getTag() != null && view.getTag() instanceof Integer) {
				int pos = (Integer) view.getTag();
				Intent intent = new Intent(context, OneShoppingDetailActivity.class);
				// The id is sent as a String via String.valueOf; term_id is passed as the bean
				// returns it.
				intent.putExtra("id", String.valueOf(beans.get(pos).getId()));
				intent.putExtra("term_id", beans.get(pos).getTerm_id());
				context.startActivity(intent);
			}
		}
	};

	private View.OnClickListener itemClickListener;

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
