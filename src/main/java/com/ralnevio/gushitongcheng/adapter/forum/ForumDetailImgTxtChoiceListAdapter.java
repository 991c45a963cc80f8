/*
 * Binds vote choices, each with a title, a vote count, a thumbnail and a checkbox, to list rows,
 * and handles all their clicks through one shared listener. Check state is kept on the entities
 * themselves, and every change calls notifyDataSetChanged so that all rows are redrawn from it.
 * The listener reads the mode and choiceType fields when a click happens, so setMode and
 * setChoiceType take effect on the next click. Tapping a picture opens ShowImagesActivity with the
 * full-size pictures of all choices.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImagesActivity;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.gushitongcheng.enums.ForumVoteChoiceType;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailImgTxtChoiceListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ForumVoteChoicesEntity> entities;
	private BitmapManager imageManager = new BitmapManager();
	private BitmapParam bitmapParam;
	/**
	 * One instance serves every checkbox, content area and picture in all rows; it tells them
	 * apart by view id and gets the entity or row index from the view's tag.
	 */
	private CheckClickListen checkListener;
	/**
	 * Compared with ForumVoteChoiceType.SINGLE's value in the listener; any other value lets
	 * several choices stay checked at once.
	 */
	private int choiceType = 1;
	/**
	 * Only the value 1 is tested: in that mode a click cannot check anything, and any other value
	 * makes choices toggleable.
	 */
	private int mode = 1;// 1 展示模式

	public ForumDetailImgTxtChoiceListAdapter(Context context,
			List<ForumVoteChoicesEntity> entities, BitmapParam bitmapParam) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.bitmapParam = bitmapParam;
		this.entities = entities;
		this.checkListener = new CheckClickListen();
	}
	
	/**
	 * Collects only non-empty pic URLs, in list order, and opens the full-size viewer at the image
	 * of the choice at the given position. A null or empty list opens nothing.
	 */
	private void showImages(List<ForumVoteChoicesEntity> choicelist, int position){
		if (choicelist != null && !choicelist.isEmpty()) {
			ArrayList<String> images = new ArrayList<String>();
			// Starts at the row index and moves left once for each earlier choice without a
			// picture, because those choices are left out of the images list.
			int imagePosition = position;
			int index = 0;
			for (ForumVoteChoicesEntity entity : choicelist) {
				if (!StringUtils.isNullOrEmpty(entity.getPic())) {
					images.add(entity.getPic());
				} else if (index < position) {
					imagePosition--;
				}
				index++;
			}
			Intent itent = new Intent(context, ShowImagesActivity.class);
			itent.putExtra("position", imagePosition);
			itent.putExtra("edit", false);
			itent.putStringArrayListExtra("imgurllist", images);
			context.startActivity(itent);
		}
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
		// Unlike getCount, this assumes entities is non-null; a list only asks for positions below
		// getCount, so a null or empty list never reaches here.
		ForumVoteChoicesEntity entity = entities.get(position);
		if (convertView == null) {
			// A recycled convertView is reused as is, so every view below is set on each call and
			// nothing from the previously shown choice stays.
			convertView = inflater.inflate(R.layout.forum_detail_img_txt_choice_list_item,
					null);
		}
		CheckBox checkbox = ViewHolder.get(convertView, R.id.forum_detail_img_txt_choice_list_item_checkbox);
		TextView title = ViewHolder.get(convertView, R.id.forum_detail_img_txt_choice_list_item_title);
		TextView tickets = ViewHolder.get(convertView, R.id.forum_detail_img_txt_choice_list_item_tickets);
		ImageView pic = ViewHolder.get(convertView, R.id.forum_detail_img_txt_choice_list_item_pic);
		View content = ViewHolder.get(convertView, R.id.forum_detail_img_txt_choice_list_item_content);
		
		// With a bitmapParam the picture is forced to that fixed width and height; without one,
		// the layout's own size is kept.
		if (bitmapParam != null) {
			pic.getLayoutParams().height = bitmapParam.getHeight();
			pic.getLayoutParams().width = bitmapParam.getWidth();
		}

		title.setText(entity.getTitle());
		tickets.setText(entity.getCount() + "票");
		checkbox.setChecked(entity.ischeck() ? true : false);
		checkbox.setOnClickListener(checkListener);
		// The checkbox and the content area both carry the entity in their plain tag, so clicking
		// either one toggles the same choice. The picture instead stores its row index under
		// R.id.key as a string, which onClick parses back.
		checkbox.setTag(entity);
		content.setTag(entity);
		content.setOnClickListener(checkListener);
		pic.setTag(R.id.key, position + "");
		pic.setOnClickListener(checkListener);
		// The row shows the thumbnail URL, while showImages sends the full pic URLs.
		imageManager.display(pic, entity.getThbpic());
		return convertView;
	}

	class CheckClickListen implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.forum_detail_img_txt_choice_list_item_checkbox
					|| v.getId() == R.id.forum_detail_img_txt_choice_list_item_content) {
				// 选项勾选事件
				ForumVoteChoicesEntity entity = (ForumVoteChoicesEntity) v.getTag();
				if (mode == 1) {// 如果为展示模式
					// 直接修改状态为false，单击无效
					entity.setIscheck(false);
					// A CheckBox toggles itself when clicked, so rebinding all rows sets it back
					// to the entity's unchecked state.
					notifyDataSetChanged();
				} else {
					entity.setIscheck(entity.ischeck() ? false : true);
					// Unchecking a choice changes no other entity, so the list can end with no
					// choice checked.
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
			} else if (v.getId() == R.id.forum_detail_img_txt_choice_list_item_pic) {
				// 查看大图事件
				int position = Integer.parseInt(v.getTag(R.id.key).toString());
				showImages(entities, position);
			}

		}
	}

}
