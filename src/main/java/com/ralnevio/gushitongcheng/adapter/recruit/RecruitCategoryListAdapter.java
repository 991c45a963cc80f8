/*
 * Lists recruit categories by title and marks one chosen row. The index passed at construction
 * decides which row shows the flag image and the light icon color. Every other row hides the flag
 * and uses the hint color. Rows are recycled, and subviews are looked up through the shared
 * ViewHolder.get helper rather than a holder class of this adapter.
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
import com.ralnevio.gushitongcheng.data.home.AppRecruitCategoryEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class RecruitCategoryListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<AppRecruitCategoryEntity> categories;
	/**
	 * Index of the highlighted row. The constructor always overwrites the -1, and any value that
	 * matches no position, such as -1, leaves every row unhighlighted.
	 */
	private int selectedIndex = -1;

	public RecruitCategoryListAdapter(Context context, List<AppRecruitCategoryEntity> categories, int selected) {
		this.context = context;
		this.categories = categories;
		this.selectedIndex = selected;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.categories == null ? 0 : this.categories.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null here instead of throwing, matching the zero count above.
		return this.categories == null ? null : this.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.category_list_item, parent, false);
		}
		TextView title = (TextView) ViewHolder.get(convertView, R.id.category_name);
		ImageView flag = (ImageView) ViewHolder.get(convertView, R.id.flag);
		title.setText(this.categories.get(position).getTitle());
		// Both branches set visibility and color. A recycled row may still carry the highlighted
		// or plain state from its previous position, so each state must be written explicitly.
		if (this.selectedIndex == position) {
			flag.setVisibility(View.VISIBLE);
			title.setTextColor(this.context.getResources().getColor(R.color.recruiticonlight));
		} else {
			flag.setVisibility(View.GONE);
			title.setTextColor(this.context.getResources().getColor(R.color.recruithintlight));
		}
		return convertView;
	}
}
