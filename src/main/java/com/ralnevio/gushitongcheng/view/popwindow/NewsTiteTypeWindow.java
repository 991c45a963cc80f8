/*
 * Shows a popup holding a three-column grid of news category titles below an anchor view, and
 * reports a tapped category to a listener as its index. The constructor inflates the layout and
 * sets the grid height from the category count. It also wires the cancel button, the grid clicks
 * and a dismiss listener that turns the arrow back down. togglePopup opens and closes the popup
 * and flips the arrow. The grid click handler, setSelectedPosition and the adapter all share
 * selectedPosition, and the adapter reads it to decide which title to highlight.
 */
package com.ralnevio.gushitongcheng.view.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.home.AppNewsCategotyEntity;
import com.ralnevio.gushitongcheng.listener.MarketTypeItemClickListener;
import com.ralnevio.gushitongcheng.utils.AnimationsUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsTiteTypeWindow {
	private Context context;
	private int windowWidth;// 弹出框的宽度
	/**
	 * Index of the highlighted category; the grid click handler and setSelectedPosition write it,
	 * and TypeAdapter.getView reads it on every redraw.
	 */
	private int selectedPosition = 0;// 选中第一个
	private ImageView arrowView;
	private PopupWindow popupWindow;
	private GridView gridView;
	private List<AppNewsCategotyEntity> categories = new ArrayList<AppNewsCategotyEntity>();
	private TypeAdapter adapter; // 市场类型的适配器
	private MarketTypeItemClickListener itemClickListener; // 条目点击事件
	private TranslateAnimation gridAnimation;
	/**
	 * Used only to cap the grid height at half this value.
	 */
	private int windowHeight;//弹出框的高度

	public NewsTiteTypeWindow(Context context, int windowWidth,
			int windowHeight, ImageView arrowView,
			List<AppNewsCategotyEntity> categories) {
		this.context = context;
		this.arrowView = arrowView;
		this.categories = categories;
		this.windowWidth = windowWidth;
		this.windowHeight=windowHeight;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.quote_toptypes_window, null);
		// 初始化PopWindow的宽度和高度
		popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// 设置背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// 设置动画
		popupWindow.setAnimationStyle(R.style.AnimationPreview);	
		gridView = (GridView) contentView
				.findViewById(R.id.quote_top_types_gview);
		// With a null or empty list the grid keeps the height from its layout. Otherwise
		// itemNumberRows ends up as a pixel height: ceil(size/3) rows of 50dp each, and 1 or 2
		// categories give one row. Example: 7 categories give 7/3 = 2 with remainder 1, so 3 rows;
		// at density 3 that is 3 × 150 = 450px, which becomes 400px if windowHeight is 800.
		if(this.categories!=null&&this.categories.size()>0){
			int itemHeight=DensityUtils.dip2px(context, 50);
			int itemNumberRows=this.categories.size()/3;
			if(this.categories.size()%3==0){
				if(itemNumberRows!=0){
					itemNumberRows*=itemHeight;
				}else{
					itemNumberRows=itemHeight;
				}
			}else{
				if(itemNumberRows!=0){
					itemNumberRows=(itemNumberRows+1)*itemHeight;
				}else{
					itemNumberRows=itemHeight;
				}
			}
			if(itemNumberRows>windowHeight/2){
				itemNumberRows=windowHeight/2;
			}
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemNumberRows));
		}
		View cancelView = contentView.findViewById(R.id.top_types_popwin_cancel);
		// Created once and replayed on the grid each time togglePopup opens the popup.
		gridAnimation = AnimationsUtils.createTranslateAnimation(500);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		adapter = new TypeAdapter();
		gridView.setAdapter(adapter);
		// The position is stored before notifyDataSetChanged so that the redraw highlights the new
		// item; dismiss then fires the dismiss listener, which resets the arrow.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedPosition = position;
				if (itemClickListener != null) {
					itemClickListener.onMarketTypeItemClick(selectedPosition);
				}
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});
		// Runs on every dismissal, including cancel, an item tap, an outside touch and
		// togglePopup, so the arrow always returns to pointing down.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				NewsTiteTypeWindow.this.arrowView.setImageResource(R.drawable.arrow_down);
			}
		});
	}

	/**
	 * Changes only the highlight; the item click listener is not called.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示PopWin
	 */
	public void togglePopup(View item) {
		if (!popupWindow.isShowing()) {
			gridView.startAnimation(gridAnimation);
			arrowView.setImageResource(R.drawable.arrow_up);
			popupWindow.showAsDropDown(item);
		} else {
			arrowView.setImageResource(R.drawable.arrow_down);
			popupWindow.dismiss();
		}
	}

	/**
	 * 设置条目的点击事件
	 */
	public void setItemClickListener(MarketTypeItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Draws one cell per category; getItem and getItemId both return the position, not the entity.
	 */
	private class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return categories == null ? 0 : categories.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hot_type, parent, false);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.hot_type_item_tv_type);
				holder.titleView.setBackgroundResource(R.drawable.user_left_shape);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.item_type_container);
				// Cell width is a third of the window width less 40dp. Example: 1080px wide at
				// density 3 gives (1080 − 120) / 3 = 320px, applied to both the container and the
				// text.
				holder.container.getLayoutParams().width=(windowWidth-DensityUtils.dip2px(context, 40))/3;
				holder.container.getLayoutParams().height=DensityUtils.dip2px(context, 30);
				holder.titleView.getLayoutParams().width=(windowWidth-DensityUtils.dip2px(context, 40))/3;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (selectedPosition == position) {
				holder.titleView.setSelected(true);
				holder.titleView.setTextColor(context.getResources().getColor(R.color.title_red_));
			} else {
				holder.titleView.setSelected(false);
				holder.titleView.setTextColor(context.getResources().getColor(R.color.info_type_nor_txt));
			}
			// 设置文字的大小
			if(categories.get(position).getTitle().length()>5){
				holder.titleView.setTextSize(DensityUtils.px2sp(context,
						DensityUtils.dip2px(context, 8)));
			}else{
				holder.titleView.setTextSize(DensityUtils.px2sp(context,
					DensityUtils.dip2px(context, 12)));
			}
			holder.titleView.setText(categories.get(position).getTitle());
			return convertView;
		}

		private final class ViewHolder {
			public TextView titleView;
			public LinearLayout container;
		}
	}

}
