/*
 * Lists a user's records, fetched with request type 0, with pull-to-refresh, load-more,
 * add-to-cart, a per-item dialog and navigation to a detail screen. The user id it queries depends
 * on the activity's static fields. When mWhereCode is 1 and the login is missing or differs from
 * mUseId, it uses mUseId. Otherwise it uses the stored login id. Requests go through
 * OneShoppingRequestHelper, and results come back in dispatchNetResponse, which routes them by
 * message type either to setDataList or to opening the cart screen. mPage tracks the next page to
 * request: pullDown resets it to 0, and setDataList advances it only after a full page.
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
import com.ralnevio.gushitongcheng.adapter.OneShopQRecordAllAdapter;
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

public class OneShoppingORecordAllFragment extends BaseTitleBarFragment{
    /**
     * Next page index to request. Page 0 means a refresh, which replaces the rows instead of
     * appending.
     */
    private int mPage = 0;
    private AutoRefreshLayout mAutoRefreshLayout;
    /**
     * The adapter shares this list, and the position passed to each adapter callback indexes into
     * it.
     */
    private List<OneShopMyAddRecordBean> mRecordList;
    private OneShopQRecordAllAdapter mQRcordAllAdapter;
    private LoginBean mLoginBean;
    private Context mContext;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = setContentView(layoutInflater, viewGroup, R.layout.fragment_order_common);
        mContext = v.getContext();
        initView(v);
        return v;
    }

    private void initView(View view) {
        mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.common_order_autolayout);
        // Read once when the view is built. Every branch below tolerates it being null.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mRecordList = new ArrayList<>();
        mQRcordAllAdapter = new OneShopQRecordAllAdapter(mContext,mRecordList);
        // When the viewed id is not the logged-in user's, or no one is logged in, the adapter is
        // told not to allow adding to the cart.
        if(OneShoppingORecordActivity.mWhereCode==1){
            if(mLoginBean==null || !OneShoppingORecordActivity.mUseId.equals(mLoginBean.id)){
                mQRcordAllAdapter.setCanAdd(false);
            }
        }
        mAutoRefreshLayout.setAdapter(mQRcordAllAdapter);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapter(mQRcordAllAdapter);
        // Refresh starts over at page 0, while load-more requests the current mPage, which
        // setDataList has already advanced.
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                getEndDataThread();
            }
        });
        mQRcordAllAdapter.setAddCartListener(new AddCartInPadListener() {
            @Override
            public void onAddCart(int rankId) {
                addToCartThread(rankId);
            }
        });
        mQRcordAllAdapter.setLookCallback(new LookDuoBaoCallBack() {
            @Override
            public void onLookDuoBao(int i) {
                // i is a position in mRecordList. The dialog gets the same user id that
                // getEndDataThread would request for.
                OneShopMyAddRecordBean bean = mRecordList.get(i);
                if(OneShoppingORecordActivity.mWhereCode==1){
                    if(mLoginBean==null || !OneShoppingORecordActivity.mUseId.equals(mLoginBean.id)){
                        new LookDuoBaoDialog(mContext,OneShoppingORecordActivity.mUseId,bean.prod_id,bean.term_id).show();
                    }else if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
                        new LookDuoBaoDialog(mContext,mLoginBean.id,bean.prod_id,bean.term_id).show();
                    }
                }else if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
                    new LookDuoBaoDialog(mContext,mLoginBean.id,bean.prod_id,bean.term_id).show();
                }
            }
        });
        mQRcordAllAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Integer tag is treated as a row position. Any other tag makes the click
                // do nothing.
                if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                    return;
                }
                // The detail screen receives prod_id and term_id as strings.
                int tag = (int) view.getTag();
                OneShopMyAddRecordBean recordBean = mRecordList.get(tag);
                Intent intent = new Intent(mContext, OneShoppingDetailActivity.class);
                intent.putExtra("id", String.valueOf(recordBean.prod_id));
                intent.putExtra("term_id", String.valueOf(recordBean.term_id));
                startActivity(intent);
            }
        });
        // Shows the loading state and then fetches page 0.
        loading();
        pullDown();
    }

    private void addToCartThread(int rankId) {
        // rankId is used as an index into mRecordList. The request is sent only when a login with
        // a non-empty id exists.
        OneShopMyAddRecordBean recordBean = mRecordList.get(rankId);
        if (null != mLoginBean && !TextUtils.isEmpty(mLoginBean.id)) {
            OneShoppingRequestHelper.getOneShopAddCart(this, mLoginBean.id, String.valueOf(recordBean.prod_id), recordBean.term_id, 10);
        }
    }


    private void pullDown() {
        mPage = 0;
        getEndDataThread();
    }

    /**
     * When mWhereCode is not 1 and no one is logged in, no request is sent.
     */
    private void getEndDataThread(){
        if(OneShoppingORecordActivity.mWhereCode==1){
            if(mLoginBean==null || !OneShoppingORecordActivity.mUseId.equals(mLoginBean.id)){
                OneShoppingRequestHelper.getOneShoppingMyBuyList(this, OneShoppingORecordActivity.mUseId, 0, mPage);
            }else if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
                OneShoppingRequestHelper.getOneShoppingMyBuyList(this, mLoginBean.id, 0, mPage);
            }
        }else if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
            OneShoppingRequestHelper.getOneShoppingMyBuyList(this, mLoginBean.id, 0, mPage);
        }
    }


    @Override
    protected void dispatchNetResponse(String tag, int msgType, String errMessage, Object response) {
        super.dispatchNetResponse(tag, msgType, errMessage, response);
        // Every response first ends the refresh or load-more animation and clears the loading
        // view, then branches on the result.
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (msgType) {
            // record list response
            case 5392:
                // A "500" tag carries the list and a "-1" tag shows the failure view for mPage.
                // Any other tag shows the response text as the no-data message when present, or
                // the page-based no-data view when not.
                if ("500".equals(tag)) {
                    setDataList((List<OneShopMyAddRecordBean>) response);
                } else if ("-1".equals(tag)) {
                    loadFailure(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                }else {
                    if (response != null && !StringUtils.isEmpty(response.toString())) {
                        loadNodata(response.toString());
                    }else {
                        loadNodata(mPage);
                    }
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
            // add to cart response
            case 5383:
                // Only a "500" tag opens the cart screen. Other tags are ignored.
                if(tag.equals("500")){
                    Intent intent = new Intent(mContext,OneShoppingShopCartActivity.class);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    private void setDataList(List<OneShopMyAddRecordBean> beanList) {
        // A refresh clears the old rows before adding the new ones, so the list does not
        // duplicate.
        if (mPage == 0) {
            mRecordList.clear();
        }
        if(beanList!=null){
            if(beanList.size()>0){
                mRecordList.addAll(beanList);
            }
            // Ten or more rows count as a full page. For example, 10 rows on page 0 move mPage to
            // 1 for the next load-more, while 7 rows stop load-more and leave mPage unchanged.
            if(beanList.size() >= 10){
                mPage += 1;
                mAutoRefreshLayout.resetLoadState();
            }else{
                // An empty page also shows the no-data view, on top of ending load-more.
                if(beanList.size()==0){
                    loadNodata(mPage);
                }
                mAutoRefreshLayout.setNoMoreData();
            }
        }else{
            loadNodata(mPage);
            mAutoRefreshLayout.setNoMoreData();
        }
        // Needed after each change to mRecordList so the shared adapter redraws.
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Retrying after a failure restarts from page 0.
        pullDown();
    }
}
