/*
 * Supplies a grid of upload images for one task; each cell is a square thumbnail with an upload
 * status label. updateImages swaps in a new list and thumbnail mode and refreshes the grid. This
 * lets a caller keep one adapter per grid and only change its data.
 */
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
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;

import java.util.List;

public class TaskImgAdapter extends BaseAdapter {

	private Context context;
	private boolean useLocalThumb;
	private List<UploadImgEntity> images;
	private int imageSize;
	private BitmapManager bitmapManager = new BitmapManager();

	public TaskImgAdapter(Context context,List<UploadImgEntity> imgs,int imageSize,boolean useLocalThumb) {
		this.context = context;
		this.images = imgs;
		this.useLocalThumb=useLocalThumb;
		this.imageSize = imageSize;
	}

	public void updateImages(List<UploadImgEntity> imgs,boolean useLocalThumb) {
		this.images = imgs;
		this.useLocalThumb = useLocalThumb;
		this.notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return (images == null ? 0 : images.size());
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler vh = null;
		if (convertView == null) {
			vh = new ViewHodler();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.task_img_item_layout, parent, false);
			
			vh.image = (ImageView) convertView.findViewById(R.id.task_goods_img);
			vh.statusText = (TextView) convertView.findViewById(R.id.task_img_status_text);
			// The square size is applied only when a cell is inflated, and recycled cells keep it.
			// This works because imageSize is fixed for the adapter's life.
			vh.image.getLayoutParams().width = imageSize;
			vh.image.getLayoutParams().height = imageSize;
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		
		UploadImgEntity entity = images.get(position);
		vh.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// When there is a local thumbnail path, useLocalThumb picks the BitmapManager call that
		// also takes the square placeholder. Without a path, the placeholder resource is set
		// directly.
		if (!StringUtils.isEmpty(entity.getLocalThumbPic())) {
			if (useLocalThumb) {
				bitmapManager.displayWithDefault(vh.image, entity.getLocalThumbPic(), R.drawable.str_default_bg_square);
			}else {
				bitmapManager.display(vh.image, entity.getLocalThumbPic());
			}
			
		} else {
			vh.image.setImageResource(R.drawable.str_default_bg_square);
		}
		vh.statusText.setVisibility(View.VISIBLE);
		// Status 2 shows as uploaded, and both 1 and 4 show as uploading. Any other value,
		// including 0 or 3, shows as waiting to upload.
		if (entity.getUploadStatus() == 2) {
			vh.statusText.setText("已上传");
		}else if (entity.getUploadStatus() == 1) {
			vh.statusText.setText("正在上传...");
		}else if (entity.getUploadStatus() == 4) {
			vh.statusText.setText("正在上传...");
		}else {
			vh.statusText.setText("等待上传");
		}
		
		return convertView;
	}

	/**
	 * Holds the two views of a cell. It is stored as the cell's tag, so findViewById runs only on
	 * inflation.
	 */
	private class ViewHodler {
		public ImageView image;
		public TextView statusText;
	}

}
