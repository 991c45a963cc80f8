package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 帖子列表中的图片投票：每格一个选项的缩略图（边长 imageSide）和选项名称，最多 3 格。
 */
public class ForumPostVoteAdapter extends BaseAdapter {

	private static final int MAX_SHOWN = 3;

	private Context context;
	private LayoutInflater inflater;
	private int imageSide;
	private List<ForumVoteChoicesEntity> choices;
	private BitmapManager bitmapManager = new BitmapManager();

	public ForumPostVoteAdapter(Context context, int imageSide) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageSide = imageSide;
	}

	public void setVoteChoices(List<ForumVoteChoicesEntity> choices) {
		this.choices = choices;
	}

	public void setData(List<ForumVoteChoicesEntity> choices) {
		setVoteChoices(choices);
	}

	public void setChoices(List<ForumVoteChoicesEntity> choices) {
		setVoteChoices(choices);
	}

	@Override
	public int getCount() {
		return choices == null ? 0 : Math.min(choices.size(), MAX_SHOWN);
	}

	@Override
	public Object getItem(int position) {
		return choices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_post_vote_image, parent, false);
		}
		ImageView image = ViewHolder.get(convertView, R.id.forum_post_vote_image);
		TextView title = ViewHolder.get(convertView, R.id.forum_post_vote_title);
		image.getLayoutParams().width = imageSide;
		image.getLayoutParams().height = imageSide;
		ForumVoteChoicesEntity choice = choices.get(position);
		bitmapManager.displayWithDefault(image, choice.getThbpic(), R.drawable.default_image);
		title.setText(choice.getTitle());
		return convertView;
	}
}
