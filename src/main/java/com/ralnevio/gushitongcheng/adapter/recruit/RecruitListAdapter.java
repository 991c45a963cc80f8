/*
 * Binds recruit entries into a RecyclerView list showing a thumbnail, title, company, address and
 * a badge for entries marked as top. Each holder attaches one shared click listener to its item
 * layout when it is created. Binding stores the current position as that layout's tag. A click
 * reads the tag back, looks up the entry in the same list and opens the detail screen with the
 * entry's id.
 */
package com.ralnevio.gushitongcheng.adapter.recruit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.recruit.RecruitdetailActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.recruit.RecruitBean;

import java.util.List;

public class RecruitListAdapter extends RecyclerView.Adapter<RecruitListAdapter.RecruitHolder> {
	
	private Context context;
	
	private List<RecruitBean> beans;
	
	private BitmapManager bitmapManager = new BitmapManager();
	
	private String[] labels;
	
	public RecruitListAdapter(Context context,List<RecruitBean> beans){
		this.context = context;
		this.beans = beans;
		// Loaded once from the given context's resources, so the context must be usable at
		// construction time.
		this.labels = this.context.getResources().getStringArray(R.array.recruitlabel);
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty, so onBindViewHolder is never called against it.
		return this.beans == null ? 0 : this.beans.size();
	}

	@Override
	public RecruitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View itemView = LayoutInflater.from(this.context).inflate(R.layout.recruit_list_item, parent, false);
		return new RecruitHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final RecruitHolder holder,int position) {
		RecruitBean bean = this.beans.get(position);
		holder.title.setText(bean.getTitle());
		holder.address.setText(bean.getAddress());
		holder.company.setText(bean.getCompany());
		bitmapManager.loadImage(holder.thumbnail, bean.getImage());
		// Only an isTop value of 0 hides the badge; any other value shows it. Both branches are
		// needed because a recycled holder may still show the badge state of an earlier entry.
		if(bean.getIsTop() == 0){
			holder.badge.setVisibility(View.GONE);
		}else{
			holder.badge.setVisibility(View.VISIBLE);
		}
		// the click listener reads the position back from the tag
		holder.itemLayout.setTag(position);
	}
	
	public class RecruitHolder extends RecyclerView.ViewHolder {
		
		ImageView thumbnail;
		TextView company;
		TextView title;
		TextView address;
		TextView badge;
		LinearLayout itemLayout;
		
		public RecruitHolder(View itemView) {
			super(itemView);
			this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
			this.title = (TextView) itemView.findViewById(R.id.title);
			this.company = (TextView) itemView.findViewById(R.id.company);
			this.address = (TextView) itemView.findViewById(R.id.address);
			this.badge = (TextView) itemView.findViewById(R.id.badge);
			this.itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
			// Holders are only created from onCreateViewHolder, after the adapter's field
			// initializers have run, so this shared listener is already assigned here. Every
			// holder uses the same instance.
			this.itemLayout.setOnClickListener(itemClickListener);
		}
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the autoboxed position from the row's most recent bind. For example, a
			// row last bound at position 3 opens the detail for beans.get(3).
			int position = (Integer)v.getTag();
			RecruitBean bean = beans.get(position);
			RecruitdetailActivity.launcher(context, bean.getId());
		}
	};

}
