/*
 * Lists a user's records fetched with request type 2, offering pull-to-refresh, load-more, a
 * per-item dialog and navigation to a detail screen, but no add-to-cart. As in
 * OneShoppingORecordAllFragment, the queried id comes from the activity's static fields. When
 * mWhereCode is 1 and the login is missing or differs from mUseId, it uses mUseId, and otherwise
 * the stored login id. Responses arrive in dispatchNetResponse, which handles only the list
 * message type and hands "500" results to setDataList. mPage is reset by pullDown and advances
 * only after a full page.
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
import com.ralnevio.gushitongcheng.adapter.OneShopQRecordEndAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.LookDuoBaoCallBack;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.LookDuoBaoDialog;

import java.util.ArrayList;
import java.util.List;

public class OneShoppingORecordEndFragment extends BaseTitleBarFragment{
    /**
     * Next page to request. At 0 the incoming rows replace the list.
     */
    private int mPage = 0;
    private AutoRefreshLayout mAutoRefreshLayout;
    /**
     * Shared with the adapter, whose callbacks pass positions into this list.
     */
    private List<OneShopMyAddRecordBean> mRecordList;
    private OneShopQRecordEndAdapter mRecordEndAdapter;
    private LoginBean mLoginBean;
    private Context mContext;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = setContentView(layoutInflater, viewGroup, R.layout.fragment_oneshopping_end);
        mContext = v.getContext();
        initView(v);
        return v;
    }

    private void initView(View view) {
        mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.end_record_autolayout);
        // May be null when no login is stored. The request and dialog branches check for that.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mRecordList = new ArrayList<>();
        mRecordEndAdapter = new OneShopQRecordEndAdapter(mContext,mRecordList);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapter(mRecordEndAdapter);
        mRecordEndAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks whose tag is not an Integer row position are ignored.
                if(view.getTag()==null || !(view.getTag() instanceof Integer)){
                    return;
                }
                int tag = (int)view.getTag();
                OneShopMyAddRecordBean recordBean = mRecordList.get(tag);
                Intent intent = new Intent(mContext, OneShoppingDetailActivity.class);
                intent.putExtra("id",String.valueOf(recordBean.prod_id));
                intent.putExtra("term_id",String.valueOf(recordBean.term_id));
                startActivity(intent);
            }
        });
        mRecordEndAdapter.setLookCallback(new LookDuoBaoCallBack() {
            @Override
            public void onLookDuoBao(int i) {
                // Uses the same id choice as getEndDataThread, so the dialog matches the records
                // being shown.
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
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                // Requests the current mPage, which setDataList advanced after the previous full
                // page.
                getEndDataThread();
            }
        });
        // Shows the loading state, then fetches page 0.
        loading();
        pullDown();
    }

    private void pullDown() {
        mPage = 0;
        getEndDataThread();
    }

    private void getEndDataThread(){
        // When mWhereCode is not 1 and no one is logged in, nothing is requested.
        if(OneShoppingORecordActivity.mWhereCode==1){
            if(mLoginBean==null || !OneShoppingORecordActivity.mUseId.equals(mLoginBean.id)){
                OneShoppingRequestHelper.getOneShoppingMyBuyList(this, OneShoppingORecordActivity.mUseId, 2, mPage);
            }else if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
                OneShoppingRequestHelper.getOneShoppingMyBuyList(this, mLoginBean.id, 2, mPage);
            }
        }else if(mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)){
            OneShoppingRequestHelper.getOneShoppingMyBuyList(this, mLoginBean.id, 2, mPage);
        }
    }

    @Override
    protected void dispatchNetResponse(String tag, int msgType, String errMessage, Object response) {
        // Every response ends the refresh indicator and loading view before the result is
        // examined.
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (msgType) {
            // record list response
            case 5392:
                // "500" carries the rows and "-1" shows the failure view for mPage. Any other tag
                // shows the response text as the no-data message when present, or the page-based
                // no-data view otherwise, and marks loading as failed.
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
        }
    }

    private void setDataList(List<OneShopMyAddRecordBean> beanList) {
        if (mPage == 0) {
            mRecordList.clear();
        }
        if(beanList!=null){
            if(beanList.size()>0){
                mRecordList.addAll(beanList);
            }
            // Ten or more rows mean more may follow. For example, 12 rows on page 0 set mPage to
            // 1, while 3 rows end load-more and leave mPage unchanged.
            if(beanList.size() >= 10){
                mPage += 1;
                mAutoRefreshLayout.resetLoadState();
            }else{
                // An empty page shows the no-data view for that page.
                if(beanList.size()==0){
                    loadNodata(mPage);
                }
                mAutoRefreshLayout.setNoMoreData();
            }
        }else{
            loadNodata(mPage);
            mAutoRefreshLayout.setNoMoreData();
        }
        // The adapter shares mRecordList, so it must be told after each change.
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Retrying from the failure view restarts at page 0.
        pullDown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
