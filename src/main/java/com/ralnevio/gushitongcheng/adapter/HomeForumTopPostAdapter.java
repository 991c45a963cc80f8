package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;

import java.util.List;

/**
 * 首页论坛模块（模板 2）：只列帖子标题、版块名和评论数，置顶帖标“顶”。点击整行回调 OnItemListener。
 */
public class HomeForumTopPostAdapter extends BaseAdapter {

	public interface OnItemListener {
		void onItemClick(int position);
	}

	private Context context;
	private LayoutInflater inflater;
	private List<ForumBBsListBean> posts;
	private OnItemListener itemListener;

	public HomeForumTopPostAdapter(Context context, List<ForumBBsListBean> posts) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.posts = posts;
	}

	public void setOnItemListener(OnItemListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		return posts == null ? 0 : posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_forum_top_post, parent, false);
		}
		TextView top = (TextView) com.ralnevio.gushitongcheng.utils.ViewHolder.get(convertView, R.id.home_forum_top_tag);
		TextView title = (TextView) com.ralnevio.gushitongcheng.utils.ViewHolder.get(convertView, R.id.home_forum_top_title);
		TextView typeName = (TextView) com.ralnevio.gushitongcheng.utils.ViewHolder.get(convertView, R.id.home_forum_top_type);
		TextView commentCount = (TextView) com.ralnevio.gushitongcheng.utils.ViewHolder.get(convertView, R.id.home_forum_top_comment);
		ForumBBsListBean bean = posts.get(position);
		top.setVisibility(bean.isTop == 1 ? View.VISIBLE : View.GONE);
		title.setText(bean.title);
		typeName.setText(bean.type_name);
		commentCount.setText(bean.comment_count + "");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(position);
				}
			}
		});
		return convertView;
	}
}
