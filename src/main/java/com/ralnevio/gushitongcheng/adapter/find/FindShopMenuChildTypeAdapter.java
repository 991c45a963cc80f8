/*
 * Shows a category's sub categories as a grid of titles. The list starts collapsed to nine cells
 * when there are more than nine, and the ninth cell becomes a "more" entry. Tapping that cell
 * calls showMore. It flags the ninth entity with isMore and switches to the full list. Tapping any
 * other cell opens FindShopListActivity with the sub category's parent id and its own id. The
 * isMore flag lives on the entity, so a new adapter built over the same category starts expanded.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindShopListActivity;
import com.ralnevio.gushitongcheng.data.home.AppFindProductCategotyEntity;
import com.ralnevio.gushitongcheng.data.home.AppFindProductCategotyEntity.ProductCategotySub;
import com.ralnevio.gushitongcheng.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class FindShopMenuChildTypeAdapter extends BaseAdapter implements View.OnClickListener{

	private AppFindProductCategotyEntity category;
	/**
	 * Either a copied list of the first nine entries, a copy of all entries, or, after showMore,
	 * the category's own sub list. It is null when the category has no subs.
	 */
	private List<ProductCategotySub> visibleSubs;
	/**
	 * Holds whatever getSub returned at construction. The collapse checks compare against its
	 * size.
	 */
	private List<ProductCategotySub> allSubs;
	private Context context;
	/**
	 * Applied as the width of each grid cell when its view is inflated.
	 */
	private int width;
	
	public FindShopMenuChildTypeAdapter(AppFindProductCategotyEntity category,int width) {
		this.category = category;
		this.width = width;
		this.allSubs = this.category.getSub();
		// Only the first nine sub categories are shown until the list is expanded
		if(allSubs != null && allSubs.size() >9 && !allSubs.get(8).isMore) {
			this.visibleSubs = new ArrayList<ProductCategotySub>();
			for(int i=0;i<9;i++) {
				visibleSubs.add(this.category.getSub().get(i));
			}
		}else{
			// A null sub list leaves visibleSubs null, so getCount returns zero and no cells are
			// built.
			if(allSubs != null) {
				this.visibleSubs = new ArrayList<ProductCategotySub>();
				this.visibleSubs.addAll(allSubs);
			}
		}
	}
	
	public void showMore() {
		// The flag is set through both the category and allSubs, so later collapse checks see the
		// expanded state whichever list they read.
		category.getSub().get(8).setIsMore(true);
		allSubs.get(8).setIsMore(true);
		// The visible list becomes the category's own list, not a copy, and notifyDataSetChanged
		// redraws the grid at full length.
		visibleSubs = category.getSub();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return visibleSubs == null ? 0 : visibleSubs.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleSubs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView  == null) {
			// The context is captured from the first inflation. onClick and the color lookups
			// below depend on it, so they work only after at least one view has been created.
			context = parent.getContext();
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_shop_menu_grid_item, parent, false);
			viewHolder.title = (TextView) convertView.findViewById(R.id.find_shop_menu_grid_title);
			viewHolder.title.setBackgroundColor(context.getResources().getColor(android.R.color.white));
			viewHolder.splitLine1 = convertView.findViewById(R.id.spit_line1);
			viewHolder.splitLine2 = convertView.findViewById(R.id.spit_line2);
			// Set after inflation so that the layout params from the parent exist to be changed.
			convertView.getLayoutParams().width = width;
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The ninth cell becomes a "more" entry while the list is collapsed
		if(visibleSubs.size() == 9 && position == 8 && allSubs.size() >9   &&  !visibleSubs.get(position).isMore){
			viewHolder.title.setText("更多");
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.F58426));
		}else{
			viewHolder.title.setText(this.visibleSubs.get(position).getTitle());
			viewHolder.title.setTextColor(context.getResources().getColor(R.color.F232));
		}
		// The entity is stored under a keyed tag so onClick can tell which cell was tapped.
		viewHolder.title.setTag(R.id.find_shop_title_tag, visibleSubs.get(position));
		viewHolder.title.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		AppFindProductCategotyEntity.ProductCategotySub subBean = (AppFindProductCategotyEntity.ProductCategotySub) v.getTag(R.id.find_shop_title_tag);
		// The "more" cell is recognised by identity with the ninth visible entity while the list
		// is collapsed. Any other tap navigates.
		if(visibleSubs.size() == 9 && allSubs.size() > 9 && subBean == visibleSubs.get(8) && !subBean.isMore()) {
			showMore();
		}else{
			Bundle bundle = new Bundle();
			// Both ids are converted with Integer.valueOf before they go into the bundle as ints.
			bundle.putInt("PRODUCT_TYPE_ID",Integer.valueOf(subBean.getParent_id()));
			bundle.putInt("PRODUCT_SUB_TYPE_ID",Integer.valueOf(subBean.getId()));
			IntentUtils.startActivity(context, FindShopListActivity.class, bundle);
		}
	}
	
	private static class ViewHolder {
		TextView title; 
		View splitLine1,splitLine2;
	}
}
