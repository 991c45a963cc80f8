package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.NewsBean;

import java.util.List;

/**
 * 首页同城资讯模块（模板 2）：标题、日期，有图的资讯在右侧显示缩略图。
 */
public class HomeCityNewsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<NewsBean> news;
	private BitmapManager bitmapManager = new BitmapManager();

	public HomeCityNewsAdapter(Context context, List<NewsBean> news) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.news = news;
	}

	/**
	 * Replaces the shown news; call notifyDataSetChanged afterwards.
	 */
	public void setNews(List<NewsBean> news) {
		this.news = news;
	}

	@Override
	public int getCount() {
		return news == null ? 0 : news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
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
			convertView = inflater.inflate(R.layout.item_home_city_news, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.home_news_image);
			holder.title = (TextView) convertView.findViewById(R.id.home_news_title);
			holder.date = (TextView) convertView.findViewById(R.id.home_news_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean bean = news.get(position);
		holder.title.setText(bean.getTitle());
		holder.date.setText(StringUtils.formatTime(bean.getDate()));
		if (StringUtils.isEmpty(bean.getImage())) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			bitmapManager.displayImage(holder.image, bean.getImage());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
		TextView date;
	}
}
