/*
 * Lists the user's collected houses with paging and pull-to-refresh. A confirmed delete removes
 * the house from the server and then from the list. initView wires a HouseListAdapter over
 * mDataList and starts the first load. Each request first passes isLogined, which re-reads the
 * stored user and opens LoginActivity instead of sending when there is none. Replies arrive in
 * dispatchNetResponse: list data goes through setData, which pages on full pages of 10, and a
 * successful delete removes the row held in delectItem. The adapter's selectable mode starts from
 * MineCollectActivity's flag and then follows isOpen or isOpenDoing.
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
import com.ralnevio.gushitongcheng.activity.house.HouseDetailActivity;
import com.ralnevio.gushitongcheng.adapter.HouseListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;
import com.ralnevio.gushitongcheng.listener.CollectDoingFace;
import com.ralnevio.gushitongcheng.listener.CollectDoingWatched;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectHouseFragment extends BaseTitleBarFragment implements CollectDoingFace {

    /**
     * Collect category 6, sent with every list and delete request from this fragment.
     */
    private int type = 6;
    private AutoRefreshLayout mAutoRefreshLayout;
    /**
     * A successful delete reply removes this index only when it is above -1, then sets it back to
     * -1.
     */
    private int mCurrentDeletePos = -1;
    /**
     * Zero-based page for the next list request. pullDown resets it, and setData advances it after
     * a full page.
     */
    private int page = 0;
    private LoginBean mLoginBean;
    private List<HouseListItemBean> mDataList;
    private HouseListAdapter adapter;
    private Dialog mComfirmDialog;
    /**
     * Row whose delete was last confirmed. Only the last confirmed row is held, and it is cleared
     * after a successful delete reply.
     */
    public HouseListItemBean delectItem;

    /**
     * Shared instance. initView adds this fragment to it as a CollectDoingFace listener.
     */
    CollectDoingWatched watched = CollectDoingWatched.getInstance();

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = setContentView(layoutInflater, viewGroup, R.layout.fragment_collect_list);
        // initView needs the inflated view to find R.id.list_view.
        initView(v);
        return v;
    }

    private void initView(View v) {
        // Read for setup, then re-read by isLogined before every request.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mDataList = new ArrayList<>();
        watched.addListener(this);
        mAutoRefreshLayout = (AutoRefreshLayout) v.findViewById(R.id.list_view);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        // The adapter holds the same mDataList object that setData and the delete branch change.
        adapter = new HouseListAdapter(mContext, mDataList);
        mAutoRefreshLayout.setAdapter(adapter);
        //点击小工具
        if (((MineCollectActivity) getActivity()).getIsOpen()) {
            // Selectable mode starts from the host's flag. The cast requires MineCollectActivity
            // as host.
            adapter.setSelectable(true);
        } else {
            adapter.setSelectable(false);
        }
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete control's tag is the bean. A null tag opens no dialog.
                final HouseListItemBean tapped = (HouseListItemBean) view.getTag();
                if (null != tapped) {
                    mComfirmDialog = DialogUtils.ComfirmDialog.showDeleteDialog(mContext, new DialogCallBack() {
                        @Override
                        public void onConfirm() {
                            // Stored only on confirm, so cancelling leaves the earlier value in
                            // place.
                            delectItem = tapped;
                            deteteDataInfoThread(tapped.getId() + "");
                            // Dismissed after the request is handed to the helper. The reply
                            // arrives later in dispatchNetResponse.
                            mComfirmDialog.dismiss();
                        }
                    });
                }
            }
        });


        adapter.setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof Integer) {
                    // Row views tag their position as an Integer. The index must still be inside
                    // mDataList, which shrinks on delete.
                    int index = (int) view.getTag();
                    Intent intent = new Intent(mContext, HouseDetailActivity.class);
                    //房产详情
                    intent.putExtra("intent.detailId", mDataList.get(index).getId());
                    mContext.startActivity(intent);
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
                getDataListThread();
            }
        });

        // Shows the loading state, then requests page 0. dispatchNetResponse clears the loading
        // state on any reply.
        loading();
        pullDown();
    }


    /**
     * Re-reads the stored user on each call, so a login made after setup is used. With no user it
     * starts LoginActivity and returns false, and the caller sends nothing.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean != null) {
            return true;
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    private void getDataListThread() {
        if (isLogined()) {
            // No fallback uid here: the list is requested only for a stored user.
            MineRemoteRequestHelper.getCollectList(this, type, page, mLoginBean.id, HouseListItemBean.class);
        }
    }

    private void deteteDataInfoThread(String id) {
        if (isLogined()) {
            MineRemoteRequestHelper.deteteCollectData(this, type, id, mLoginBean.id);
        }
    }

    private void pullDown() {
        page = 0;
        getDataListThread();
    }

    //设置数据
    private void setData(List<HouseListItemBean> datas) {
        if (page == 0) {
            // Only the first page clears the list. Later pages append.
            mDataList.clear();
        }
        if (datas != null) {
            if (datas.size() > 0) {
                mDataList.addAll(datas);
            } else {
                // An empty first page shows the no-data view and also ends load-more. An empty
                // later page changes no rows.
                if (page == 0) {
                    loadNodata();
                    mAutoRefreshLayout.setNoMoreData();
                }
            }
            // Ten or more rows count as full. For example, 12 rows on page 2 move page to 3 and
            // re-arm load-more, while 4 rows end it.
            if (datas.size() >= 10) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        } else {
            // A null list shows the page-aware no-data state and ends paging.
            loadNodata(page);
            mAutoRefreshLayout.setNoMoreData();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String methodCode, int method, String msg, Object data) {
        // Every reply, whatever its method, first ends the progress dialog and refresh animation
        // and marks loading done.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (method) {
            case 1793:
                if ("500".equals(methodCode)) {
                    // Only a List payload under code "500" reaches setData. Anything else counts
                    // as no data for the current page.
                    if (data != null && data instanceof List) {
                        List<HouseListItemBean> datas = (List<HouseListItemBean>) data;
                        setData(datas);
                    } else {
                        loadNodata(page);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(methodCode)) {
                    // Shows the failure view, whose retry comes back through
                    // LoadingFarlureClickCallBack.
                    loadFailure(page);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    // Other codes show the no-data state for the current page and flag load-more
                    // as failed.
                    loadNodata(page);
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;

            case 1794:
                // equals is called on methodCode, so a null code throws NullPointerException here.
                if (methodCode.equals("500")) {
                    if (mCurrentDeletePos > -1) {
                        mDataList.remove(mCurrentDeletePos);
                        mCurrentDeletePos = -1;
                    }
                    if (delectItem != null) {
                        // Removal matches by equals, not position. When nothing matches, no row is
                        // removed, but the success toast still shows.
                        mDataList.remove(delectItem);
                        delectItem = null;
                    }
                    mAutoRefreshLayout.notifyDataChanged();
                    // Removing the last row brings up the plain no-data view.
                    if (mDataList.size() <= 0) {
                        loadNodata();
                    }
                    ViewInject.toast(getString(R.string.delete_success));
                } else if (methodCode.equals("501")) {
                    ViewInject.toast(getString(R.string.collect_delete_failed));
                } else if (methodCode.equals("502")) {
                    ViewInject.toast(getString(R.string.collect_delete_failed));
                } else if (methodCode.equals("503")) {
                    ViewInject.toast(getString(R.string.biz_receipt_apply_phone_regiested));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void isOpen(boolean open) {
        // adapter is null before initView, so an early call is ignored.
        if (adapter != null) {
            adapter.setSelectable(open);
            mAutoRefreshLayout.notifyDataChanged();
        }
    }

    /**
     * Same effect as isOpen, but callable directly.
     */
    public void isOpenDoing(boolean open) {
        if (adapter != null) {
            adapter.setSelectable(open);
            mAutoRefreshLayout.notifyDataChanged();
        }
    }
}
