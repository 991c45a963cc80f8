/*
 * Shows the logged-in user's one-yuan cart in a pull-to-refresh list, where the user can edit
 * counts, select and delete items, or go on to payment. Each item keeps the server's buy_count and
 * a local myCount. When a close, checkout or pull-down finds that the two differ, the counts are
 * saved first, and dispatchNetResponse finishes the pending action when the save reply arrives.
 * Selection is held both in each bean's isCheck flag and in mCheckList, and isCheckAll tracks the
 * select-all icon; the adapter callbacks keep them in step. Replies come back by request id: 5384
 * for the list, 5394 for the count update and 5385 for the delete.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.OneShopShopCartAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.EmptyLayout;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一元购购物车页面
 */
public class OneShoppingShopCartActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@BindView(id = R.id.titlebar_view)
	private RelativeLayout mTitleLay;
	private PublicTitleBarBuilder mTitleBar;
	@BindView(id = R.id.shop_cart_list)
	private PullToRefreshListView shopCartList;
	/**
	 * Cart items shown by the adapter; the adapter shares this same list, so on reload it is
	 * cleared and refilled in place.
	 */
	private List<OneShopMyCartListBean> mShopMyCartList;
	private OneShopShopCartAdapter mShopCartAdapter;
	@BindView(click = true, id = R.id.shop_cart_select_all_tv)
	private TextView selectAllTv;
	@BindView(click = true, id = R.id.shop_cart_delete_item_tv)
	private TextView deleteItemTv;
	@BindView(id = R.id.shop_cart_account_money_name)
	private TextView accountMoneyName;
	@BindView(id = R.id.shop_cart_account_money_tv)
	private TextView accountMoneyTv;
	@BindView(id = R.id.shop_cart_account_count_tv)
	private TextView accountCountTv;
	@BindView(click = true, id = R.id.shop_cart_account_close_tv)
	private TextView closeAnAccountTv;
	@BindView(click = true, id = R.id.shop_cart_check_all_iv)
	private ImageView checkAllIv;
	private boolean isRefreshData = false;// 是否下拉刷新列表数据
	private boolean isTureClick = true;// 确保只有一个进程执行
	@BindView(id = R.id.bottombar_view)
	private FrameLayout bottomBarView;
	// 提交后的操作：0为返回关闭页面，1为结算
	private int commitBtnType = 0;

	@BindView(id = R.id.rlyt_buy)
	private RelativeLayout buyLayout;
	@BindView(id = R.id.rlyt_delete)
	private RelativeLayout deleteLayout;
	@BindView(id = R.id.empty)
	private EmptyLayout mEmptyLayout;

	/**
	 * True while the select-all icon shows the selected image; every place that flips this flag
	 * also swaps the icon.
	 */
	private boolean isCheckAll;
	/**
	 * Items ticked in edit mode. Its size drives the count in the delete dialog, and when it
	 * equals the cart size the select-all state turns on.
	 */
	private List<OneShopMyCartListBean> mCheckList;

	@Override
	public void setRootView() {
		setContentView(R.layout.oneshop_activity_shopcart_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTitleBar = TitleBarUtils.createTitleBar(mActivity, mTitleLay,
				getString(R.string.oneshop_title_shopcart));
		// The edit button stays hidden until a list reply shows a non-empty cart.
		mTitleBar.hideRightButton(true);
		mTitleBar
				.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

					@Override
					public void onLeftClick(View v, Object... args) {
						// Clearing the guard makes a second tap do nothing until a count-update
						// reply sets it back to true.
						if (isTureClick) {
							isTureClick = false;
							updateCartDataReturn(0);
						}
					}
				});
		mTitleBar
				.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
					@Override
					public void onRightClick(View v, Object... args) {
						openCheck();// 编辑或完成
					}
				});

		mEmptyLayout.setVisibility(View.GONE);
		mEmptyLayout.setErrorType(4);
		mEmptyLayout.setErrorMessage(getString(R.string.index_empty_content_text));
		mEmptyLayout.setErrorButton(R.drawable.ic_hall_empty,
				getString(R.string.oneshop_empty_content_text),
				R.color.empty_button_text, true);
		// The empty-state button returns to the main one-yuan screen. FLAG_ACTIVITY_CLEAR_TOP
		// drops any activities above an existing instance of that screen, and this cart is
		// finished too.
		mEmptyLayout.getErrorBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OneShoppingShopCartActivity.this,
								OneShoppingMainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});
		// 判断切换 元宝 账户名称
		accountMoneyName.setText(Constant.TypeLable.jifenName);
		mShopMyCartList = new ArrayList<OneShopMyCartListBean>();
		mShopCartAdapter = new OneShopShopCartAdapter(OneShoppingShopCartActivity.this,
				mShopMyCartList);
		shopCartList.getRefreshableView()
				.setAdapter(mShopCartAdapter);
		shopCartList.setOnRefreshListener(this);
		// The 5384 list reply dismisses this progress dialog.
		showProgressDialog();
		getCartListThread();// 进入页面后请求数据

		mShopCartAdapter
				.setNumberChangeFace(new OneShopShopCartAdapter.CartNumberChangeFace() {

					@Override
					public void onNumberChanged() {
						// Any count change in a row refreshes the totals line.
						updateMoneyAndNumber();
					}
				});

		mCheckList = new ArrayList<OneShopMyCartListBean>();
		mShopCartAdapter
				.setCheckListener(new OneShopShopCartAdapter.OnCheckInterface() {

					@Override
					public void onCheckChanged(int posiont, boolean flag) {
						// Adds or removes the bean at the row position, then syncs select-all.
						// With 3 items, ticking the third makes mCheckList size 3, so the icon
						// turns selected. Unticking one drops the size to 2, and the icon is reset
						// only if it was showing selected.
						if (null != mShopMyCartList
								&& mShopMyCartList.size() > 0) {
							if (flag) {
								mCheckList
										.add(mShopMyCartList.get(posiont));
							} else {
								mCheckList.remove(mShopMyCartList
										.get(posiont));
							}
							if (mCheckList.size() == mShopMyCartList
									.size() && mCheckList.size() != 0) {
								checkAllIv
										.setImageResource(R.drawable.ic_shop_cart_seleted);
								isCheckAll = true;
							} else {
								if (isCheckAll) {
									checkAllIv
											.setImageResource(R.drawable.ic_shop_cart_select);
								}
								isCheckAll = false;
							}
						}
					}
				});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The guard blocks repeat taps while a save is pending; passing 1 leads to checkout once
		// counts are saved.
		case R.id.shop_cart_account_close_tv:// 提交
			if (isTureClick) {
				isTureClick = false;
				updateCartDataReturn(1);
			}
			break;
		case R.id.shop_cart_select_all_tv:
		case R.id.shop_cart_check_all_iv:
			checkAllBtn();
			break;
		case R.id.shop_cart_delete_item_tv:// 删除
			if (null != mCheckList && mCheckList.size() > 0) {
				// The dialog width is four fifths of the screen, so a screen 1080 px wide gives
				// 864. Confirming starts the delete task, whose reply is handled as request 5385.
				ODialog.showConfirmDialog(
						mContext,
						BaseApplication.screenWidth * 4 / 5,
						true,
						true,
						"购物车操作提示!",
						"是否删除" + mCheckList.size() + "件宝贝?",
						"确定",
						"取消",
						-1,
						-1,
						new DialogCallBack() {
							@Override
							public void onCallBack() {
								new DeteleCartItemThread()
										.execute();
							}
						}, null);

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 删除选中 Item
	 */
	private class DeteleCartItemThread extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Delegates to deleteCartItems off the main thread. The task itself returns nothing,
		 * because the outcome arrives through dispatchNetResponse.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return deleteCartItems(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("删除订单中,请稍等");
		}
	}

	/**
	 * 删除购物车子项
	 * 
	 * @param params
	 * @return
	 */
	protected Void deleteCartItems(Void... params) {
		// Reads the saved login under APP_USER_KEY; if there is no user id, nothing is sent.
		LoginBean login = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (login != null && !TextUtils.isEmpty(login.id)) {
			OneShoppingRequestHelper.deleteOneYuanCart(
					OneShoppingShopCartActivity.this, login.id,
					mCheckList);
		}
		return null;
	}

	/**
	 * 全选btn点击方法
	 */
	private void checkAllBtn() {
		// Toggles everything at once. Clearing resets every isCheck and empties mCheckList.
		// Selecting clears mCheckList and rebuilds it from scratch, so no item is added twice.
		if (isCheckAll) {// 全部选中，实现全部不选中
			checkAllIv
					.setImageResource(R.drawable.ic_shop_cart_select);
			isCheckAll = false;
			if (null != mShopMyCartList && mShopMyCartList.size() > 0) {
				for (int i = 0; i < mShopMyCartList.size(); i++) {
					mShopMyCartList.get(i).isCheck = false;
				}
				mShopCartAdapter.notifyDataSetChanged();
			}
			mCheckList.clear();
		} else {
			checkAllIv
					.setImageResource(R.drawable.ic_shop_cart_seleted);
			isCheckAll = true;
			if (null != mShopMyCartList && mShopMyCartList.size() > 0) {
				mCheckList.clear();
				for (int i = 0; i < mShopMyCartList.size(); i++) {
					mShopMyCartList.get(i).isCheck = true;
					mCheckList.add(mShopMyCartList.get(i));
				}
				mShopCartAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 打开选项
	 */
	private void openCheck() {
		// A visible buy bar means normal mode, so this branch enters edit mode. The other branch
		// leaves edit mode and drops every selection, so the next edit starts clear.
		if (buyLayout.getVisibility() == View.VISIBLE) {
			deleteLayout.setVisibility(View.VISIBLE);
			buyLayout.setVisibility(View.GONE);
			mTitleBar.setRightText("完成");

			if (null != mShopCartAdapter) {
				mShopCartAdapter.setEditMode(true);
			}

		} else {
			deleteLayout.setVisibility(View.GONE);
			buyLayout.setVisibility(View.VISIBLE);
			mTitleBar.setRightText("编辑");
			isCheckAll = false;
			if (null != mShopCartAdapter) {
				mShopCartAdapter.setEditMode(false);
			}
			mCheckList.clear();
			checkAllIv.setImageResource(R.drawable.ic_shop_cart_select);
			for (int i = 0; i < mShopMyCartList.size(); i++) {
				mShopMyCartList.get(i).isCheck = false;
			}
		}
	}

	/**
	 * 返回或者提交内容，根据数量发生变化选择是否更新数据
	 * 
	 * @param position
	 */
	private void updateCartDataReturn(int position) {
		// Marks this as a close or checkout save rather than a pull-down one, so the 5394 reply
		// finishes the action instead of reloading.
		isRefreshData = false;
		// 更新商品数母变化，变化则返回后不操作直接更新购物车数量
		boolean isChangeCart = false;
		// If any item's local myCount differs from its server buy_count, the counts must be saved
		// first; for example, buy_count 1 edited to myCount 3.
		if (null != mShopMyCartList) {
			for (int i = 0; i < mShopMyCartList.size(); ++i) {
				OneShopMyCartListBean mShopMyCart = mShopMyCartList.get(i);
				if (mShopMyCart.myCount != mShopMyCart.buy_count) {
					isChangeCart = true;
					break;
				}
			}
		}
		// Stored before the request so that the 5394 reply knows whether to close (0) or go to
		// payment (1).
		commitBtnType = position;
		if (isChangeCart) {
			updateCartNumberThread();
		} else {
			switch (position) {
			case 0:
				emptyCloseActivity();
				break;
			case 1:
				Bundle bundle = new Bundle();
				// The whole cart list goes to the payment screen under pay_data, cast to
				// Serializable; the cast holds for the ArrayList created in initWidget.
				bundle.putSerializable("pay_data",
						(Serializable) mShopMyCartList);
				showActivity(OneShoppingShopCartActivity.this,
						OneShoppingOrderPayActivity.class, bundle);
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 请求购物车列表
	 */
	private void getCartListThread() {
		LoginBean login = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (login != null && !TextUtils.isEmpty(login.id)) {
			OneShoppingRequestHelper.getOneShoppingCartList(
					OneShoppingShopCartActivity.this, login.id);
		}
	}

	/**
	 * 根据购物车提交更新商品数量
	 */
	private void updateCartNumberThread() {
		// Sends every item, changed or not; the reply is request 5394.
		OneShoppingRequestHelper.updateOneYuanCartNumber(
				OneShoppingShopCartActivity.this, mShopMyCartList);
	}

	@Override
	protected void dispatchNetResponse(String advCode, int requestID,
			String message, Object data) {
		switch (requestID) {
		case 5384:// 获取购物车列表
			cancelProgressDialog();
			shopCartList.onRefreshComplete();
			// 更新购物车数据后，重新进行全选、商品数量，总金额的更新
			if (null != mCheckList && mCheckList.size() > 0) {
				checkAllIv
						.setImageResource(R.drawable.ic_shop_cart_select);
				mCheckList.clear();
				isCheckAll = false;
			}
			// Only advCode 500 counts as success here; any other code leaves the shown list as it
			// was.
			if (advCode.equals("500")) {
				List<OneShopMyCartListBean> dateList = (List<OneShopMyCartListBean>) data;
				if (mShopMyCartList != null) {
					mShopMyCartList.clear();
				}
				if (dateList != null && mShopMyCartList != null) {

					mEmptyLayout.setVisibility(View.GONE);
					mShopMyCartList.addAll(dateList);
					// Each fresh bean starts with myCount equal to buy_count, so later edits can
					// be detected by comparing the two.
					for (int i = 0; i < mShopMyCartList.size(); i++) {
						mShopMyCartList.get(i).myCount = mShopMyCartList
								.get(i).buy_count;
					}
					mShopCartAdapter.notifyDataSetChanged();
				}
				// An empty cart hides the bottom bar and the edit button and shows the empty
				// layout.
				if (mShopMyCartList == null
						|| mShopMyCartList.size() == 0) {
					mEmptyLayout.setVisibility(View.VISIBLE);
					bottomBarView.setVisibility(View.GONE);
					mTitleBar.hideRightButton(true);
				} else {
					mEmptyLayout.setVisibility(View.GONE);
					bottomBarView.setVisibility(View.VISIBLE);
					mTitleBar.hideRightButton(false);
				}
			}
			break;
		case 5394:// 更新购物车数量
			// For a pull-down save the spinner stops here. A successful save then triggers a
			// reload, whose reply is 5384.
			if (isRefreshData) {
				shopCartList.onRefreshComplete();
			}
			if (advCode.equals("500")) {
				if (isRefreshData) {
					// 如果是下拉刷新数据，那么更新完数据后再拉去最新购物车数据
					getCartListThread();
				}
			}
			// Outside a refresh, the pending close goes ahead only when the save succeeds; checkout
			// goes ahead whatever advCode is, since the payment takes the counts on screen.
			if (!isRefreshData) {
				// Re-enables the back and checkout buttons after a close or checkout save attempt.
				isTureClick = true;
				if (!advCode.equals("500") && commitBtnType == 0) {
					Toast.makeText(OneShoppingShopCartActivity.this,
							"购物车数量更新失败,请重试", Toast.LENGTH_SHORT).show();
					break;
				}
				switch (commitBtnType) {
				case 0:
					emptyCloseActivity();
					break;
				case 1:// 结算
					Bundle bundle = new Bundle();
					bundle.putSerializable("pay_data",
							(Serializable) mShopMyCartList);
					showActivity(OneShoppingShopCartActivity.this,
							OneShoppingOrderPayActivity.class, bundle);
					finish();
					break;
				default:
					break;
				}
			}
			break;
		case 5385:// 删除购物车子项
			cancelProgressDialog();
			if (advCode.equals("500")) {
				// Removes each selected bean from the shown list by equality, then recomputes the
				// totals from what remains.
				for (int i = 0; i < mCheckList.size(); i++) {
					mShopMyCartList.remove(mCheckList.get(i));
				}
				mCheckList.clear();
				mShopCartAdapter.notifyDataSetChanged();
				updateMoneyAndNumber();
				if (mShopMyCartList == null
						|| mShopMyCartList.size() == 0) {
					mEmptyLayout.setVisibility(View.VISIBLE);
					bottomBarView.setVisibility(View.GONE);
					mTitleBar.hideRightButton(true);
				} else {
					mEmptyLayout.setVisibility(View.GONE);
					bottomBarView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 点击返回直接销毁页面
	 */
	private void emptyCloseActivity() {
		// Drops the list and adapter references before finishing, then asks the VM to run a
		// collection.
		if (mShopMyCartList != null) {
			mShopMyCartList = null;
		}
		if (mShopCartAdapter != null) {
			mShopCartAdapter = null;
		}
		finish();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		emptyCloseActivity();
		// For each row currently attached to the list, sets the icon's imageTag tag to true and
		// clears its bitmap.
		if (shopCartList != null) {
			for (int i = 0; i < shopCartList
					.getRefreshableView().getChildCount(); i++) {
				ImageView image = (ImageView) shopCartList
						.getRefreshableView()
						.getChildAt(i)
						.findViewById(R.id.shop_cart_items_icon_iv);
				if (image != null) {
					image.setTag(R.id.imageTag, true);
					image.setImageBitmap(null);
				}
			}
		}
	}

	/**
	 * 更新总价和商品数量
	 */
	private void updateMoneyAndNumber() {
		// Sums myCount over all items into the money label and shows how many items there are.
		// Counts 2 and 3, for example, show 5 and 共2件商品.
		int allMoney = 0;
		for (int i = 0; i < mShopMyCartList.size(); i++) {
			allMoney += mShopMyCartList.get(i).myCount;
		}
		accountMoneyTv.setText(allMoney + "");
		accountCountTv.setText("共" + mShopMyCartList.size() + "件商品");
	}

	@Override
	public void onBackPressed() {
		// Back starts the same save-or-close path as the title's left button, without the
		// repeat-tap guard, and then closes the page at once.
		updateCartDataReturn(0);
		emptyCloseActivity();
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getUpdateTimeLabel(mContext));
		// If any count was edited, the save runs first with isRefreshData set, so its 5394 reply
		// reloads the list. Otherwise the list is reloaded directly.
		boolean isChangeCart = false;// 购物车数量是否有变化
		for (int i = 0; i < mShopMyCartList.size(); i++) {
			if (mShopMyCartList.get(i).myCount != mShopMyCartList
					.get(i).buy_count) {
				isChangeCart = true;
				break;
			}
		}
		if (isChangeCart) {
			isRefreshData = true;
			updateCartNumberThread();
		} else {
			// 如果购物车数量没有更新且有新数据将会拉出来
			getCartListThread();
		}
	}

	/**
	 * Left empty; the cart is fetched in a single request with no paging.
	 */
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {

	}
}
