package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishVoteChoicesItem;

import java.util.List;

/**
 * 发布投票时的选项列表：每行一个选项描述输入框（输入即写回该选项）和删除按钮；图片投票（choiceType 1）时另有
 * 选图按钮，已选的图片显示在按钮上。两个按钮（btn_addpic、btn_del）以 tag_key_obj 为键带着该选项，点击交给
 * setOnItemBtnClickListener 设置的监听。
 */
public class ForumPublishVoteChoiceGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ForumPublishVoteChoicesItem> items;
	private BitmapParam bitmapParam;
	private BitmapManager bitmapManager = new BitmapManager();
	private View.OnClickListener itemBtnClickListener;
	/**
	 * 1 picture vote, 0 text only.
	 */
	private int choiceType = 1;

	public ForumPublishVoteChoiceGridAdapter(Context context, List<ForumPublishVoteChoicesItem> items, BitmapParam bitmapParam) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.bitmapParam = bitmapParam;
	}

	public void setOnItemBtnClickListener(View.OnClickListener itemBtnClickListener) {
		this.itemBtnClickListener = itemBtnClickListener;
	}

	public void setChoiceType(int choiceType) {
		this.choiceType = choiceType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
			convertView = inflater.inflate(R.layout.item_forum_publish_vote_choice, parent, false);
			holder.indexText = (TextView) convertView.findViewById(R.id.choice_index_tv);
			holder.descEdit = (EditText) convertView.findViewById(R.id.choice_desc_et);
			holder.addPicImage = (ImageView) convertView.findViewById(R.id.btn_addpic);
			holder.deleteView = convertView.findViewById(R.id.btn_del);
			if (bitmapParam != null) {
				holder.addPicImage.getLayoutParams().width = bitmapParam.getWidth();
				holder.addPicImage.getLayoutParams().height = bitmapParam.getHeight();
			}
			holder.descWatcher = new DescWatcher();
			holder.descEdit.addTextChangedListener(holder.descWatcher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ForumPublishVoteChoicesItem item = items.get(position);
		holder.descWatcher.item = null;
		holder.indexText.setText("选项" + (position + 1));
		holder.descEdit.setText(item.getDesc());
		holder.descWatcher.item = item;
		if (choiceType == 1) {
			holder.addPicImage.setVisibility(View.VISIBLE);
			String path = StringUtils.isEmpty(item.getLocalthbPic()) ? item.getLocalPic() : item.getLocalthbPic();
			if (StringUtils.isEmpty(path)) {
				holder.addPicImage.setImageResource(R.drawable.icon_add_image);
			} else if (bitmapParam != null) {
				bitmapManager.displaySized(holder.addPicImage, path, bitmapParam.getWidth(), bitmapParam.getHeight());
			} else {
				bitmapManager.displayImage(holder.addPicImage, path);
			}
		} else {
			holder.addPicImage.setVisibility(View.GONE);
		}
		holder.addPicImage.setTag(R.id.tag_key_obj, item);
		holder.deleteView.setTag(R.id.tag_key_obj, item);
		holder.addPicImage.setOnClickListener(itemBtnClickListener);
		holder.deleteView.setOnClickListener(itemBtnClickListener);
		return convertView;
	}

	private static class DescWatcher implements TextWatcher {
		ForumPublishVoteChoicesItem item;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (item != null) {
				item.setDesc(s.toString());
			}
		}
	}

	private static class ViewHolder {
		TextView indexText;
		EditText descEdit;
		ImageView addPicImage;
		View deleteView;
		DescWatcher descWatcher;
	}
}
