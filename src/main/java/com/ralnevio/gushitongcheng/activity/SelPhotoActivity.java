/*
 * Shows the photos of one album bucket in a grid and lets the user either pick several of them or
 * pick one to crop. The bucket arrives as a serializable extra from SelPicDictionaryActivity. The
 * caller's extras decide the mode through isSelIcon: in crop mode a tap starts the system crop and
 * the cropped bitmap comes back Base64-encoded; otherwise taps toggle selection into local lists.
 * Those local lists are copied into the shared Bimp lists only when the title bar's right button
 * is pressed. Thumbnails load lazily for the visible range, recorded by the scroll listener.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.cache.AlbumHelper;
import com.ralnevio.gushitongcheng.cache.FileDeskAllocator;
import com.ralnevio.gushitongcheng.cache.ImageHelper;
import com.ralnevio.gushitongcheng.cache.ImageLoaderManager;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ImageBucket;
import com.ralnevio.gushitongcheng.data.forum.SelpicImageItem;
import com.ralnevio.gushitongcheng.utils.Bimp;
import com.ralnevio.gushitongcheng.utils.BitmapCache;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册图片界面
 *
 */
public class SelPhotoActivity extends BaseActivity {

    /**
	 * 其他界面的标识
	 */
	private Bundle bundle;
	private BitmapCache cache;
	private String TAG = "SelPhotoActivity";
	/**
	 * Counts photos already in Bimp.selectedPaths plus those toggled on here, and is shown in the
	 * title; for example, with 2 paths already in Bimp and one tap here, the title shows 3 against
	 * the limit.
	 */
	private int selectTotal = 0;
	/**
	 * Paths selected on this screen only; curthbListStr holds their thumbnails, added and removed
	 * in the same order, and both go into Bimp only on confirm.
	 */
	private List<String> curListStr = new ArrayList<String>();
	private List<String> curthbListStr = new ArrayList<String>();
	/**
	 * UI相关于
	 */
	@BindView(id = R.id.title_lay)
	private RelativeLayout mTitleLay;
	private PublicTitleBarBuilder mTitleBar;

	@BindView(id=R.id.gridview,click = false)
	private IGridView gridView;
	@BindView(id=R.id.yulan,click = true)
	private TextView yulan;
	@BindView(id=R.id.queding,click = true)
	private TextView queding;
	
private AlbumHelper helper;
	
	private ImageBucket imageBucket;
	private List<SelpicImageItem> dataList;
	
	/**
	 * Lets onScroll load the first screen's images once, so they appear without waiting for a
	 * scroll to end.
	 */
	private boolean firstGetview = true;

	/**===================================== 1. Base Abstract part================================== */

	@Override
	public void initData() {
		super.initData();

		bundle = getIntent().getExtras();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_sel_pic_select);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initView();
	}

	private void initTitleBar() {
		// Right-hand text is the current count against Constant.TakePhotoImages.maxCount; it is
		// rebuilt the same way after each toggle.
		String titleName = ResourceFormat.format(mContext, R.string.select_center_tip, selectTotal,Constant.TakePhotoImages.maxCount);
		// Crop mode gets a bar with no titles and no confirm listener, so a crop result is the
		// only way this screen returns data in that mode.
		if (isSelIcon())
			mTitleBar = TitleBarUtils.createTitleBar(mActivity,mTitleLay,null,null);
		else {
			mTitleBar = TitleBarUtils.createTitleBar(mActivity,mTitleLay,imageBucket.bucketName,titleName);
			mTitleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
				@Override
				public void onRightClick(View mRightView, Object... extras) {
					// Confirm commits this screen's choices to the shared lists and returns
					// RESULT_OK with no data; the caller reads Bimp.
					Bimp.selectedPaths.addAll(curListStr);
					Bimp.selectedThumbnails.addAll(curthbListStr);
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		}
	}
	
	private void initView(){
		// Seeds the count with earlier selections so the limit covers the whole set, not just this
		// bucket.
		selectTotal += Bimp.selectedPaths.size();
    	// Must be read before initTitleBar, which uses the bucket name for the title.
    	imageBucket = (ImageBucket) getIntent().getSerializableExtra(SelPicDictionaryActivity.EXTRA_IMAGEBUCKET);
		initTitleBar();
		
		cache = new BitmapCache();
		helper = AlbumHelper.getInstance();
		helper.init(getApplicationContext());
		dataList = imageBucket.imageList;
		
		gridView.setAdapter(new PhototAdapter());
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				Log.d(TAG, "onScrollStateChanged" + scrollState);
				if (scrollState == SCROLL_STATE_IDLE) {
					// When scrolling stops, images are loaded for the range last recorded by
					// onScroll.
					showItemPic();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.d(TAG, "onScroll" + firstVisibleItem + "," + visibleItemCount
						+ "," + totalItemCount);
				// Records the visible window consumed by showItemPic; end_index is exclusive.
				start_index = firstVisibleItem;
				end_index = firstVisibleItem + visibleItemCount;
				if (firstGetview && visibleItemCount > 0) {
					firstGetview = false;
					showItemPic();
				}
			}
		});
	}
	

	
	/**
	 * 当选择照片的总数大于最大限值后，所有的checkbox均为不可选。
	 * 可反选，反选后可以继续选择。
	 */
	private void noSel(Holder holder,String str,String thumstr){
		holder.checkIcon.setImageBitmap(null);
		
		holder.maskView.setBackgroundColor(0x00000000);
		selectTotal--;
		curListStr.remove(str);
		curthbListStr.remove(thumstr);
		Bimp.selectedPaths.remove(str);//取出值确保移出
		Bimp.selectedThumbnails.remove(thumstr);//取出值确保移出
		String titleName = ResourceFormat.format(mContext, R.string.select_center_tip, selectTotal,Constant.TakePhotoImages.maxCount);
		mTitleBar.setRightText(titleName);
		mTitleBar.refresh();

	}
	
	/**
	 * 清理缓存
	 */
	private void recyle(){
		// Detaches bitmaps from the visible cells and empties the memory cache; any exception is
		// swallowed so onDestroy always reaches System.gc().
		try {
			for (int i = 0; i < gridView.getChildCount(); i++) {
				View view = gridView.getChildAt(i);
				ImageView iv = (ImageView) view.findViewById(R.id.image);
				iv.setImageBitmap(null);
			}
			cache.getMemoryCache().clear();
		} catch (Exception e) {
		}
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		// Only a non-null result is handled.
		case REQUEST_CODE_CROP:
			if (data != null)
				setPicToView(data);
			break;
		}
	};
	
	/**
	 * Grid adapter over dataList; each cell's thumbnail ImageView is tagged with its imagePath,
	 * which showItemPic and the callback use to find and match cells.
	 */
	class PhototAdapter extends BaseAdapter{
		
		
		@Override
		public int getCount() {
			// A null or empty bucket list yields an empty grid rather than a crash.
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
			
			final Holder holder;
			if(convertView == null){
				holder = new Holder();
				convertView = LayoutInflater.from(SelPhotoActivity.this).inflate(R.layout.item_image_grid, null);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_iv);
				holder.maskView = (TextView) convertView.findViewById(R.id.item_mask);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// A recycled cell first gets the placeholder so it never shows an image from its
			// previous position until the real thumbnail loads.
			holder.thumbnail.setImageResource(R.drawable.touxiang);
			final SelpicImageItem item = dataList.get(position);
			holder.thumbnail.setTag(item.imagePath);
			
			
			
			// Selection state is recomputed from both lists on every bind, because cells are
			// reused and the item flag alone could be stale after leaving this screen.
			if (Bimp.selectedPaths.contains(item.imagePath) || curListStr.contains(item.imagePath)) {
				item.isSelected = true;
			}else{
				item.isSelected = false;
			}
			if (item.isSelected) {
				holder.checkIcon.setImageResource(R.drawable.icon_data_select);
				holder.maskView.setBackgroundResource(R.drawable.check_bg);
			} else {
				holder.checkIcon.setImageBitmap(null);
				holder.maskView.setBackgroundColor(0x00000000);
			}
			
			final Holder viewHolder = holder;
			holder.thumbnail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String path = dataList.get(position).getImagePath();
					String thumb = dataList.get(position).getThumbnailPath();
					//过滤空路径
                    if(StringUtils.isBlank(thumb)){
                    	// Falls back to the full image path when the item has no thumbnail path.
                    	thumb = path;
                    }            
                    boolean isValid = false;
        			// A tap does nothing unless the path names an existing regular file.
        			if (!StringUtils.isEmpty(path)) {
        				File file = new File(path);
        				if (file.exists() && file.isFile()) {
        					isValid = true;
        				}
        			}
	    			if (isValid) {
	    				if(isSelIcon()){
	    					startPhotoZoom(Uri.fromFile(new File(path)));
	    				}else{
		    				// Below the limit a tap toggles freely. At the limit, a tap can only
		    				// deselect; for example, with limit N and count N, tapping a selected
		    				// photo drops the count to N-1, while tapping an unselected one only
		    				// shows the toast.
		    				if (selectTotal < Constant.TakePhotoImages.maxCount) {
								item.isSelected = !item.isSelected;
								if (item.isSelected) {
									viewHolder.checkIcon.setImageResource(R.drawable.icon_data_select);
									viewHolder.maskView.setBackgroundResource(R.drawable.check_bg);
									selectTotal++;
									//将当前数据也添加到临时集合。（发动态时，点击删除缩略图的情况）
									curListStr.add(path);
									curthbListStr.add(thumb);
									String titleName = ResourceFormat.format(mContext, R.string.select_center_tip, selectTotal,Constant.TakePhotoImages.maxCount);
									mTitleBar.setRightText(titleName);
									mTitleBar.refresh();
								} else if (!item.isSelected) {
									noSel(viewHolder,path,thumb);
								}
							} else if (selectTotal >= Constant.TakePhotoImages.maxCount){
								if(item.isSelected){
									item.isSelected = !item.isSelected;
									noSel(viewHolder,path,thumb);
								}else{
									ViewInject
									.toast("最多只能选择" + Constant.TakePhotoImages.maxCount + "张");
								}
								
								
							}
	    				}
	    			}
	    		}//点击事件
		});
			
				return convertView;
			}
	
		}
	
		
		private int start_index, end_index;
		class Holder{
			private ImageView thumbnail;
			private ImageView checkIcon;
			private TextView maskView;
		}
	
		
	/**
	 * 显示当前屏幕中图片
	 */
		private void showItemPic(){
		
			// Advances start_index itself, so a second call before the next onScroll loads nothing
			// more; each visible item is found through the imagePath tag set in getView.
			for (; start_index < end_index;) {
						
						SelpicImageItem item = dataList.get(start_index);
			
						ImageView imageview = (ImageView) gridView.findViewWithTag(item.imagePath);
							cache.display(imageview, item.thumbnailPath, item.imagePath,
									callback);
				start_index++;
					}
		}
	/**
	 * Request code matched in onActivityResult for the crop result.
	 */
	private static final int REQUEST_CODE_CROP = 5;
	
	/**
	 * Sets the bitmap only when the first extra equals the view's current tag, so an image that
	 * finishes loading after its cell was reused for another item is dropped.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void onImageLoaded(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					
							imageView.setImageBitmap(bitmap);

				} else {
					Log.e(TAG, "callback, bmp not match");
				}
			} else {
				Log.e(TAG, "callback, bmp null");
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recyle();
	}
	
	public void startPhotoZoom(Uri uri) {
		// Asks the system cropper for a 1:1, 150x150 crop with return-data, so the result extras
		// carry the bitmap under "data" for setPicToView.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}
	
	private void setPicToView(Intent picdata) {
		// Saves the crop as a PNG named by the current time in milliseconds, then returns it
		// Base64-encoded under "data" and finishes. SelPicDictionaryActivity forwards that result
		// to its own caller.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo == null)
				return;

			String name = System.currentTimeMillis() + ".png";

			ImageLoaderManager.getInstance(SelPhotoActivity.this).saveBitmap(name,
					photo);
			String attachemntPath = FileDeskAllocator.getDir(this, false)
					.getPath()
					+ File.separator + name;
			String str = ImageHelper.bitmapToBase64(photo);
			Intent data = new Intent();
			data.putExtra("data", str);

			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	private boolean isSelIcon(){
		// True only when the caller's extras carry FROM_USERINFO under FROM; a null bundle means
		// multi-select mode.
		return bundle != null && SelPicDictionaryActivity.FROM_USERINFO.equals(bundle.getString(SelPicDictionaryActivity.FROM));
	}
}
