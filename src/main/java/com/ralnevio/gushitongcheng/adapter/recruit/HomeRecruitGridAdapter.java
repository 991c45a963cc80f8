/*
 * Supplies grid cells for a list of recruit entries, each showing a remote image and a title.
 * getView inflates the cell layout only when no recycled view is given, keeps the found image and
 * title views in a ViewHolder stored as the view's tag, and on every call rebinds them from the
 * entry at that position. When a BitmapParam is given, the image takes its width and height at
 * inflation time only, so reused cells keep the size set then.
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

public class HomeRecruitGridAdapter extends BaseAdapter {
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private List<RecruitBean> beans;
	
	private BitmapParam bitmapParam;
	
	private BitmapManager bitmapManager = new BitmapManager();
	
	public HomeRecruitGridAdapter(Context context,List<RecruitBean> beans,BitmapParam bitmapParam){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.beans = beans;
		this.bitmapParam = bitmapParam;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells. getItem and getView index the
		// list directly and are only reached for positions below this count.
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
			convertView = inflater.inflate(R.layout.home_recruit_grid_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			if(bitmapParam != null){
				viewHolder.image.getLayoutParams().height = this.bitmapParam.getHeight();
				viewHolder.image.getLayoutParams().width  = this.bitmapParam.getWidth();
			}
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Binding runs for new and reused cells alike, so a recycled view is overwritten with the
		// current entry's image and title rather than keeping the previous one.
		bitmapManager.loadImage(viewHolder.image, bean.getImage());
		viewHolder.title.setText(bean.getTitle());
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView image;
		TextView title;
	}
}
