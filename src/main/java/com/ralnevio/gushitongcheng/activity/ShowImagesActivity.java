/*
 * Shows a list of image paths from the intent in a fragment-backed pager, titled "n/total" for the
 * visible page. Every path becomes a SelpicImageItem that starts selected and carries the edit
 * flag. setEdit flips the selection of an item by index; when leaving through back or close in
 * edit mode, the still-selected paths return with RESULT_OK.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.ImgPagerAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.SelpicImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 *
 */
public class ShowImagesActivity extends BaseActivity {
	@BindView(id = R.id.img_pager)
	private ViewPager mViewPager;
	@BindView(id = R.id.title)
	private TextView title;
	/**
	 * Starting page from the intent; paging does not change it, only setPosition does.
	 */
	private int position = 0; // 位置
	private boolean isedit; //是否在编辑状态
	private ImgPagerAdapter mAdapter;
	public static final String KEY_IMGLIST = "imgurllist";
	public static final String KEY_EDIT = "edit";
	public static final String KEY_POSITION = "position";
	public static final String KEY_RETURN_IMGLIST = "returnimgurllist";
	private List<String> myurlList; // 照片列表
	private List<SelpicImageItem> urlList; // 照片列表
	/**
	 * Cleared by getPosition as a side effect and readable through isUse.
	 */
	private boolean isUse = true;

	@Override
	public void setRootView() {
		setContentView(R.layout.img_pager_act);
	}

	@Override
	public void initData() {
		// A missing or empty list leaves urlList empty, so the title reads "1/0".
		myurlList = getIntent().getStringArrayListExtra(KEY_IMGLIST);
		position = getIntent().getIntExtra(KEY_POSITION, 0);
		isedit = getIntent().getBooleanExtra(KEY_EDIT, false);
		urlList = new ArrayList<>();
		if (!StringUtils.isEmpty(myurlList)) {
			for (int i = 0; i < myurlList.size(); i++) {
				SelpicImageItem item = new SelpicImageItem();
				item.imagePath = myurlList.get(i);
				// Each item starts selected, so closing without changes returns the full list.
				item.isSelected = true;
				item.isedit = isedit;
				urlList.add(item);
			}
		}
	}

	@Override
	public void initWidget() {
		init();
	}

	private void init() {
		// Position 2 of five images shows "3/5".
		title.setText((position + 1) + "/" + urlList.size());
		mAdapter = new ImgPagerAdapter(getSupportFragmentManager(), urlList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(position);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// This parameter shadows the field, so the title follows the pager while the
				// position field keeps its old value.
				title.setText((position + 1) + "/" + urlList.size());
			}
		});
	}


	/**
	 * 获得当前显示的图片位置，并标记为不再使用
	 */
	public int getPosition() {
		setUse(false);
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 关闭之前返回已经选中的列表
	 */
	public void close() {
		// Only edit mode sets a result; otherwise the activity finishes without setting one.
		if (isedit) {
			ArrayList<String> mylist = new ArrayList<>();
			for (int i = 0; i < urlList.size(); i++) {
				SelpicImageItem item = urlList.get(i);
				if (item.isSelected) {
					mylist.add(item.imagePath);
				}
			}
			Intent it = new Intent();
			it.putStringArrayListExtra(KEY_RETURN_IMGLIST, mylist);
			setResult(RESULT_OK, it);
		}
		finish();
	}

	public boolean isUse() {
		return isUse;
	}

	public void setEdit(boolean isSelected, int index) {
		// index must be a valid position in urlList.
		SelpicImageItem item = urlList.get(index);
		item.isSelected = isSelected;
	}

	public void setUse(boolean isUse) {
		this.isUse = isUse;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through close so the selection can be returned; other keys keep the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
