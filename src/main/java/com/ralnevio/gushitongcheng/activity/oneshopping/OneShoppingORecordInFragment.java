/*
 * Shows a paged list of records from OneShoppingRequestHelper for one user id: the id in
 * OneShoppingORecordActivity.mUseId when mWhereCode is 1 and it differs from the stored login,
 * otherwise the logged-in user's id. initView builds the adapter over mRecordList, wires refresh,
 * load-more and per-item callbacks, then starts the first load. Requests pass this fragment as the
 * receiver, and answers come back through dispatchNetResponse. mPage is shared between the two
 * sides: pullDown resets it to 0 before a request, and setDataList advances it only after a full
 * page arrives.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.OneShopQRecordInAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.AddCartInPadListener;
import com.ralnevio.gushitongcheng.callback.LookDuoBaoCallBack;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.LookDuoBaoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城一币夺宝中奖列表
 */
public class OneShoppingORecordInFragment extends BaseTitleBarFragment {
	
	private AutoRefreshLayout mAutoRefreshLayout;
	/**关于用户登录信息类*/
	private LoginBean mLoginBean;
	/**一币夺宝中奖展示的list*/
	private List<OneShopMyAddRecordBean> mRecordList;
	private OneShopQRecordInAdapter mQRcordInAdapter;
	/**
	 * Page index sent with each list request; only pullDown sets it to 0 and only setDataList
	 * increments it, so load-more asks for the page after the last full one.
	 */
	private int mPage = 0;
	private Context mContext;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = setContentView(inflater, container, R.layout.fragment_one_shop_qrecord_in);
		mContext = view.getContext();
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.id_one_qrecord_list);
		// The stored user is read once here, and every later id check in this fragment uses this
		// snapshot.
		mLoginBean =  (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		mRecordList = new ArrayList<OneShopMyAddRecordBean>();
		mQRcordInAdapter = new OneShopQRecordInAdapter(mContext, mRecordList);
		// When mWhereCode is 1 and the shown id is not the logged-in user's id, or nobody is
		// logged in, the adapter gets setCanAdd(false).
		if(OneShoppingORecordActivity.mWhereCode == 1){
			if(mLoginBean == null || !OneShoppingORecordActivity.mUseId.equals(mLoginBean.id)){
				mQRcordInAdapter.setCanAdd(false);
			}
		}
		mAutoRefreshLayout.setItemSpacing(1);
		mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
		mAutoRefreshLayout.setAdapter(mQRcordInAdapter);
		mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
			public void onRefresh() {
				pullDown();
			}
			@Override
			public void onLoadMore() {
				getEndDataThread();
			}
		});
		mQRcordInAdapter.setLookCallback(new LookDuoBaoCallBack() {
			@Override
			public void onLookDuoBao(int postion) {
				// The adapter was built over mRecordList itself, so the position it reports
				// indexes this same list.
				OneShopMyAddRecordBean bean = mRecordList.get(postion);
				// Same test as in initView: records of another id open the dialog with mUseId;
				// otherwise the logged-in id is used, and with no login nothing is shown.
				if(OneShoppingORecordActivity.mWhereCode == 1){
					if(mLoginBean == null || !OneShoppingORecordActivity.mUseId.equals(mLoginBean.id)){
						LookDuoBaoDialog dialog = new LookDuoBaoDialog(mContext, OneShoppingORecordActivity.mUseId,bean.prod_id, bean.term_id);
						dialog.show();
						return;
					}
				}
				if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
					LookDuoBaoDialog dialog = new LookDuoBaoDialog(mContext, mLoginBean.id,bean.prod_id, bean.term_id);
					dialog.show();
				}
			}
		});
		mQRcordInAdapter.setAddCartListener(new AddCartInPadListener() {
			@Override
			public void onAddCartInPad(int postion) {
				//加入购物车
				addToCartThread(postion);
			}
		});
		mQRcordInAdapter.setItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only views tagged with an Integer position are handled; any other click is
				// ignored.
				if(v.getTag() == null || !(v.getTag() instanceof Integer)){
					return;
				}
				int postion = (Integer) v.getTag();
				OneShopMyAddRecordBean recordBean = mRecordList.get(postion);
				
				Intent intent = new Intent(mContext,OneShoppingDetailActivity.class);
				// Both ids are sent to the detail screen as strings under the "id" and "term_id"
				// extras.
				intent.putExtra("id", String.valueOf(recordBean.prod_id));
				intent.putExtra("term_id", String.valueOf(recordBean.term_id));
				startActivity(intent);
			}
		});
		// Shows the loading state, then requests page 0 through pullDown.
		loading();
		pullDown();
	}
	
	private void addToCartThread(int position){
		OneShopMyAddRecordBean bean = mRecordList.get(position);
		if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
			// Sent only when a logged-in id exists; a "500" answer for tag 5383 in
			// dispatchNetResponse then opens the cart screen.
			OneShoppingRequestHelper.getOneShopAddCart(this, mLoginBean.id, String.valueOf(bean.prod_id), bean.term_id, 10);
		}
	}
	
	private void pullDown() {
		mPage = 0;
		getEndDataThread();
	}
	
	@Override
	public void LoadingFarlureClickCallBack() {
		pullDown();
	}
	
	private void getEndDataThread(){
		// Picks the id for the list request: mUseId when mWhereCode is 1 and it is not the
		// logged-in user, else the logged-in id; with no login outside that case no request is
		// sent.
		if(OneShoppingORecordActivity.mWhereCode == 1){
			if(mLoginBean == null || !OneShoppingORecordActivity.mUseId.equals(mLoginBean.id)){
				OneShoppingRequestHelper.getOneShoppingMyBuyList(this, OneShoppingORecordActivity.mUseId, 1, mPage);
			}else{
				if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
					OneShoppingRequestHelper.getOneShoppingMyBuyList(this, mLoginBean.id, 1, mPage);
				}
			}
		}else{
			if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
				OneShoppingRequestHelper.getOneShoppingMyBuyList(this, mLoginBean.id, 1, mPage);
			}
		}
	}
	
	@Override
	protected void dispatchNetResponse(String result, int what, String obj, Object data) {
		super.dispatchNetResponse(result, what, obj, data);
		// Every response, including the cart answer, first ends the refresh indicator and clears
		// the loading view.
		mAutoRefreshLayout.onRefreshComplete();
		loadSuccess();
		switch (what) {
		case 5392:
			if("500".equals(result)){
				List<OneShopMyAddRecordBean> dataList = (List<OneShopMyAddRecordBean>) data;
				setDataList(dataList);
			}else if("-1".equals(result)){
				// "-1" shows the failure view for the current page and marks the loader failed.
				loadFailure(mPage);
				mAutoRefreshLayout.setLoadFailed();
			}else{
				// Any other result shows the text of data as the empty message when it has one,
				// else the default empty view for mPage.
				if(data != null && !StringUtils.isNullOrEmpty(data.toString())){
					loadNodata(data.toString());
				}else{
					loadNodata(mPage);
				}
				mAutoRefreshLayout.setLoadFailed();
			}
			break;
		case 5383:
			if(result.equals("500")){
				Intent intent = new Intent(mContext, OneShoppingShopCartActivity.class);
				mContext.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	private void setDataList(List<OneShopMyAddRecordBean> dataList){
		// Page 0 replaces the list; later pages append to it.
		if(mPage == 0){
			mRecordList.clear();
		}
		if(dataList != null){
			if(dataList.size() > 0){
				mRecordList.addAll(dataList);
			}
			// Example: 10 items on page 0 add 10 rows, set mPage to 1 and re-enable load-more; 7
			// items add 7 rows and stop paging; 0 items also show the empty view.
			if(dataList.size() >= 10){
				mPage ++;
				mAutoRefreshLayout.resetLoadState();
			}else{
				if(dataList.size() == 0){
					loadNodata(mPage);
				}
				mAutoRefreshLayout.setNoMoreData();
			}
		}else{
			loadNodata(mPage);
			mAutoRefreshLayout.setNoMoreData();
		}
		// The adapter is refreshed on every path, including a cleared list.
		mAutoRefreshLayout.notifyDataChanged();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
