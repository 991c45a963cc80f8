/*
 * Supplies cells for a horizontal list of recruit entries, each showing an image, title, company
 * and address. getView inflates only when no recycled view is given, keeps the found subviews in a
 * ViewHolder stored as the view's tag, and rebinds all four fields on every call. When a
 * BitmapParam is present, the image takes its height and width and the surrounding container takes
 * the same width, so the container is as wide as the picture.
 */
package com.ralnevio.gushitongcheng.adapter.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.recruit.RecruitBean;

import java.util.List;

public class HomeRecruitHListAdapter extends BaseAdapter {
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private List<RecruitBean> beans;
	
	private BitmapParam bitmapParam;
	
	private BitmapManager bitmapManager = new BitmapManager();
	
	public HomeRecruitHListAdapter(Context context,List<RecruitBean> beans,BitmapParam bitmapParam){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.beans = beans;
		this.bitmapParam = bitmapParam;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no cells are requested and getView never indexes a null
		// list.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		RecruitBean bean = beans.get(position);
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_recruit_hlist_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.company = (TextView) convertView.findViewById(R.id.company);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.container = convertView.findViewById(R.id.container);
			
			// Sizing is applied once, when the view is first inflated. Reused views keep the
			// layout params set then, so every cell built with the same BitmapParam has the same
			// size.
			if(bitmapParam != null){
				viewHolder.image.getLayoutParams().height = this.bitmapParam.getHeight();
				viewHolder.image.getLayoutParams().width  = this.bitmapParam.getWidth();
				viewHolder.container.getLayoutParams().width  = this.bitmapParam.getWidth();
			}
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every call, new or reused, so no value from the entry a
		// recycled view showed before can remain visible.
		bitmapManager.loadImage(viewHolder.image, bean.getImage());
		viewHolder.title.setText(bean.getTitle());
		viewHolder.address.setText(bean.getAddress());
		viewHolder.company.setText(bean.getCompany());
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView image;
		TextView title;
		TextView company;
		TextView address;
		View container;
	}
}
