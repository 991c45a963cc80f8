/*
 * Binds each banned-user entry to a row of adapter_banned_list_item, showing time, nickname, level
 * picture, a sex icon and a head image. The k_tv view reports the row position to a
 * FourmBannedItemListener registered through setItemListener. Taps on the head image or nickname
 * go through the adapter's own onClick, which opens that user's ForumSelfActivity page. Each row's
 * bean is stored as a view tag, so one listener instance serves every row.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.forum.FourmBannedListBean;
import com.ralnevio.gushitongcheng.listener.FourmBannedItemListener;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.List;

public class ForumBannedListAdapter extends OAdapter<FourmBannedListBean>implements View.OnClickListener{
	
	private FourmBannedItemListener listener;
	
	/**
	 * One BitmapManager serves every row for both the level picture and the head image.
	 */
	private BitmapManager bitmapManager ;
	public void setItemListener(FourmBannedItemListener listener){
		this.listener=listener;
	}
	
	public ForumBannedListAdapter(AbsListView listView, List<FourmBannedListBean> list) {
		super(listView, list, R.layout.adapter_banned_list_item);
		bitmapManager=new BitmapManager();
	}

	@Override
	public void convert(AdapterHolder holder, FourmBannedListBean bean, boolean withDefault) {
		CircleImageView headImage=(CircleImageView) holder.getView(R.id.headimage_civ);
		TextView k=holder.getView(R.id.k_tv);
		TextView timeTV=holder.getView(R.id.time_tv);
		TextView nickname=holder.getView(R.id.nickname_tv);
		ImageView sex=holder.getView(R.id.sex_ic);
		ImageView level=holder.getView(R.id.level_ic);
		timeTV.setText(bean.time);
		nickname.setText(bean.nickname);
		bitmapManager.display(level, bean.level_pic);
		// A sex value of 1 or 2 selects the boy or girl icon. Any other value hides the icon with
		// GONE, so a recycled row never shows a leftover icon.
		if(bean.sex==1){
			sex.setVisibility(View.VISIBLE);
			sex.setImageDrawable(context.getResources().getDrawable(R.drawable.user_ic_boy));
		}else if(bean.sex==2){
			sex.setVisibility(View.VISIBLE);
			sex.setImageDrawable(context.getResources().getDrawable(R.drawable.user_ic_girl));
		}else{
			sex.setVisibility(View.GONE);
		}
		if(withDefault){
			bitmapManager.displayWithDefault(headImage, bean.headimage,R.drawable.default_head_image);
		}else{
			bitmapManager.display(headImage, bean.headimage);
		}
		
		// The position is captured when the row is bound and copied into a fresh listener, which
		// replaces the previous one on every bind. Without an item listener set, the tap is
		// ignored.
		final int position=getCurrentPosition();
		k.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener!=null) {
					listener.onBannedItemClick(position);
				}
			}
		});
		// The bean is tagged under agent_obj so onClick can recover it from whichever of the two
		// views was tapped.
		headImage.setTag(R.id.agent_obj, bean);
		nickname.setTag(R.id.agent_obj, bean);
		headImage.setOnClickListener(this);
		nickname.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reads the tag set in convert; only the head image and nickname views register this
		// listener.
		FourmBannedListBean bean=(FourmBannedListBean) v.getTag(R.id.agent_obj);
		ForumSelfActivity.launcher(context, bean.userid, bean.nickname);
		
	}
	

}
