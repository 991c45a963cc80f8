/*
 * Shows the signed-in user's saved second-hand listings in a pull-to-refresh list that pages
 * through them ten at a time, and lets the user delete a saved entry after confirming. initView
 * builds the adapter over mDataList, wires the item, delete and refresh listeners, then sends the
 * first request. Replies come back through dispatchNetResponse, which passes list results to
 * setData and deletion results to the removal branch. page is shared by the request and setData:
 * pullDown resets it to 0, and it only moves forward when a full page comes back.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MineCollectActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedDetailActivity;
import com.ralnevio.gushitongcheng.adapter.UsedListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.listener.CollectDoingFace;
import com.ralnevio.gushitongcheng.listener.CollectDoingWatched;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.ralnevio.gushitongcheng.activity.fragment
 * @ClassName: CollectUsedFragment
 * @Description: 二手信息收藏fragment
 */
public class CollectUsedFragment extends BaseTitleBarFragment implements CollectDoingFace{

    private AutoRefreshLayout mAutoRefreshLayout;
    //二手信息类型
    private int type = 7;
    private LoginBean mLoginBean;
    private List<UsedListItemBean> mDataList;//信息列表集合
    private Dialog mComfirmDialog;//删除弹窗
    private UsedListAdapter adapter;
    /**
     * Only reset to -1 here; the delete reply removes by position only while this is above -1.
     */
    private int mCurrentDeletePos = -1;//要删除的索引
    /**
     * Bean confirmed for deletion, held until the delete reply arrives so that exact object can be
     * removed.
     */
    private UsedListItemBean deleteItem;
    private int page = 0;

    /**
     * Shared instance; registering with it lets the host change the open flag on every collect
     * fragment through isOpen.
     */
    CollectDoingWatched watched = CollectDoingWatched.getInstance();
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole view on first inflation, so listeners and the first request exist
        // before the fragment is shown.
        View view = setContentView(inflater, container, R.layout.fragment_collect_list);
        initView(view);
        return view;
    }

    //初始化界面
    private void initView(View view) {
        // Cached for the request helpers, but isLogined reads it again before each request.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mDataList = new ArrayList<>();
        // The adapter holds this same list instance, so later clear/addAll/remove calls on
        // mDataList are what the list shows after notifyDataChanged.
        adapter = new UsedListAdapter(mContext,mDataList);

        // Registered after the adapter exists, so an isOpen callback always finds a non-null
        // adapter.
        watched.addListener(this);

        mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.activity_public_autorefreshlayout);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapter(adapter);

        //点击条目跳转详情
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item views are tagged with their row index; any other tag is ignored rather than
                // risking a bad cast.
                if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                    return;
                }
                int pos = (Integer)v.getTag();
                Intent intent = new Intent(mContext,UsedDetailActivity.class);
                // The index selects the bean in mDataList, so the tag must match the current list
                // order.
                intent.putExtra("intent.detailId",mDataList.get(pos).getId());
                mContext.startActivity(intent);
            }
        });


        // Assumes the host is MineCollectActivity; any other host fails this cast. The starting
        // open flag is copied from it.
        if (((MineCollectActivity)getActivity()).getIsOpen()){
            adapter.setOpen(true);
        }else{
            adapter.setOpen(false);
        }
        //弹出删除收藏框
        adapter.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag carries the bean itself. It is kept in a field once
                // confirmed, so the success reply removes that same object.
                final UsedListItemBean tapped = (UsedListItemBean) v.getTag();
                if (tapped == null) {
                    return;
                }
                mComfirmDialog = DialogUtils.ComfirmDialog.showDeleteCollectDialog(
                        mContext, new DialogCallBack() {

                            @Override
                            public void onConfirm() {
                                deleteItem = tapped;
                                // The id is turned into a String because the helper takes string
                                // ids.
                                deteteDataInfoThread(tapped.getId() + "");
                                // Dismissed only after the request is sent; the reply is handled
                                // later in dispatchNetResponse.
                                mComfirmDialog.dismiss();
                            }
                        });
            }
        });
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                // Load-more reuses the current page, which setData has already advanced after a
                // full page.
                getDataListThread();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
        // Shows the loading state before the first page is requested; dispatchNetResponse clears
        // it with loadSuccess.
        loading();
        pullDown();

    }

    //获取二手信息列表
    private void getDataListThread() {
        if (isLogined()) {
            // Result beans are parsed as UsedListItemBean and come back through
            // dispatchNetResponse.
            MineRemoteRequestHelper.getCollectList(this,type, page, mLoginBean.id,UsedListItemBean.class);
        }

    }

    //下拉刷新
    private void pullDown() {
        // Restarting at page 0 makes setData clear the old rows instead of appending.
        page = 0;
        getDataListThread();
    }

    //设置数据
    private void setData(List<UsedListItemBean> list) {
        // On a refresh the previous rows are dropped so the new first page replaces them.
        if (page == 0) {
            mDataList.clear();
        }
        if (list != null) {
            if (list.size() > 0) {
                mDataList.addAll(list);
            } else if (page == 0) {//无数据页面
                loadNodata();
                mAutoRefreshLayout.setNoMoreData();
            }
            // Ten or more rows counts as a full page. For example, 10 rows on page 0 moves page to
            // 1 and re-enables load-more, while 4 rows on page 1 leaves page at 1 and marks no
            // more data.
            if (list.size() >= 10) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        } else {//服务器返回数据有问题
            loadNodata(page);
            mAutoRefreshLayout.setNoMoreData();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    //登录信息状态
    private boolean isLogined() {
        // Read again on every call so a login made after the fragment was created is picked up.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            // With no stored user, the login screen is opened and false stops the caller from
            // sending the request.
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    //删除二手信息
    private void deteteDataInfoThread(String id) {
        if (isLogined()) {
            MineRemoteRequestHelper.deteteCollectData(this,type, id, mLoginBean.id);
        }
    }

    @Override
    protected void dispatchNetResponse(String status, int requestCode, String desc, Object result) {
        // Runs before the switch, so every reply ends the spinner, the refresh animation and the
        // loading view, whatever its status.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (requestCode) {
            case 1793:
                // Status "500" is treated as success; the list check guards against a success
                // reply with no usable payload.
                if("500".equals(status)){//获取列表 成功
                    if (result != null && result instanceof List){
                        @SuppressWarnings("unchecked")
                        List<UsedListItemBean> listEntitys = (List<UsedListItemBean>) result;
                        setData(listEntitys);
                    }else{
                        loadNodata(page);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                }else if(!"-1".equals(status)){//获取列表失败
                    loadNodata(page);
                    mAutoRefreshLayout.setLoadFailed();
                }else{//获取列表 服务器异常
                    loadFailure(page);
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
            case 1794:
                if (status.equals("500")) {
                    if (mCurrentDeletePos > -1) {
                        mDataList.remove(mCurrentDeletePos);
                        mCurrentDeletePos = -1;
                    }
                    // List.remove(Object) drops the first element equal to the stored bean.
                    // Clearing the field stops a repeated reply from removing another row.
                    if(deleteItem != null){
                        mDataList.remove(deleteItem);
                        deleteItem = null;
                    }
                    mAutoRefreshLayout.notifyDataChanged();
                    // Once the last saved entry is deleted, the no-data view replaces the empty
                    // list.
                    if (mDataList.size() <= 0) {
                        loadNodata();
                    }
                    ViewInject.toast(getString(R.string.delete_success));
                } else if (status.equals("501")) {
                    ViewInject.toast(getString(R.string.collect_delete_failed));
                } else if (status.equals("502")) {
                    ViewInject.toast(getString(R.string.collect_delete_failed));
                } else if (status.equals("503")) {
                    ViewInject.toast(getString(R.string.biz_receipt_apply_phone_regiested));
                }
                break;
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Retrying from the failure view restarts from the first page.
        pullDown();
    }

    @Override
    public void isOpen(boolean isOpen) {
        if (adapter != null){
            adapter.setOpen(isOpen);
            mAutoRefreshLayout.notifyDataChanged();
        }
    }

    /**
     * Same effect as isOpen, for callers that hold this fragment directly rather than through the
     * watcher.
     */
    public void isOpenDoing(boolean isOpen) {
        if (adapter != null){
            adapter.setOpen(isOpen);
            mAutoRefreshLayout.notifyDataChanged();
        }
    }
}
