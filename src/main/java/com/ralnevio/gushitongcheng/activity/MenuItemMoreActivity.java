/*
 * Lists the home screen's app shortcuts in a grid. initData copies the shortcuts from the
 * application's home result and pads them with blank entries to a multiple of four. initWidget
 * hands that list to MenuListAdapter together with the screen size. A click on an entry with an id
 * records it in preferences and opens either its URL or its in-app mapping, and onDestroy clears
 * the images still shown in the grid.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.adapter.MenuListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuItemMoreActivity extends BaseActivity {

	private HomeResultBean homeResultBean;
	private GridView mMenuList;
	private MenuListAdapter adapter;
	
	private List<AppShortcutEntity> mShortcuts;
	
	// 补齐空白项，使数量为 num 的整数倍
	private void bcdata(List<AppShortcutEntity> data,int num){
		if (data == null || data.isEmpty()) {
		} else {
			// Example: 10 entries with num 4 leave a remainder of 2, so 2 blanks are added to
			// reach 12. Null or empty input and exact multiples add nothing, and num must be above
			// zero.
			int a = data.size() % num;
			if (a > 0) {
				for (int i = 0; i < num - a; i++) {
					AppShortcutEntity shortcut = new AppShortcutEntity();
					data.add(shortcut);
				}
			}
		}
	}

	@Override
	public void initData() {
		super.initData();
		
		homeResultBean = mAppcation.getHomeResultBean();
		
		// Copying into a fresh list keeps the padding entries out of the list held by the home
		// result bean.
		mShortcuts = new ArrayList<AppShortcutEntity>();
		if(homeResultBean.getmShortcuts() != null){
			mShortcuts.addAll(homeResultBean.getmShortcuts());
		}
		
		bcdata(mShortcuts, 4);
		
	}
	
	public void initTitleBar() {
		TitleBarUtils.setupTitleBar(mActivity);
	}

	
	@Override
	public void initWidget() {
		super.initWidget();
		
		initTitleBar();
		
		mMenuList = (GridView) findViewById(R.id.menu_list);
		
		int screen_width = getWindowManager().getDefaultDisplay().getWidth();
		int screen_height = getWindowManager().getDefaultDisplay().getHeight();
		adapter = new MenuListAdapter(mContext, mShortcuts,screen_width,screen_height);
		mMenuList.setAdapter(adapter);
		mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (!isNetwork()) {
					return;
				}
				
				AppShortcutEntity shortcut = mShortcuts.get(position);
				// Only entries with a non-empty id react; the click is stored under a preference
				// key built from that id before the grid is redrawn.
				if(!StringUtils.isEmpty(shortcut.getId())){
					mPlateformPreference.put(
							String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s", shortcut.getId()), 1);
					adapter.notifyDataSetChanged();
					
					if(shortcut != null && shortcut.getUrl() != null && shortcut.getUrl().length() != 0){
						MappingUtils.openUrl(mContext, shortcut.getUrl(), shortcut.getTitle());
					} else {
						// With no URL the entry's mapping is opened, and this screen closes when
						// openMapping returns true.
						boolean finish = MappingUtils.openMapping(mContext, shortcut.getMapping());
						if(finish){
							finish();
						}
					}
				}
				
			}
		});
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.active_menu_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMenuList != null) {
			// Visits only the views currently attached to the grid; each image is tagged with
			// R.id.recycler and its bitmap dropped.
			for (int i = 0; i < mMenuList.getChildCount(); i++) {
				ImageView menuImage = (ImageView) mMenuList.getChildAt(i)
						.findViewById(R.id.menu_image);
				if (menuImage != null) {
					menuImage.setTag(R.id.recycler, true);
					menuImage.setImageBitmap(null);
				}
			}
		}
	}

}
