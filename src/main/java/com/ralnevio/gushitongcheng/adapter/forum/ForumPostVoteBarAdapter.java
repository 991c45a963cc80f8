package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 帖子列表中的文字投票：每行一个选项，进度条按该选项票数占总票数的比例显示，右侧为票数。
 */
public class ForumPostVoteBarAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ForumVoteChoicesEntity> choices;
	private int voteCount;

	public ForumPostVoteBarAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * @param voteCount total votes of the post, the 100% mark of each bar
	 */
	public void setVoteData(List<ForumVoteChoicesEntity> choices, int voteCount) {
		this.choices = choices;
		this.voteCount = voteCount;
	}

	public void setData(List<ForumVoteChoicesEntity> choices, int voteCount) {
		setVoteData(choices, voteCount);
	}

	public void setChoices(List<ForumVoteChoicesEntity> choices, int voteCount) {
		setVoteData(choices, voteCount);
	}

	@Override
	public int getCount() {
		return choices == null ? 0 : choices.size();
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
			convertView = inflater.inflate(R.layout.item_forum_post_vote_bar, parent, false);
		}
		TextView title = ViewHolder.get(convertView, R.id.forum_post_vote_bar_title);
		ProgressBar bar = ViewHolder.get(convertView, R.id.forum_post_vote_bar_progress);
		TextView count = ViewHolder.get(convertView, R.id.forum_post_vote_bar_count);
		ForumVoteChoicesEntity choice = choices.get(position);
		title.setText((position + 1) + "." + choice.getTitle());
		bar.setMax(voteCount > 0 ? voteCount : 1);
		bar.setProgress(choice.getCount());
		count.setText(choice.getCount() + "票");
		return convertView;
	}
}
