package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.forum.ForumCostItem;

import java.util.List;

/**
 * 活动费用档次列表：每行一个档次的费用和人数输入框，输入即写回该档次。
 * 删除图标（id layout_forum_cost_layout_del_iv）的 tag 是该行的 ForumCostItem，点击交给调用方。
 */
public class ForumPublishCostListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ForumCostItem> costItems;
	private TextWatcher changeWatcher;
	private View.OnClickListener onClickListener;

	/**
	 * @param changeWatcher also told of every input change; may be null
	 */
	public ForumPublishCostListAdapter(Context context, List<ForumCostItem> costItems, TextWatcher changeWatcher) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.costItems = costItems;
		this.changeWatcher = changeWatcher;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return costItems == null ? 0 : costItems.size();
	}

	@Override
	public Object getItem(int position) {
		return costItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_forum_cost_layout_item, parent, false);
			holder.titleText = (TextView) convertView.findViewById(R.id.layout_forum_cost_layout_title_tv);
			holder.costEdit = (EditText) convertView.findViewById(R.id.layout_forum_cost_layout_cost_et);
			holder.countEdit = (EditText) convertView.findViewById(R.id.layout_forum_cost_layout_count_et);
			holder.deleteView = convertView.findViewById(R.id.layout_forum_cost_layout_del_iv);
			holder.costWatcher = new ItemWatcher(true);
			holder.countWatcher = new ItemWatcher(false);
			holder.costEdit.addTextChangedListener(holder.costWatcher);
			holder.countEdit.addTextChangedListener(holder.countWatcher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ForumCostItem costItem = costItems.get(position);
		// The watchers are detached from the item while the texts are refilled, so refilling does
		// not write the old row's texts into the new item.
		holder.costWatcher.item = null;
		holder.countWatcher.item = null;
		holder.titleText.setText("档次" + (position + 1));
		holder.costEdit.setText(costItem.getCost());
		holder.countEdit.setText(costItem.getCount());
		holder.costWatcher.item = costItem;
		holder.countWatcher.item = costItem;
		holder.deleteView.setTag(costItem);
		holder.deleteView.setOnClickListener(onClickListener);
		return convertView;
	}

	private class ItemWatcher implements TextWatcher {
		private final boolean cost;
		ForumCostItem item;

		ItemWatcher(boolean cost) {
			this.cost = cost;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (item == null) {
				return;
			}
			if (cost) {
				item.setCost(s.toString().trim());
			} else {
				item.setCount(s.toString().trim());
			}
			if (changeWatcher != null) {
				changeWatcher.afterTextChanged(s);
			}
		}
	}

	private static class ViewHolder {
		TextView titleText;
		EditText costEdit;
		EditText countEdit;
		View deleteView;
		ItemWatcher costWatcher;
		ItemWatcher countWatcher;
	}
}
