/*
 * Fills a grid of checkboxes with report types that behave as a single choice. Each checkbox is
 * tagged with its entity. A tap checks every entity in the adapter's data whose type matches the
 * tapped one and clears all others, then redraws the grid from those flags.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.entity.ReportTypeEntity;

import java.util.List;

public class ReportTypeGirdAdapter extends OAdapter<ReportTypeEntity> {

	public ReportTypeGirdAdapter(AbsListView gridView, List<ReportTypeEntity> beans) {
		super(gridView, beans, R.layout.item_report_type);
	}

	@Override
	public void bindItem(AdapterHolder holder, ReportTypeEntity item, boolean isScrolling) {
		CheckBox title = (CheckBox)holder.getView(R.id.report_type_title_cb);
		title.setText(item.getTitle());
		title.setChecked(item.isIscheck());
		title.setTag(item);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportTypeEntity entity = (ReportTypeEntity)v.getTag();
				for(ReportTypeEntity bean:getData()){
					// Matching is done by type, not by identity, so entities that share a type all
					// become checked together.
					if (entity.getType() == bean.getType()) {
						bean.setIscheck(true);
					}else {
						bean.setIscheck(false);
					}
				}
				notifyDataSetChanged();
			}
		});
	}
}
