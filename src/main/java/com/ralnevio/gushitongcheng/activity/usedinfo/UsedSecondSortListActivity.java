/*
 * Shows the second-level categories under one first-level category of used-goods listings and
 * returns the user's pick to the calling screen. initData reads the chosen first-level entity from
 * the launching intent. initTitleBar and initViews both read that entity, so initData must run
 * before initWidget. The sub-categories come from a second extra holding all first-level
 * categories, matched by id, and tapping a row finishes with the parent and child ids as integers.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.UsedSecondSortListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.data.used.UsedSecondSortEntity;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

public class UsedSecondSortListActivity extends BaseActivity {
    /**
     * Result code passed to setResult instead of RESULT_OK, so the caller must check for 200.
     */
    public static final int TYPE_CODE = 200;
    public static final String TYPE_OBJ = "sortEntity";
    public static final String TYPE_ID = "sortEntityIDs";

	private UsedSecondSortListAdapter secondSortListAdapter;
	private List<UsedSecondSortEntity> secondSortList;

	private AppUsedSortEntity sortEntity;


	@BindView(id = R.id.used_second_sort_list_lv)
	private ListView mListView;

	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		// Without a first-level entity in the intent, the generic sort title bar is shown instead
		// of one titled with the category.
		if (sortEntity != null) {
			TitleBarUtils.initUsedSecondSortTitleBar(this,sortEntity.getTitle());
		}else {
			TitleBarUtils.initUsedSortTitleBar(mActivity);
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_used_sort_list);
	}

	private void initViews() {
		// 初始化二级分类数据
		secondSortList = new ArrayList<UsedSecondSortEntity>();
		List<AppUsedSortEntity> categoryType = (List<AppUsedSortEntity>) getIntent().getSerializableExtra("USED_CATEGORY_TYPE");

		List<UsedSecondSortEntity> mList = new ArrayList<UsedSecondSortEntity>();

		// If either extra is missing, mList stays the empty list and the screen shows no rows.
		if (sortEntity != null && categoryType !=null) {
			for (AppUsedSortEntity appUsedSortEntity : categoryType) {
				if (sortEntity.getId().equals(appUsedSortEntity.getId())) {
					mList =  appUsedSortEntity.getSub();
					break;
				}
			}
		}
		
		if (!mList.isEmpty()) {
			for (UsedSecondSortEntity usedSecondSortEntity : mList) {
				// Rows whose id is empty or the string "0" are left out.
				if (!StringUtils.isEmpty(usedSecondSortEntity.getId()) && !"0".equals(usedSecondSortEntity.getId())) {
					secondSortList.add(usedSecondSortEntity);
				}
			}
		}

		secondSortListAdapter = new UsedSecondSortListAdapter(mContext,secondSortList);
		mListView.setAdapter(secondSortListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
				UsedSecondSortEntity entity = secondSortList.get(position);
				// Both ids are strings parsed with Integer.valueOf, so a parent_id of "3" and an
				// id of "12" give {3, 12}.
				int[] sortIDs = {Integer.valueOf(entity.getParent_id()), Integer.valueOf(entity.getId())};
				Intent it = new Intent();
				it.putExtra(TYPE_ID, sortIDs);//返回一级和二级分类
				setResult(TYPE_CODE, it);
				finish();
			}
		});
	}
	
	@Override
	public void initData() {
		sortEntity = (AppUsedSortEntity) getIntent().getSerializableExtra(TYPE_OBJ);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

}
