/*
 * Builds an expandable menu of product categories. Each group row shows a category's picture and
 * title. A category with subs has exactly one child row, and that row holds a grid driven by
 * FindShopMenuChildTypeAdapter. The context used for inflation is captured in getGroupView, and
 * getChildView relies on it having been set there first.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.home.AppFindProductCategotyEntity;
import com.ralnevio.gushitongcheng.view.MyGridView;

import java.util.List;

public class FindShopMenuExpAdapter extends BaseExpandableListAdapter {
	
	private BitmapManager imageManager = new BitmapManager();
	private List<AppFindProductCategotyEntity> categories;
	private Context context;
	/**
	 * Passed to every grid adapter as its cell width.
	 */
	private int width;
	
	public FindShopMenuExpAdapter(List<AppFindProductCategotyEntity> categories,int width) {
		this.categories = categories;
		this.width = width;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child position is ignored. Every child of a group maps to the group's category,
		// since each group has at most one child.
		return categories.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder = null; 
		if(convertView == null) {
			viewHolder = new ChildViewHolder();
			// Uses the context saved by getGroupView. A group view must have been built before any
			// child view.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_shop_menu_exp_child_item, parent, false);
			viewHolder.grid = (MyGridView) convertView.findViewById(R.id.find_shop_menu_grid);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		// A new grid adapter is made on every bind. Expanded state still survives, because
		// showMore flags the category's own sub entity.
		FindShopMenuChildTypeAdapter gridAdapter = new FindShopMenuChildTypeAdapter(categories.get(groupPosition),width);
		viewHolder.grid.setAdapter(gridAdapter);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child, the grid, when subs exist. Zero when getSub is null.
		return categories.get(groupPosition).getSub() == null ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categories.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		ViewHolder groupHolder = null;
		if (convertView == null) {
			// The context is captured here on the first group inflation, and child rows depend on
			// it.
			context = parent.getContext();
			groupHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_shop_menu_exp_group_item, parent, false);
			groupHolder.image = (ImageView) convertView.findViewById(R.id.find_shop_menu_exp_group_image);
			groupHolder.title = (TextView) convertView.findViewById(R.id.find_shop_menu_exp_group_tv);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolder) convertView.getTag();
		}
		AppFindProductCategotyEntity cate = categories.get(groupPosition);
		groupHolder.title.setText(cate.getTitle());
		imageManager.displayImage(groupHolder.image, cate.getPic());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they stay stable only while the categories list keeps its
		// order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private static class ViewHolder {
		ImageView image;
		TextView title;
	}

	private static class ChildViewHolder {
		MyGridView grid;
	}
}
