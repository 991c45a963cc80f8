/*
 * Shows saved yellow-page shops in a pull-to-refresh list that pages ten at a time, with a call
 * action and a confirmed delete action on each row. initView creates the adapter over mDataList,
 * gives it the stored location, wires the call, delete, item and refresh listeners, and sends the
 * first request. dispatchNetResponse receives both list and delete replies and sorts them by
 * request code. page is reset by pullDown and only moves forward in setData when a full page
 * arrives. Unlike the second-hand list, requests are still sent without a login, with "0" as the
 * user id.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MineCollectActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageDetailActivity;
import com.ralnevio.gushitongcheng.adapter.YellowPageAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.listener.CollectDoingFace;
import com.ralnevio.gushitongcheng.listener.CollectDoingWatched;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.YellowPageCallPhoneDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.ralnevio.gushitongcheng.activity.fragment
 * @ClassName: CollectYellowPageFragment
 * @Description: 黄页收藏fragment
 */
public class CollectYellowPageFragment extends BaseTitleBarFragment implements CollectDoingFace{

    private AutoRefreshLayout mAutoRefreshLayout;
    //黄页信息类型
    private int type = 2;
    private LoginBean mLoginBean;
    private List<YellowPageBean> mDataList;//信息列表集合
    private Dialog mComfirmDialog;//删除弹窗
    private YellowPageAdapter adapter;
    /**
     * Only reset to -1 here; the delete reply removes by position only while this is above -1.
     */
    private int mCurrentDeletePos = -1;//要删除的索引
    /**
     * Bean confirmed for deletion, kept until the delete reply so that same object can be removed
     * from mDataList.
     */
    private YellowPageBean deleteBean;
    private int page = 0;

    /**
     * Shared instance; registering this fragment lets the host push open-flag changes through
     * isOpen.
     */
    CollectDoingWatched watched = CollectDoingWatched.getInstance();
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, container, R.layout.fragment_collect_list);
        initView(view);
        return view;
    }

    //初始化界面
    private void initView(View view) {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mDataList = new ArrayList<>();
        // Registered before the adapter is created, which is why isOpen and isOpenDoing check
        // adapter for null.
        watched.addListener(this);

        mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.activity_public_autorefreshlayout);
        // The adapter holds mDataList itself, so changes to that list appear after
        // notifyDataChanged.
        adapter = new YellowPageAdapter(mContext,mDataList);
        // The coordinates are read once here; later changes to Constant.Location are not passed on
        // to the adapter.
        adapter.setLocation(Constant.Location.latitude,Constant.Location.longitude);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapter(adapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                // Load-more requests the page that setData last moved forward to.
                getDataListThread();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });


        // Assumes the host is MineCollectActivity; any other host fails this cast. The initial
        // open flag is copied from it.
        if (((MineCollectActivity)getActivity()).getIsOpen()){
            adapter.setOpen(true);
        }else{
            adapter.setOpen(false);
        }
        //点击拨打电话
        adapter.setOnCallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call button's tag is the shop bean; the dialog opens only when a non-blank
                // telephone is present.
                YellowPageBean bean = (YellowPageBean) v.getTag();
                if(bean != null && !StringUtils.isBlank(bean.getTelephone())){
                    new YellowPageCallPhoneDialog((BaseActivity) getActivity(),bean).show();
                }
            }
        });
        //弹出删除收藏框
        adapter.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button's tag carries the bean itself. It is kept in a field once
                // confirmed, so the success reply removes that same object.
                final YellowPageBean tapped = (YellowPageBean) v.getTag();
                if (tapped == null) {
                    return;
                }
                mComfirmDialog = DialogUtils.ComfirmDialog.showDeleteCollectDialog(
                        mContext, new DialogCallBack() {

                            @Override
                            public void onConfirm() {
                                deleteBean = tapped;
                                // The shop id, not a row id, identifies the collection to delete;
                                // it is sent as a String.
                                deteteDataInfoThread(tapped.getShopid()  + "",mCurrentDeletePos);
                                // Closed right after sending the request; the reply updates the
                                // list later.
                                mComfirmDialog.dismiss();
                            }
                        });
            }
        });


        //点击条目跳转详情
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row views are tagged with their index into mDataList; other tags are ignored.
                if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                    return;
                }
                int pos = (Integer)v.getTag();
                Intent intent = new Intent(mContext,YellowPageDetailActivity.class);
                // The shop id is sent as a String extra built by concatenation.
                intent.putExtra("shop_id", "" + mDataList.get(pos).getShopid());
                mActivity.startActivity(intent);
            }
        });



        // Loading view first, then page 0 is requested; dispatchNetResponse calls loadSuccess on
        // any reply.
        loading();
        pullDown();

    }

    //获取黄页信息列表
    private void getDataListThread() {

        // With no stored user or an empty id, "0" is sent as the user id and no login screen
        // opens.
        String handlerid = mLoginBean == null || StringUtils.isEmpty(mLoginBean.id) ? "0" : mLoginBean.id;
        MineRemoteRequestHelper.getCollectList(this,type, page, handlerid,YellowPageBean.class);
    }

    //下拉刷新
    private void pullDown() {
        // Page 0 makes setData replace the rows rather than append to them.
        page = 0;
        getDataListThread();
    }

    //设置数据
    private void setData(List<YellowPageBean> list) {
        // A refresh discards previous rows before the new first page is added.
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
            // Ten or more rows means another page may exist. For example, 12 rows on page 0 sets
            // page to 1, and 3 rows afterwards mark no more data without changing page.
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

    //删除黄页信息
    private void deteteDataInfoThread(String id, int position) {
        // Same "0" fallback as the list request, so a delete is still sent when nobody is signed
        // in.
        String handlerid = mLoginBean == null || StringUtils.isEmpty(mLoginBean.id) ? "0" : mLoginBean.id;
        MineRemoteRequestHelper.deteteCollectData(this,type, id, handlerid);
    }

    @Override
    protected void dispatchNetResponse(String status, int requestCode, String desc, Object result) {
        // The base class sees the reply first, before the shared cleanup and the branches below.
        super.dispatchNetResponse(status, requestCode, desc, result);
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (requestCode) {
            case 1793:
                if("500".equals(status)){//获取列表 成功
                    // The instanceof test checks only that the result is a List, not what its
                    // elements are; the cast that follows assumes YellowPageBean rows.
                    if (result != null && result instanceof List){
                        List<YellowPageBean> listEntitys = (List<YellowPageBean>) result;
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
                    // Removes the first element equal to the stored bean, then clears the field so
                    // a repeated reply has nothing left to remove.
                    if(deleteBean != null){
                        mDataList.remove(deleteBean);
                        deleteBean = null;
                    }
                    mAutoRefreshLayout.notifyDataChanged();
                    // Deleting the last shop switches to the no-data view.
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
        // Retrying from the failure view starts again at page 0.
        pullDown();
    }

    @Override
    public void isOpen(boolean isOpen) {
        // Skipped when the adapter has not been created yet; otherwise the list is redrawn with
        // the new flag.
        if (adapter != null){
            adapter.setOpen(isOpen);
            mAutoRefreshLayout.notifyDataChanged();
        }
    }

    /**
     * Same effect as isOpen, for direct callers that do not go through the watcher.
     */
    public void isOpenDoing(boolean isOpen) {
        if (adapter != null){
            adapter.setOpen(isOpen);
            mAutoRefreshLayout.notifyDataChanged();
        }
    }
}
