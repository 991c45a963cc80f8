/*
 * Displays one takeaway shop in a screen with a title bar and four tab labels, each of which swaps
 * a fragment into R.id.fragmentLayout. initWidget reads the shop bean from the intent. If the bean
 * has an id but no name, it requests the details and waits for dispatchNetResponse (task 5641);
 * otherwise it calls showdata directly. showdata builds the title bar and opens tab 0 through
 * setSelectStatus. That method creates each fragment lazily and tracks the visible one in
 * baseFragment. msgNumber is shared by the title-bar tip and the popup menu's message badge.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.EmptyLayout;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicExpandTitleBar;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayShopMainActivity extends BaseActivity {

	/**
	 * Key for the shop bean in the launching intent. It is also the argument key for the store and
	 * dynamic fragments; the menu and discuss fragments get the bean under "KEY_SHOP_OBJ" instead.
	 */
	public static final String SHOP_ITEM_KEY = "item_key";

	@BindView(id = R.id.mEmptyLayout)
	private EmptyLayout emptyLayout;

	@BindView(id = R.id.mTitleBarLayout)
	private RelativeLayout mTitleBarLayout;

	@BindView(id = R.id.menuTv, click = true)
	private TextView menuTv;

	@BindView(id = R.id.discussTv, click = true)
	private TextView discussTv;

	@BindView(id = R.id.storeTv, click = true)
	private TextView storeTv;

	@BindView(id = R.id.dynamicTv, click = true)
	private TextView dynamicTv;

	/**
	 * Shop shown by this screen. No tab fragment is created unless it is non-null and has a
	 * non-empty name.
	 */
	private TakeAwayOutShopBean outShopBean;

	private PublicExpandTitleBar titleBar;
	/**
	 * Unread-message count from onMessageNumberLisener. Any value above zero shows the title-bar
	 * tip and is passed to the message menu item.
	 */
	private int msgNumber;
	private LoginBean loginBean;
	private TakeAwayDiscussMainFragment discussMainFragment;

	private TakeAwayShopMenuFragment shopMenuFragment;
	private TakeAwayStoreFragment storeFragment;
	private TakeAwayDynamicFragment dynamicFragment;
	/**
	 * Fragment currently visible in fragmentLayout. The next tab switch hides it, and it is
	 * reassigned only when a fragment is actually shown.
	 */
	private BaseFragment baseFragment;


	/**
	 * Both permission callbacks are empty, so neither outcome changes this screen.
	 */
	private void getLocationData() {
		requestLBS(new PermissCallback() {
			@Override
			public void onGranted() {

			}

			@Override
			public void onDenied() {

			}
		});
	}

	/**
	 * Returns null until a shop is loaded. The share URL is set only when share_url is non-empty;
	 * title, content and image come from the shop's name, address and picture.
	 */
	private ShareObj getShareObj() {
		ShareObj shareObj = null;
		if (outShopBean != null) {
			shareObj = new ShareObj();
			String imgUrl = outShopBean.picture;
			String title = outShopBean.name;
			String content = outShopBean.address;
			if (outShopBean != null) {
				if (!StringUtils.isNullOrEmpty(outShopBean.share_url)) {
					shareObj.setShareUrl(outShopBean.share_url);
				}
			}
			shareObj.setImgUrl(imgUrl);
			shareObj.setTitle(title);
			shareObj.setContent(content);
			shareObj.setShareId(String.valueOf(outShopBean.id));
			shareObj.setShareType(403);
		}
		return shareObj;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The menu fragment is refreshed when the user comes back to this screen, but only if it
		// has already been attached.
		if(shopMenuFragment!=null && shopMenuFragment.isAdded()){
			shopMenuFragment.refreshData(null);
		}
	}

	/**
	 * Reads the login bean from the application. When there is none, it opens the login screen and
	 * returns false.
	 */
	private boolean isLogined() {
		loginBean = mAppcation.getLoginBean();
		if (loginBean == null) {
			showActivity(this, LoginActivity.class);
			return false;
		}
		return true;
	}


	/**
	 * Highlights the label at index 0 to 3 with the theme colour and a bottom drawable, and clears
	 * the other three labels; any other index only loads the drawable. Bounds are set first
	 * because setCompoundDrawables draws with the drawable's existing bounds. Each fragment is
	 * added the first time its tab opens and is only hidden or shown after that, so its state
	 * survives switching. Example: tabs 0, 2, 0 add the menu fragment, then hide it and add the
	 * store fragment, then hide the store fragment and show the menu again.
	 */
	private void setSelectStatus(int index) {
		Drawable drawable = getResources().getDrawable(
				R.drawable.bg_service_selected_shape);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (index) {
			case 0:
				menuTv.setTextColor(getResources().getColor(R.color.theme_highlight));
				discussTv.setTextColor(getResources().getColor(R.color.tab_text_dark));
				storeTv.setTextColor(getResources().getColor(R.color.tab_text_dark));
				dynamicTv.setTextColor(getResources().getColor(R.color.tab_text_dark));
				menuTv.setCompoundDrawables(null, null, null, drawable);
				discussTv.setCompoundDrawables(null, null, null, null);
				storeTv.setCompoundDrawables(null, null, null, null);
				dynamicTv.setCompoundDrawables(null, null, null, null);

				if (outShopBean != null && !StringUtils.isNullOrEmpty(outShopBean.name)) {
					if (shopMenuFragment == null) {
						shopMenuFragment = new TakeAwayShopMenuFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("KEY_SHOP_OBJ", outShopBean);
						shopMenuFragment.setArguments(bundle);
						// The first menu fragment is added without hiding anything, since showdata
						// opens tab 0 before any other fragment exists.
						transaction.add(R.id.fragmentLayout, shopMenuFragment).commit();
					} else {
						transaction.hide(baseFragment).show(shopMenuFragment)
								.commit();
					}
					baseFragment = shopMenuFragment;
				}
				break;
			case 1:
				discussTv.setTextColor(getResources().getColor(R.color.theme_highlight));
				menuTv.setTextColor(getResources().getColor(R.color.tab_text_dark));
				storeTv.setTextColor(getResources().getColor(R.color.tab_text_dark));
				dynamicTv.setTextColor(getResources().getColor(R.color.tab_text_dark));
				discussTv.setCompoundDrawables(null, null, null, drawable);
				menuTv.setCompoundDrawables(null, null, null, null);
				storeTv.setCompoundDrawables(null, null, null, null);
				dynamicTv.setCompoundDrawables(null, null, null, null);

				if (outShopBean != null && !StringUtils.isNullOrEmpty(outShopBean.name)) {
					if (discussMainFragment == null) {
						discussMainFragment = new TakeAwayDiscussMainFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("KEY_SHOP_OBJ", outShopBean);
						discussMainFragment.setArguments(bundle);
						transaction.hide(baseFragment).add(R.id.fragmentLayout,discussMainFragment).commit();
					} else {
						transaction.hide(baseFragment)
								.show(discussMainFragment).commit();
					}
					baseFragment = discussMainFragment;
				}
				break;
			case 2:
				storeTv.setTextColor(getResources().getColor(R.color.theme_highlight));
				discussTv.setTextColor(getResources().getColor(R.color.tab_text_gray));
				menuTv.setTextColor(getResources().getColor(R.color.tab_text_gray));
				dynamicTv.setTextColor(getResources().getColor(R.color.tab_text_dark));
				storeTv.setCompoundDrawables(null, null, null, drawable);
				discussTv.setCompoundDrawables(null, null, null, null);
				menuTv.setCompoundDrawables(null, null, null, null);
				dynamicTv.setCompoundDrawables(null, null, null, null);

				if (outShopBean != null && !StringUtils.isNullOrEmpty(outShopBean.name)) {
					if (storeFragment == null) {
						storeFragment = new TakeAwayStoreFragment();
						Bundle bundle = new Bundle();
						// This tab and tab 3 pass the bean under SHOP_ITEM_KEY, so those fragments
						// must read it with that key.
						bundle.putSerializable(SHOP_ITEM_KEY, outShopBean);
						storeFragment.setArguments(bundle);
						transaction.hide(baseFragment).add(R.id.fragmentLayout,storeFragment).commit();
					} else {
						transaction.hide(baseFragment).show(storeFragment).commit();
					}
					baseFragment = storeFragment;
				}
				break;
			case 3:
				dynamicTv.setTextColor(getResources().getColor(R.color.theme_highlight));
				discussTv.setTextColor(getResources().getColor(R.color.tab_text_gray));
				menuTv.setTextColor(getResources().getColor(R.color.tab_text_gray));
				storeTv.setTextColor(getResources().getColor(R.color.tab_text_dark));
				dynamicTv.setCompoundDrawables(null, null, null, drawable);
				discussTv.setCompoundDrawables(null, null, null, null);
				menuTv.setCompoundDrawables(null, null, null, null);
				storeTv.setCompoundDrawables(null, null, null, null);
				if (outShopBean != null && !StringUtils.isNullOrEmpty(outShopBean.name)) {
					if (dynamicFragment == null) {
						dynamicFragment = new TakeAwayDynamicFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable(SHOP_ITEM_KEY, outShopBean);
						dynamicFragment.setArguments(bundle);
						transaction.hide(baseFragment).add(R.id.fragmentLayout,dynamicFragment).commit();
					} else {
						transaction.hide(baseFragment).show(dynamicFragment).commit();
					}
					baseFragment = dynamicFragment;
				}
				break;
		}

	}

	/**
	 * The popup holds two items taken from MenuUtils, with the current msgNumber set on the
	 * message item. The click callback returns false for every item. The share object is null when
	 * no shop is loaded.
	 */
	private void showMoreItem(View view) {
		List<OMenuItem> menuItems = new ArrayList<OMenuItem>();
		OMenuItem searchMenu = MenuUtils.getMenuItem(1002);
		menuItems.add(searchMenu);
		OMenuItem messageMenu = MenuUtils.getMenuItem(1003);
		messageMenu.setMsgNumber(msgNumber);
		menuItems.add(messageMenu);
		TopNavMenuWindow topMenuWindow = new TopNavMenuWindow(this, menuItems, new MenuItemClickCallBack() {
			@Override
			public boolean onMenuItemClick(OMenuItem item, int position) {
				return false;
			}
		});
		topMenuWindow.setShareObj(getShareObj());
		topMenuWindow.togglePopup(view);
	}

	private void showdata() {
		// The caller must ensure outShopBean is non-null, because its name is read here without a
		// check.
		titleBar = TitleBarUtils.createExpandTitleBar(this, outShopBean.name);

		if (msgNumber > 0 && titleBar != null) {
			titleBar.setMessageTipVisible(true);
		} else {
			if (titleBar != null) {
				titleBar.setMessageTipVisible(false);
			}
		}
		// The right title-bar action anchors the popup on the whole title bar layout, not on the
		// view that was tapped.
		titleBar.setOnRightClickListener(new PublicExpandTitleBar.OnRightClickListener() {
			@Override
			public void onRightClick(View view, Object... args) {
				showMoreItem(mTitleBarLayout);
			}
		});
		setSelectStatus(0);
	}

	/**
	 * Task 5641 is the shop-detail request from initWidget. When url equals "500", statusCode
	 * carries the bean. A non-null bean is stored and shown, and the break skips the toast. A null
	 * bean leaves an empty-titled title bar and empty state 3 with an apology message. For any
	 * other url, a non-null statusCode is shown as a toast.
	 */
	@Override
	protected void dispatchNetResponse(String url, int taskId, String method,
									   Object statusCode) {
		super.dispatchNetResponse(url, taskId, method, statusCode);
		switch (taskId) {

			case 5641:
				cancelProgressDialog();
				if (url.equals("500")) {
					TakeAwayOutShopBean outShopBean = (TakeAwayOutShopBean) statusCode;
					if (outShopBean != null) {
						this.outShopBean = outShopBean;
						showdata();
						break;
					} else {
						titleBar = TitleBarUtils.createExpandTitleBar(this,"");
						titleBar.setOnRightClickListener(new PublicExpandTitleBar.OnRightClickListener() {
							@Override
							public void onRightClick(View view, Object... args) {
								showMoreItem(mTitleBarLayout);
							}
						});
						emptyLayout.setEmptyState(3, "抱歉,该商家暂无数据!");
					}
				}
				if (statusCode != null) {
					ViewInject.toast(statusCode.toString());
				}
				break;
		}
	}

	@Override
	public void widgetClick(View v) {
		// Each of the four labels maps to its tab index, 0 to 3 in layout order.
		switch (v.getId()) {
			case R.id.menuTv:
				setSelectStatus(0);
				break;
			case R.id.discussTv:
				setSelectStatus(1);
				break;
			case R.id.storeTv:
				setSelectStatus(2);
				break;
			case R.id.dynamicTv:
				setSelectStatus(3);
				break;
		}
	}
	@Override
	public void onMessageNumberLisener(int type) {
		msgNumber = type;
		if (titleBar != null && msgNumber > 0) {
			titleBar.setMessageTipVisible(true);
		} else {
			if (titleBar != null) {
				titleBar.setMessageTipVisible(false);
			}
		}
	}
	/**
	 * A bean with a name is shown at once. A bean with an id but no name gets a detail request
	 * under a progress dialog. A missing bean, or one with an id of zero or less, leaves the
	 * screen without a title bar or tabs. The location request runs in every case.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		outShopBean = (TakeAwayOutShopBean) getIntent().getSerializableExtra(
				SHOP_ITEM_KEY);
		if (outShopBean != null && outShopBean.id > 0) {
			if (StringUtils.isNullOrEmpty(outShopBean.name)) {
				showProgressDialog();
				TakeAwayRequestHelper.outShopDetail(this,
						String.valueOf(outShopBean.id));
			} else {
				showdata();
			}
		}
		getLocationData();
	}

	@Override
	public void setRootView() {
		// Supplies the layout that holds the title bar, the empty layout, the four labels and
		// fragmentLayout.
		setContentView(R.layout.activity_take_away_shop_info);
	}

}
