/*
 * Lists the device's photo album buckets, each with its first image's thumbnail and a name/count
 * label. The buckets are loaded only after SD card access is granted; a denial closes the screen.
 * Tapping a bucket opens SelPhotoActivity with that bucket and this screen's own extras. A
 * RESULT_OK from it is passed straight back to this screen's caller.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.cache.AlbumHelper;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ImageBucket;
import com.ralnevio.gushitongcheng.utils.BitmapCache;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.List;

/**
 * 选择本地照片分类界面
 * @ClassName: SelPicDictionaryActivity 
 */
public class SelPicDictionaryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
	 * 相册类别的标识
	 */
	public static final String EXTRA_IMAGEBUCKET = "ImageBucket";
	
	public static final String FROM = "SelPicDictionaryActivity_from";
	public static final String FROM_USERINFO = "SelPicDictionaryActivity_fromuserinfo";
	@BindView(id=R.id.picture,click = false)
	private ListView listview;
	private AlbumHelper helper;
	private List<ImageBucket> dataList;
	private BitmapCache cache;
	
	private Bundle bundle;
	
	/**
	 * Placeholder bitmap decoded from the default avatar drawable, held in a static field.
	 */
	public static Bitmap bimap;


	@Override
	public void initData() {
		bundle = getIntent().getExtras();
		initDatas();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sel_pic_dictionary);
	}

	@Override
	public void initWidget() {
		initView();
	}

	/**=====================================2 Private Part =====================================****/

	private void initTitleBar() {
		TitleBarUtils.setTitleText(mActivity,getString(R.string.choose_photos));
	}

	private void initView(){
		initTitleBar();
		cache = new BitmapCache();

		listview = (ListView) findViewById(R.id.picture);
		listview.setAdapter(new PicAdapter());
		listview.setOnItemClickListener(this);
	}
	
	private void initDatas() {
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.touxiang);
		// The list may already be attached when access is granted, so the adapter is notified; if
		// not, the adapter reads dataList when it is set later.
		requestSDCard(new PermissCallback() {
			@Override
			public void onGranted() {
				helper = AlbumHelper.getInstance();
				helper.init(getApplicationContext());
				dataList = helper.getImageBuckets(false);
				if (listview != null && listview.getAdapter() != null) {
					((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
				}
			}

			@Override
			public void onDenied() {
				SelPicDictionaryActivity.this.finish();
			}
		});
	}

	/**
	 * 清理缓存
	 */
	private void recyle(){
		// Same cleanup as in SelPhotoActivity: clears visible thumbnails and the memory cache,
		// ignoring any exception before System.gc().
		try {
			for (int i = 0; i < listview.getChildCount(); i++) {
				View view = listview.getChildAt(i);
				ImageView iv = (ImageView) view.findViewById(R.id.firstimage);
				iv.setImageBitmap(null);
			}
			cache.getMemoryCache().clear();
		} catch (Exception e) {
		}
		System.gc();
	}

	/**
	 * Field shadowed by the onActivityResult parameter, which is why that method compares against
	 * this.requestCode.
	 */
	int requestCode = 1001;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(SelPicDictionaryActivity.this,SelPhotoActivity.class);
		intent.putExtra(EXTRA_IMAGEBUCKET, dataList.get(position));
		if (bundle != null){
			// Forwards the caller's extras, including FROM, so the photo grid picks its crop or
			// multi-select mode from them.
			intent.putExtras(bundle);
		}
		startActivityForResult(intent , requestCode);
	}
	
	
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	};

	
	class PicAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return StringUtils.isListEmpty(dataList) ? 0 :dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			Holder holder;
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(SelPicDictionaryActivity.this).inflate(R.layout.item_image_bucket, null);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.firstimage);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			ImageBucket item = dataList.get(position);

			holder.nameText.setText(ResourceFormat.format(mContext, R.string.photo_name,item.bucketName,item.count));
			if(item.imageList!=null && item.imageList.size() > 0){
				String path = item.imageList.get(0).thumbnailPath;
				String origin = item.imageList.get(0).imagePath;
				// The tag is set to the original path before display, so the callback's tag check
				// matches this bucket's image.
				holder.thumbnail.setTag(origin);
				cache.display(holder.thumbnail, path, origin, callback);
			}else{
				holder.thumbnail.setImageDrawable(getResources().getDrawable(R.drawable.touxiang));
			}
			return convertView;
		}

	}
	class Holder{
		private ImageView thumbnail;
		private TextView nameText;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the photo grid closes this screen; its data, such as the
		// Base64 crop, is returned unchanged.
		if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recyle();
	}

}
