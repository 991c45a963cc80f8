/*
 * Shows one shop's page with four bottom tabs (menu, discussion, store, dynamic), each backed by a
 * fragment that is created on first use and placed in R.id.fragment_content. initWidget reads the
 * shop bean from the SHOP_ITEM_KEY extra. If the bean already has a name, it opens the menu tab at
 * once; otherwise it requests the shop details. dispatchNetResponse then stores the returned bean
 * and calls showdata. setSelectStatus keeps baseFragment pointing at the visible fragment, so the
 * next tab switch can hide it. The title bar's search and more-menu actions do nothing until
 * outShopBean is set.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class SupermarketMainMode1Activity extends BaseActivity {

	@BindView(id = R.id.titleBar)
	RelativeLayout mTitleBarLayout;

	private PublicTitleBarBuilder mTitleBar;

	@BindView(id = R.id.loadview)
	private LoadDataView loadView;

	// 菜单
	@BindView(id = R.id.txt_menu, click = true)
	private TextView menuTv;
	// 讨论
	@BindView(id = R.id.txt_discuss, click = true)
	private TextView discussTv;
	// 门店
	@BindView(id = R.id.txt_stroe, click = true)
	private TextView storeTv;
	// 动态
	@BindView(id = R.id.txt_dynamic, click = true)
	private TextView dynamicTv;


	/**
	 * Last count received in onMessageNumberLisener; showMoreItem copies it onto the message item
	 * of the popup.
	 */
	private int msgNumber;
	private LoginBean loginBean;
	/**
	 * Intent extra key read in initWidget, also used as the argument key for the store and dynamic
	 * fragments; the menu and discussion fragments receive the shop under "KEY_SHOP_OBJ" instead.
	 */
	public static final String SHOP_ITEM_KEY = "item_key";
	private TakeAwayOutShopBean outShopBean;
	private TakeAwayStoreFragment storeFragment;
	private TakeAwayDynamicFragment dynamicFragment;

	/**
	 * Null until the first fragment is added. Because showdata always selects the menu tab first,
	 * the menu fragment is normally added without hiding anything and sets this before any other
	 * tab calls hide on it.
	 */
	private BaseFragment baseFragment;// 记录上一次的fragment界面
	private SupermarketMenuFragment shopMenuFragment;
	private TakeAwayDiscussMainFragment discussMainFragment;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_supermarket_main_mode1);
	}

	@Override
	protected void dispatchNetResponse(String type, int statusCode,
			String responseString, Object responseObj) {
		super.dispatchNetResponse(type, statusCode, responseString, responseObj);
		// Status 5641 carries the shop-detail response; type "500" is success, "-1" a network
		// error, and anything else shows the response object's text or the no-data view.
		switch (statusCode) {
			case 5641:// 请求外卖商户详细
				loadView.hideLoading();
				if (type.equals("500")) {
					TakeAwayOutShopBean outShop = (TakeAwayOutShopBean) responseObj;
					if(outShop!=null){
						// The server bean replaces the partial one from the intent; its name lets
						// the tab guards in setSelectStatus pass.
						this.outShopBean = outShop;
						showdata();
					}else{
						loadView.showNoData();
					}

				} else if (type.equals("-1")) {
					loadView.showNetError();
				} else {
					if (responseObj != null) {
						loadView.showMessage(responseObj.toString());
					}else{
						loadView.showNoData();// 暂无数据
					}
				}
				break;
			default:
				break;
		}

	}

	private void initTitleBar() {
		mTitleBar = TitleBarUtils.createTitleBar(mActivity, mTitleBarLayout);

		mTitleBar.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

			@Override
			public void onClick(View v, Object... objs) {
				finish();
			}
		});

		mTitleBar.setOnCenterClickListener(new PublicTitleBarBuilder.OnCenterClickListener() {

			@Override
			public void onClick(View v, Object... objs) {
				// Search opens only once the shop is known, and receives the whole bean under
				// "market_id".
				if (outShopBean != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("market_id",outShopBean);
					IntentUtils.startActivity(SupermarketMainMode1Activity.this,
							SupermarketSearchActivity.class, bundle);
				}
			}
		});

		mTitleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

			@Override
			public void onClick(View v, Object... objs) {
				// The popup needs the shop for its share data, so it is not shown before the bean
				// is set.
				if (outShopBean != null)
					showMoreItem(mTitleBarLayout);
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		Intent intent = getIntent();
		outShopBean = (TakeAwayOutShopBean) intent
				.getSerializableExtra(SHOP_ITEM_KEY);
		// With a null bean or an id of zero or less, nothing is requested or shown.
		if (outShopBean != null && outShopBean.id > 0) {

			// A non-empty name is taken to mean the bean is complete, so the detail request is
			// skipped; otherwise the id is sent as a string and the loading view stays until the
			// 5641 response.
			if (!StringUtils.isEmpty(outShopBean.name)) {
				showdata();
			} else {
				loadView.showLoading();
				TakeAwayRequestHelper.outShopDetail(SupermarketMainMode1Activity.this, String.valueOf(outShopBean.id));
			}
		}
	}


	/**
	 * 分享参数
	 */
	private ShareObj getShareObj() {
		// Returns null when no shop is loaded; otherwise title, content and image come from name,
		// address and picture, the share URL is set only when non-empty, and the share type is
		// fixed at 403.
		ShareObj shareObj = null;
		if (outShopBean != null) {
			shareObj = new ShareObj();
			String img = outShopBean.picture;
			shareObj.setTitle(outShopBean.name);
			shareObj.setContent(outShopBean.address);
			if (outShopBean != null
					&& !StringUtils.isEmpty(outShopBean.share_url)) {
				shareObj.setShareUrl(outShopBean.share_url);
			}
			shareObj.setImgUrl(img);
			shareObj.setShareType(403);
			shareObj.setShareId(String.valueOf(outShopBean.id));
		}
		return shareObj;
	}

	/**
	 * Caches the application's login bean; when it is null the login screen is opened and false is
	 * returned.
	 */
	private boolean isLogined() {
		loginBean = mAppcation.getLoginBean();
		if (loginBean == null) {
			showActivity(this, LoginActivity.class);
			return false;
		} else
			return true;
	}

	/**
	 * Builds a two-item popup from MenuUtils ids 1002 and 1003 and anchors it at the given view;
	 * the click callback always returns false.
	 */
	private void showMoreItem(View view) {
		List<OMenuItem> menuItems = new ArrayList<OMenuItem>();
		OMenuItem shareOMenuItem = null;
		shareOMenuItem = MenuUtils.getMenuItem(1002);
		menuItems.add(shareOMenuItem);
		OMenuItem msgItem = MenuUtils.getMenuItem(1003);
		msgItem.setMsgNumber(msgNumber);
		menuItems.add(msgItem);
		TopNavMenuWindow menu = new TopNavMenuWindow(this, menuItems,
				new MenuItemClickCallBack() {

					@Override
					public boolean onMenuItemClick(OMenuItem omenuItem, int position) {
						return false;
					}
				});
		menu.setShareObj(getShareObj());
		menu.togglePopup(view);
	}

	@Override
	public void widgetClick(View v) {
		// Maps each bottom tab to the index setSelectStatus expects: 0 menu, 1 discussion, 2
		// store, 3 dynamic.
		switch (v.getId()) {
		case R.id.txt_menu:// 菜单
			setSelectStatus(0);
			break;
		case R.id.txt_discuss:// 讨论
			setSelectStatus(1);
			break;
		case R.id.txt_stroe:// 门店
			setSelectStatus(2);
			break;
		case R.id.txt_dynamic:// 动态
			setSelectStatus(3);
			break;
		}
	}

	/**
	 * 设置底部四个按钮的状态
	 * 
	 * @param type
	 *            0-菜单,1-讨论,2-门店,3-动态
	 */
	private void setSelectStatus(int type) {
		Drawable topDraw = getResources().getDrawable(
				R.mipmap.homemenu_select);
		// setCompoundDrawables draws using the drawable's own bounds, so they must be set here or
		// the underline would not appear; it is placed as the bottom drawable of the selected tab.
		topDraw.setBounds(0, 0, topDraw.getMinimumWidth(),
				topDraw.getMinimumHeight());
		// 主要用于fragment的引入
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// 四个按钮背景设置,文字颜色
		switch (type) {
			case 0:
				menuTv.setTextColor(getResources().getColor(R.color.text_color_s));
				discussTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));
				storeTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));
				dynamicTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));

				menuTv.setCompoundDrawables(null, null, null, topDraw);
				discussTv.setCompoundDrawables(null, null, null, null);
				storeTv.setCompoundDrawables(null, null, null, null);
				dynamicTv.setCompoundDrawables(null, null, null, null);

				if (outShopBean != null
						&& !StringUtils.isEmpty(outShopBean.name)) {// 如果请求成功
					// Each fragment is created once and later only shown or hidden, so its state
					// survives tab switches.
					if (shopMenuFragment == null) {
						shopMenuFragment = new SupermarketMenuFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("KEY_SHOP_OBJ", outShopBean);
						shopMenuFragment.setArguments(bundle);
						// The first menu add hides nothing because no fragment is visible yet.
						transaction.add(R.id.fragment_content, shopMenuFragment)
								.commit();
					}else{
						transaction.hide(baseFragment).show(shopMenuFragment)
								.commit();
					}
					baseFragment = shopMenuFragment;
				}
				break;
			case 1:
				discussTv.setTextColor(getResources().getColor(R.color.text_color_s));
				menuTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));
				storeTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));
				dynamicTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));

				discussTv.setCompoundDrawables(null, null, null, topDraw);
				menuTv.setCompoundDrawables(null, null, null, null);
				storeTv.setCompoundDrawables(null, null, null, null);
				dynamicTv.setCompoundDrawables(null, null, null, null);

				if (outShopBean != null
						&& !StringUtils.isEmpty(outShopBean.name)) {// 如果请求成功
					if (discussMainFragment == null) {
						discussMainFragment = new TakeAwayDiscussMainFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("KEY_SHOP_OBJ", outShopBean);
						discussMainFragment.setArguments(bundle);
						// Hiding the previous fragment and adding the new one happen in the same
						// commit.
						transaction.hide(baseFragment)
								.add(R.id.fragment_content, discussMainFragment)
								.commit();
					}else{
						transaction.hide(baseFragment).show(discussMainFragment)
								.commit();
					}
					baseFragment = discussMainFragment;
				}

				break;
			case 2:
				storeTv.setTextColor(getResources().getColor(R.color.text_color_s));
				discussTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));
				menuTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));
				dynamicTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));

				storeTv.setCompoundDrawables(null, null, null, topDraw);
				discussTv.setCompoundDrawables(null, null, null, null);
				menuTv.setCompoundDrawables(null, null, null, null);
				dynamicTv.setCompoundDrawables(null, null, null, null);

				if (outShopBean != null
						&& !StringUtils.isEmpty(outShopBean.name)) {// 如果请求成功
					if (storeFragment == null) {
						storeFragment = new TakeAwayStoreFragment();
						Bundle bundle = new Bundle();
						// Store and dynamic fragments read the shop under SHOP_ITEM_KEY, unlike
						// the menu and discussion fragments.
						bundle.putSerializable(SHOP_ITEM_KEY, outShopBean);
						storeFragment.setArguments(bundle);
						transaction.hide(baseFragment)
								.add(R.id.fragment_content, storeFragment).commit();
					}else{
						transaction.hide(baseFragment).show(storeFragment)
								.commit();
					}
					baseFragment = storeFragment;
				}
				break;

			case 3:
				dynamicTv.setTextColor(getResources().getColor(R.color.text_color_s));
				discussTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));
				menuTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));
				storeTv.setTextColor(getResources().getColor(
						R.color.foot_tv_color));

				dynamicTv.setCompoundDrawables(null, null, null, topDraw);
				discussTv.setCompoundDrawables(null, null, null, null);
				menuTv.setCompoundDrawables(null, null, null, null);
				storeTv.setCompoundDrawables(null, null, null, null);
				if (outShopBean != null
						&& !StringUtils.isEmpty(outShopBean.name)) {// 如果请求成功
					if (dynamicFragment == null) {
						dynamicFragment = new TakeAwayDynamicFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable(SHOP_ITEM_KEY, outShopBean);
						dynamicFragment.setArguments(bundle);
						transaction.hide(baseFragment)
								.add(R.id.fragment_content, dynamicFragment)
								.commit();
					}else{
						transaction.hide(baseFragment).show(dynamicFragment)
								.commit();
					}
					baseFragment = dynamicFragment;
				}
				break;

		}
	}

	@Override
	public void onMessageNumberLisener(int count) {
		msgNumber = count;
		// The badge is shown only for a positive count; zero or negative hides it, and the count
		// is stored even before the title bar exists.
		if (mTitleBar != null && count > 0) {
			mTitleBar.showMsgNumber(true, count);
		} else if (mTitleBar != null) {
			mTitleBar.hideMsgNumber();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this activity refreshes the menu fragment with a null bundle, but only if
		// it has been attached.
		if (shopMenuFragment != null && shopMenuFragment.isAdded()) {
			shopMenuFragment.refreshData(null);
		}

	}

	// 显示内容
	private void showdata() {
		// Loading the shop always lands on the menu tab, which also makes it the first
		// baseFragment.
		setSelectStatus(0);
	}


}
