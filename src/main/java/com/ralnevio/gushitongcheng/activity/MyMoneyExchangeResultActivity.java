/*
 * Lists the user's exchange records in a pull-to-refresh list, loaded page by page through
 * MineRemoteRequestHelper.exchangeList. Pulling down resets mPage to 0, and the reply then clears
 * the list before adding rows. Pulling up requests mPage as it stands. A reply with what 20483
 * appends its rows. When that reply holds 50 or more rows, mPage advances and pulling up is
 * enabled.
 */
package com.ralnevio.gushitongcheng.activity;

import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.MyMoneyExchangeRecordAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.MyMoneyExchangeListBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyMoneyExchangeResultActivity extends BaseActivity{

	@BindView(id = R.id.pull_refresh_list_view,click = false)
    private PullToRefreshListView mResultLv;
    /**
     * The next page to request. It starts at 0 and is advanced only when a full page arrives.
     */
    private int mPage=0;
    private LoginBean mLoginBean;
    /**
     * The list is shared with the adapter. It is changed in place, and the adapter is then
     * notified.
     */
    private List<MyMoneyExchangeListBean> myMoneyExchangeList;
    private MyMoneyExchangeRecordAdapter myMoneyExchangeRecordAdapter;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_money_exchange_result);
    }

    @Override
    public void initWidget() {
        TitleBarUtils.initExchangeRecordTitleBar(this);
        // Without a stored user no request is sent and the list stays empty.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        myMoneyExchangeList=new ArrayList<>();
        myMoneyExchangeRecordAdapter=new MyMoneyExchangeRecordAdapter(this,myMoneyExchangeList);
        mResultLv.setAdapter(myMoneyExchangeRecordAdapter);

        // Only pull-down is allowed until a reply brings a full page.
        mResultLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mResultLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getUpdateTimeLabel(mContext));
                mPage=0;
                exchangeResultRecord();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                exchangeResultRecord();
            }
        });

        // The first load requests page 0.
        exchangeResultRecord();
    }

    private void exchangeResultRecord(){
        if(mLoginBean!=null){
            MineRemoteRequestHelper.exchangeList(this,mLoginBean.id,mPage);
        }
    }
	@Override
    protected void dispatchNetResponse(String to, int what, String from,
                                       Object json) {
        super.dispatchNetResponse(to, what, from, json);
        switch (what){
            case 20483:
                // The refresh indicator stops for every reply, before to is checked.
                mResultLv.onRefreshComplete();
                if(to.equals("500")){
                    List<MyMoneyExchangeListBean> mMyMoneyExchangeList= (List<MyMoneyExchangeListBean>) json;
                    // Page 0 clears the list, so a pull-down replaces the content instead of
                    // appending duplicates.
                    if(mPage==0){
                        myMoneyExchangeList.clear();
                    }
                    if(mMyMoneyExchangeList!=null){
                        myMoneyExchangeList.addAll(mMyMoneyExchangeList);
                        // Example: a page of 50 rows moves mPage from 0 to 1 and enables pulling
                        // up. A page of 12 rows leaves mPage unchanged and allows pull-down only.
                        if(mMyMoneyExchangeList.size()>=50){
                            mPage++;
                            mResultLv.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            mResultLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    myMoneyExchangeRecordAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
