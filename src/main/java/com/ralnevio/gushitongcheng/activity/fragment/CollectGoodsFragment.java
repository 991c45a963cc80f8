/*
 * Shows the signed-in user's collected products as a pull-to-refresh, load-more list, and deletes
 * a row after a confirm dialog. initView builds the adapter over mDataList, wires the click and
 * refresh listeners, and then starts the first load. Every request goes through
 * MineRemoteRequestHelper with this fragment as its target, and each reply comes back into
 * dispatchNetResponse. List replies go to setData, which appends pages and advances page. Delete
 * replies remove the row held in item. The adapter's edit mode starts from MineCollectActivity's
 * flag and later follows isOpen or isOpenDoing.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MineCollectActivity;
import com.ralnevio.gushitongcheng.activity.find.FindJumpShopActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindProductListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.listener.CollectDoingFace;
import com.ralnevio.gushitongcheng.listener.CollectDoingWatched;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsFragment extends BaseTitleBarFragment implements CollectDoingFace {
    /**
     * Collect category sent with every list and delete request from this fragment: 1 here, while
     * the house and info fragments send 6 and 3.
     */
    private int type = 1;
    private AutoRefreshLayout mAutoRefreshLayout;
    /**
     * A successful delete reply removes this index only when it is above -1, then sets it back to
     * -1.
     */
    private int mCurrentDeletePos = -1;
    /**
     * Zero-based page for the next list request. pullDown resets it to 0, and setData advances it
     * only after a page of 10 or more rows.
     */
    private int page = 0;
    /**
     * Read once in initView. The request methods fall back to uid "0" when it is null or its id is
     * empty.
     */
    private LoginBean mLoginBean;
    private List<FindProdListBean> mDataList;
    private FindProductListAdapter adapter;
    private Dialog mComfirmDialog;
    /**
     * Row whose delete was last confirmed. Only the last confirmed row is held, and a successful
     * delete reply removes whatever it holds at that moment.
     */
    private FindProdListBean item;

    /**
     * Shared instance. initView adds this fragment to it as a CollectDoingFace listener.
     */
    CollectDoingWatched watched = CollectDoingWatched.getInstance();

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = setContentView(layoutInflater, viewGroup, R.layout.fragment_collect_list);
        // initView must run after inflation, because it looks up R.id.list_view inside v.
        initView(v);
        return v;
    }

    private void initView(View v) {
        // The stored user may be absent. This fragment does not send the user to login for that;
        // it sends uid "0" instead.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mDataList = new ArrayList<>();
        watched.addListener(this);
        mAutoRefreshLayout = (AutoRefreshLayout) v.findViewById(R.id.list_view);
        // The adapter is handed the same mDataList object, so the clear, addAll and remove calls
        // below change what it renders on the next notifyDataChanged.
        adapter = new FindProductListAdapter(mContext, mDataList, Constant.Location.longitude, Constant.Location.latitude);
        mAutoRefreshLayout.setItemSpacing(1);
        // BOTH enables the pull-down (onRefresh) and load-more (onLoadMore) callbacks wired just
        // below.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapter(adapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the current page value, which setData has already advanced
                // after the last full page.
                getDataListThread();
            }
        });
        adapter.setSubItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows tag themselves with their list position as an Integer. Any other tag is
                // ignored, and the index must still be inside mDataList.
                if (view.getTag() != null && view.getTag() instanceof Integer) {
                    int index = (int) view.getTag();
                    FindProdListBean productListItemBean = mDataList.get(index);
                    //产品详情
                    ProductDetailsActivity.laucnher(mContext, productListItemBean.id);
                }
            }
        });
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete control's tag is the bean itself, not a position. The success reply
                // later removes it by object match, not by index.
                final FindProdListBean tapped = (FindProdListBean) view.getTag();
                if (tapped != null) {
                    mComfirmDialog = DialogUtils.ComfirmDialog.showDeleteDialog(mContext, new DialogCallBack() {
                        @Override
                        public void onConfirm() {
                            // The bean is stored only when the user confirms, so a dialog closed
                            // without confirming leaves item as it was.
                            item = tapped;
                            // The id is parsed to an int and back to a string, so "042" is sent as
                            // "42". A non-numeric id throws NumberFormatException here.
                            deteteDataInfoThread(Integer.parseInt(tapped.id) + "");
                        }
                    });
                }
            }
        });

        //点击小工具
        if (((MineCollectActivity) getActivity()).getIsOpen()) {
            // The starting edit mode copies the host's current flag. The cast requires
            // MineCollectActivity as host, or it throws ClassCastException.
            adapter.setEditMode(true);
        } else {
            adapter.setEditMode(false);
        }
        // Shows the loading state before the first request. dispatchNetResponse clears it with
        // loadSuccess on any reply.
        loading();
        pullDown();
    }

    private void getDataListThread() {
        // uid stays "0" when there is no stored user or its id is empty.
        String uid = "0";
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            uid = mLoginBean.id;
        }
        // The reply arrives later in dispatchNetResponse, which reads page as it is then, not the
        // value sent here.
        MineRemoteRequestHelper.getCollectList(this, type, page, uid, FindProdListBean.class);
    }

    private void deteteDataInfoThread(String id) {
        String uid = "0";
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            uid = mLoginBean.id;
        }
        MineRemoteRequestHelper.deteteCollectData(this, type, id, uid);
    }

    private void pullDown() {
        page = 0;
        getDataListThread();
    }

    //设置数据
    private void setData(List<FindProdListBean> datas) {
        // Only the first page clears the list. Later pages append.
        if (page == 0) {
            mDataList.clear();
        }
        if (datas != null) {
            if (datas.size() > 0) {
                mDataList.addAll(datas);
            } else {
                // An empty later page keeps the rows already shown, and the empty-state layout
                // appears only on page 0.
                if (page == 0)
                    setDataNullLay();
            }
            // Ten or more rows count as a full page. For example, 10 rows on page 0 set page to 1
            // and re-arm load-more, while 7 rows mark no more data.
            if (datas.size() >= 10) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        } else {
            if (page == 0) {
                setDataNullLay();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        }
        // Runs on every path, so the adapter shows the result of any clear or append.
        mAutoRefreshLayout.notifyDataChanged();
    }

    //设置为空显示的底层
    private void setDataNullLay() {
        // The empty state offers a tap that opens FindJumpShopActivity and then finishes
        // mActivity.
        loadNodata("暂无数据", "随便逛逛");
        getloadDataView().setmNoDataClickCallBack(new LoadDataView.NoDataClickCallBack() {
            @Override
            public void onNoDataClick() {
                //跳转
                IntentUtils.startActivity(mContext, FindJumpShopActivity.class);
                mActivity.finish();
            }
        });
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Tapping the failure view retries from page 0.
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String methodCode, int method, String msg, Object data) {
        // Base handling runs first. Then every reply, whatever its method, ends the progress
        // dialog and refresh animation and marks loading done.
        super.dispatchNetResponse(methodCode, method, msg, data);
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (method) {
            // List branch: code "500" with a List payload goes to setData, and any other payload
            // is treated as no data for the current page.
            case 1793:
                if ("500".equals(methodCode)) {
                    if (data != null && data instanceof List) {
                        // The element type is not checked at runtime. It relies on the
                        // FindProdListBean class passed to getCollectList.
                        List<FindProdListBean> datas = (List<FindProdListBean>) data;
                        setData(datas);
                    } else {
                        if (page == 0) {
                            setDataNullLay();
                        } else {
                            mAutoRefreshLayout.setNoMoreData();
                        }
                    }
                } else if ("-1".equals(methodCode)) {
                    // Shows the failure view for the current page. A tap on it comes back through
                    // LoadingFarlureClickCallBack.
                    loadFailure(page);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    // Other codes show the empty state on page 0. On later pages they only mark
                    // load-more as failed and leave loaded rows in place.
                    if (page == 0) {
                        setDataNullLay();
                    } else {
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;

            case 1794:
                // methodCode.equals throws NullPointerException on a null code, unlike the
                // "500".equals form in the list branch.
                if (methodCode.equals("500")) {
                    if (mCurrentDeletePos > -1) {
                        mDataList.remove(mCurrentDeletePos);
                        mCurrentDeletePos = -1;
                    }
                    if (item != null) {
                        // List.remove(Object) matches by equals, not position. When nothing
                        // matches, no row is removed, yet the success toast still shows.
                        mDataList.remove(item);
                        item = null;
                    }
                    mAutoRefreshLayout.notifyDataChanged();
                    // Removing the last row switches to the empty-state layout.
                    if (mDataList.size() <= 0) {
                        setDataNullLay();
                    }
                    ViewInject.toast(getString(R.string.delete_success));
                } else if (methodCode.equals("501")) {
                    ViewInject.toast(getString(R.string.collect_delete_failed));
                } else if (methodCode.equals("502")) {
                    ViewInject.toast(getString(R.string.collect_delete_not_exist));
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
        // adapter is null until initView runs, so a call before the view exists is ignored.
        if (adapter != null) {
            adapter.setEditMode(open);
            mAutoRefreshLayout.notifyDataChanged();
        }
    }

    /**
     * Same effect as isOpen, but callable directly rather than through CollectDoingFace.
     */
    public void isOpenDoing(boolean open) {
        if (adapter != null) {
            adapter.setEditMode(open);
            mAutoRefreshLayout.notifyDataChanged();
        }
    }
}
