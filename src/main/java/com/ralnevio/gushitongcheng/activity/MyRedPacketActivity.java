/*
 * Shows red packets for either the signed-in user (mode 0) or another user passed in the intent
 * (mode 1). The screen has a header with totals and a paged list below it. initWidget sends one
 * summary request, and its reply, access code 5125, fills the header and the first page of the
 * list. Scrolling to the end then requests further pages under 5126, using the shared page
 * counter. The share button builds its message from the header text already on screen.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.MyRedpacketListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.forum.FourmUserInfoBean;
import com.ralnevio.gushitongcheng.data.helper.RedPacketHelper;
import com.ralnevio.gushitongcheng.data.home.AppAboutEntity;
import com.ralnevio.gushitongcheng.data.red.MyRedpacketListItem;
import com.ralnevio.gushitongcheng.data.red.RedPacketMyGetBean;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包
 */
public class MyRedPacketActivity extends BaseActivity {
    /**
     * Intent extra key for the mode; it is 0 when the extra is absent.
     */
    public static final String WHERE_COME = "where_come";
    public static final String WHERE_DATA = "where_data"; //FourmUserInfoBean
    public int mWhereCome = 0;//0:我的 1：他人


    @BindView(R.id.lly_top_title)
    LinearLayout top_title_ll;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.share)
    ImageView myRedpacketShareIv;
    @BindView(R.id.name_title_tv)
    TextView nameTitleTv;

    @BindView(R.id.loadDataView)
    LoadDataView loadDataView;
    @BindView(R.id.listview_order)
    AutoRefreshLayout mAutoRefreshLayout;

    /**
     * Header views, found in initViews inside the inflated header layout rather than bound through
     * annotations.
     */
    ImageView headimage;
    TextView total_money, count, myRedpacketLuckbestTv, myRedpacketLuckfastTv;

    public FourmUserInfoBean mUserInfoBean;//他人红包用户信息
    private Unbinder mUnbinder;


    private LoginBean mLoginBean;
    private BitmapManager bitmapManager = new BitmapManager();


    private List<MyRedpacketListItem> redpacketList;//全部列表数据
    private MyRedpacketListAdapter redpacketListAdapter;//列表数据
    private String totalCount;



    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_red_packet);
        // Binding right after setContentView lets initWidget use the annotated views; mUnbinder is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        mWhereCome = getIntent().getIntExtra(WHERE_COME, 0);
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // In mode 1 the other user comes from the intent extra, and the title is formatted with
        // "他".
        if (mWhereCome == 1) {//他人
            mUserInfoBean = (FourmUserInfoBean) getIntent().getSerializableExtra(WHERE_DATA);
            nameTitleTv.setText(String.format(getResources().getString(R.string.tahong), "他"));//不是“我”，是“他”
        }

        initViews();
        loadDataView.loading();
        // Mode 1 requests with the other user's id. Mode 0 needs a stored user; without one,
        // isLogined opens the login screen, no request is sent and the loading state stays.
        if (mWhereCome == 1) {//他人
            RedPacketHelper.getLuckyMoneyMyCount(this, mUserInfoBean.userid);
        } else if (isLogined() && mWhereCome == 0) {//我的
            RedPacketHelper.getLuckyMoneyMyCount(this, mLoginBean.id);
        }

    }

    private void initViews() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_myredpacket_head, null);
        mAutoRefreshLayout.setHeaderView(mView);
        headimage = ((ImageView) mView.findViewById(R.id.my_redpacket_headimage));
        total_money = ((TextView) mView.findViewById(R.id.my_redpacket_moneytv));
        count = ((TextView) mView.findViewById(R.id.my_redpacket_counttv));
        myRedpacketLuckbestTv = ((TextView) mView.findViewById(R.id.my_redpacket_luck_best_tv));
        myRedpacketLuckfastTv = ((TextView) mView.findViewById(R.id.my_redpacket_luck_fast_tv));
        //头像
        if (mLoginBean != null && mWhereCome == 0) {
            bitmapManager.loadImage(headimage, mLoginBean.headimage);
        } else if(mUserInfoBean!=null) {
            bitmapManager.loadImage(headimage, mUserInfoBean.headimage);
        }


        redpacketList = new ArrayList<>();
        redpacketListAdapter = new MyRedpacketListAdapter(mContext, redpacketList);

        mAutoRefreshLayout.setItemSpacing(1);
        // Only loading at the end is used and onRefresh below is empty, so the first page comes
        // only from the summary reply.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.PULL_FROM_END);
        mAutoRefreshLayout.setAdapter(redpacketListAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                getMyRedPacketData();
            }
        });

        redpacketListAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag holds its position in redpacketList; the detail screen
                // gets that item's id under "id".
                int tag = (int) v.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putString("id", redpacketList.get(tag).getId());
                showActivity(MyRedPacketActivity.this, RedPacketGetDetailActivity.class, mBundle);
            }
        });
    }

    @Override
    @OnClick({R.id.iv_back,R.id.share})
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.myRedpacket_share_iv:
                share();
                break;
        }
    }


    /**
     * Re-reads the stored user into mLoginBean; if there is none, starts LoginActivity and returns
     * false.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject(
                "APP_USER_KEY");
        if (mLoginBean == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Zero-based page for list requests, shared by the summary and list replies; it advances only
     * after a full page of 30.
     */
    private int page = 0;

    protected void getMyRedPacketData() {
        // Mode 1 pages the other user's list. Otherwise no list request is sent without a stored user.
        if (mWhereCome == 1) {
            RedPacketHelper.getLuckyMoneyMyList(this, mUserInfoBean.userid, page);
        } else if (mLoginBean != null) {
            RedPacketHelper.getLuckyMoneyMyList(this, mLoginBean.id, page);
        }
    }
    @Override
    protected void dispatchNetResponse(String statusCode, int accessCode, String msg, Object object) {
        // The refresh footer is completed for every reply before the reply is handled.
        mAutoRefreshLayout.onRefreshComplete();
        switch (accessCode) {
            case 5125://我的红包总数及红包列表-顶部数据
                if ("500".equals(statusCode)) {
                    // A summary reply that is null or of another type counts as no data and ends
                    // paging.
                    if (object != null && object instanceof RedPacketMyGetBean) {
                        loadDataView.loadSuccess();
                        setData((RedPacketMyGetBean) object);
                    } else {
                        loadDataView.loadNoData();
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else {
                    loadDataView.loadNoData();
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
            case 5126://我的红包
                if ("500".equals(statusCode)) {
                    if (object != null && object instanceof List) {
                        loadDataView.loadSuccess();
                        setLoadMoreData((List<MyRedpacketListItem>) object);
                    } else {
                        // A success without a list shows no data on the first page and only ends
                        // paging on later pages.
                        if (page == 0) {
                            loadDataView.loadNoData();
                        } else {
                            mAutoRefreshLayout.setNoMoreData();
                        }
                    }
                } else {
                    loadFailure();
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    /**
     * Shows the full-screen failure only for the first page; later pages keep the items already
     * shown.
     */
    private void loadFailure() {
        if (page == 0) {
            loadDataView.loadFailure();
        }
    }


    private void setData(RedPacketMyGetBean resultBean) {
        if (resultBean != null) {
            // Header fields are shown as received; total_lagest and total_earliest fill the two
            // colored lines, each followed by a tab and 次.
            count.setText(resultBean.total_count + getString(R.string.yuan));

            total_money.setText("" + resultBean.total_money);

            String first = getResources().getString(R.string.luckbest) + "\t";
            String expretion = resultBean.total_lagest + "";
            String younger = "\t次";
            myRedpacketLuckbestTv.setText(Html.fromHtml(Util.buildColorText(first, expretion, younger, mContext.getResources().getColor(R.color.orange300))));
            String firstsecond = getResources().getString(R.string.luckfast) + "\t";
            String expretionsecond = resultBean.total_earliest + "";
            String youngersecond = "\t次";
            myRedpacketLuckfastTv.setText(Html.fromHtml(Util.buildColorText(firstsecond, expretionsecond, youngersecond, mContext.getResources().getColor(R.color.coupon_00a653))));

            // The summary's mylist is the first page of the list. Thirty items count as a full
            // page: 30 items move page from 0 to 1 so load-more asks for page 1, while 12 items
            // end paging.
            if (page == 0) {
                redpacketList.clear();
            }
            List<MyRedpacketListItem> redpacketListItemList = resultBean.mylist;
            if (redpacketListItemList != null && redpacketListItemList.size() > 0) {
                redpacketList.addAll(redpacketListItemList);
            }
            if (redpacketListItemList != null && redpacketListItemList.size() >= 30) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
            mAutoRefreshLayout.notifyDataChanged();

        } else {
            loadDataView.loadNoData();
            mAutoRefreshLayout.setLoadFailed();
        }
    }

    private void setLoadMoreData(List<MyRedpacketListItem> list) {
        if (list != null) {
            if (page == 0) {
                redpacketList.clear();
            }

            if (list != null && list.size() > 0) {
                redpacketList.addAll(list);
            }
            // Here only a size of exactly 30 advances the page; any other size, including more
            // than 30, ends paging.
            if (list.size() == 30) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
            mAutoRefreshLayout.notifyDataChanged();
        } else {
            if (page == 0) {
                loadDataView.loadNoData();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        }
    }

    private ShareObj getShareObj() {
        // Returns null when the home data has no about entry. Otherwise the text reuses the count
        // and money strings currently in the header, so it reflects whatever the summary reply
        // last set.
        AppAboutEntity aboutBean = BaseApplication.getInstance().getHomeResultBean().getAbout();
        ShareObj mShareObj = null;
        if (aboutBean != null) {
            //标题，内容，图标
            String moneyStr = total_money.getText().toString();
            String countStr = count.getText().toString();
            mShareObj = new ShareObj();
            String logoImage = aboutBean.logoImageUrl;
            mShareObj.setTitle("我在"+getString(R.string.app_name)+"的红包");
            mShareObj.setContent("我在" + aboutBean.name + "抢到了" + countStr + "红包,总金额: " + moneyStr + "元.");
            mShareObj.setImgUrl(logoImage);
            mShareObj.setShareType(8);
            mShareObj.setShareId("0");
        }
        return mShareObj;
    }


    private void share() {
        showMenuDialog(top_title_ll);
    }

    private void showMenuDialog(View anchor) {
        // The menu is built with a null item list and a callback that returns false for every
        // item; the share object, possibly null, is set before the popup toggles.
        TopNavMenuWindow mTopNavWindow = new TopNavMenuWindow((BaseActivity) mActivity, null,
                new MenuItemClickCallBack() {
                    @Override
                    public boolean onMenuItemClick(OMenuItem item, int position) {
                        return false;
                    }
                });
        ShareObj mShareObj = getShareObj();
        mTopNavWindow.setShareObj(mShareObj);
        //show
        mTopNavWindow.togglePopup(anchor);
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before super.onDestroy runs.
        System.gc();
        mUnbinder.unbind();
        super.onDestroy();
    }


}
