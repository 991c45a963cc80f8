/*
 * Binds text-only vote choices, each with a title, a bare vote count and a checkbox, to list rows,
 * and uses one shared listener for the checkbox and the whole row. Check state is kept on the
 * entities. In mode 1 a click always resets the choice to unchecked; in any other mode it toggles,
 * and for the single-choice type checking one choice unchecks all the others. Each click ends in
 * notifyDataSetChanged so every row's checkbox is redrawn from the entities.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.gushitongcheng.enums.ForumVoteChoiceType;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class ForumDetailTxtChoiceListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ForumVoteChoicesEntity> entities;
	private BitmapParam bitmapParam;
	private CheckClickListen checkListener;
	private int choiceType = 1;
	/**
	 * Only the value 1 is tested; any other value makes clicks toggle the choice.
	 */
	private int mode = 1;// 1 展示模式

	public ForumDetailTxtChoiceListAdapter(Context context,
			List<ForumVoteChoicesEntity> entities, BitmapParam bitmapParam) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.bitmapParam = bitmapParam;
		this.entities = entities;
		this.checkListener = new CheckClickListen();
	}

	public void setChoiceType(int choiceType) {
		this.choiceType = choiceType;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities == null ? null : entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes entities is non-null, unlike getCount; a null list reports zero rows, so this is
		// never reached with it.
		ForumVoteChoicesEntity entity = entities.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_detail_txt_choice_list_item,
					null);
		}
		CheckBox checkbox = ViewHolder.get(convertView, R.id.forum_detail_txt_choice_list_item_checkbox);
		TextView title = ViewHolder.get(convertView, R.id.forum_detail_txt_choice_list_item_title);
		TextView tickets = ViewHolder.get(convertView, R.id.forum_detail_txt_choice_list_item_tickets);

		title.setText(entity.getTitle());
		// Only the number is shown here, with no suffix.
		tickets.setText(String.valueOf(entity.getCount()));
		checkbox.setChecked(entity.ischeck() ? true : false);
		checkbox.setOnClickListener(checkListener);
		// The checkbox and the row root both carry the entity under R.id.key, so a click on either
		// reaches the same choice; the listener reads only that keyed tag.
		checkbox.setTag(R.id.key, entity);
		convertView.setTag(R.id.key, entity);
		convertView.setOnClickListener(checkListener);
		return convertView;
	}

	class CheckClickListen implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 选项勾选事件
			ForumVoteChoicesEntity entity = (ForumVoteChoicesEntity) v.getTag(R.id.key);
			if (mode == 1) {// 如果为展示模式
				// 直接修改状态为false，单击无效
				entity.setIscheck(false);
				// The clicked CheckBox has already toggled itself, so redrawing puts it back to
				// unchecked.
				notifyDataSetChanged();
			} else {
				entity.setIscheck(entity.ischeck() ? false : true);
				// Unchecking a choice changes no other entity, so no choice may end up checked.
				if (choiceType == ForumVoteChoiceType.SINGLE.getValue()
						&& entity.ischeck()) {
					// 如果为单选模式，并且当前为选中状态时，需要把所有选项重置为未选状态
					for (ForumVoteChoicesEntity etity : entities) {
						// 排除当前选项
						if (entity != etity) {
							etity.setIscheck(false);
						}
					}
				}
				notifyDataSetChanged();
			}
		}
	}

}
