/*
 * Shows picture thumbnails as equal squares and opens a full-size viewer when one is tapped. The
 * constructor works out one square size from the screen width, and getView applies it to each
 * newly inflated cell. getView then loads thumbUrls[i], with or without a default drawable
 * depending on placeholderEnabled. Each cell gets a listener that hands both URL arrays and the
 * tapped index to ShowImageActivity. The number of cells follows thumbUrls alone.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;

/**
 * @describe 查看大图适配器
 */
public class CommentPictureAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private BitmapManager bitmapManager = new BitmapManager();

	private String[] thumbUrls;

	private String[] imageUrls;

	/**
	 * Read on every getView, so changing it affects only cells bound afterwards.
	 */
	private boolean placeholderEnabled = false;

	private int itemSize;
	public CommentPictureAdapter(Context context, String[] thumbUrls,String[] imageUrls,int itemSize) {
		this.context = context;
		this.thumbUrls = thumbUrls;
		this.imageUrls=imageUrls;
		int width = (int) (DensityUtils.getScreenWidth(context) * 110 / 640F);
		// The itemSize argument is replaced here. The size is the screen width minus 20dp, a
		// 110/640 share of the screen and 10dp, split four ways. On a 720px screen where dip2px
		// gives 40 and 20, that is (720 - 40 - 123 - 20) / 4 = 134.
		itemSize = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 20F) -width - DensityUtils.dip2px(context, 10F))/4;
		this.itemSize = itemSize;
		inflater = LayoutInflater.from(context);
	}

	public void setPlaceholderEnabled(boolean placeholderEnabled) {
		this.placeholderEnabled = placeholderEnabled;
	}

	@Override
	public int getCount() {
		return thumbUrls.length;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_picture, viewGroup, false);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.image);
			// The size is set only on inflation, and reused cells keep it because itemSize never
			// changes.
			holder.image.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if(placeholderEnabled){
			bitmapManager.displayWithDefault(holder.image, thumbUrls[i],R.drawable.listpic_default);
		}else {
			bitmapManager.display(holder.image, thumbUrls[i]);
		}

		// A new listener on each bind keeps a reused cell pointing at its current index.
		holder.image.setOnClickListener(new ShowBigImageClickListener(i));
		return view;
	}

	private static class ViewHolder {
		ImageView image;
	}

	private class ShowBigImageClickListener implements View.OnClickListener{
		private int position;
		public ShowBigImageClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View view) {
			Intent intent=new Intent(context, ShowImageActivity.class);
			intent.putExtra("imageUrls",imageUrls);
			intent.putExtra("image_position",position);
			intent.putExtra("show_small_img",thumbUrls);
			context.startActivity(intent);
		}
	}
}
