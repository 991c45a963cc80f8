/*
 * Shows the result of opening a lucky red packet: a header with the packet's logo, title, amounts
 * and counts, followed by a paged list of who received it. setRootView binds the views and shows
 * the loading state. initViews then builds the header, footer, adapter and refresh callbacks. A
 * refresh resets page to 0 and asks for the detail, whose reply under request 0x00001403 fills the
 * header and the first records; load-more asks for further record pages under 0x00001404 using the
 * current page. Both replies go through updateListView, which clears the list on page 0, appends,
 * and moves page forward only after 30 or more records.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.gushitongcheng.adapter.RedpacketDetailListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.helper.RedPacketHelper;
import com.ralnevio.gushitongcheng.data.red.GetRedPacketPepoleBean;
import com.ralnevio.gushitongcheng.data.red.RedpacketDetailBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运红包 点击了拆红包之后的详情页面
 */
public class RedPacketGetDetailActivity extends BaseActivity {

    /**
     * Holds the binding created in setRootView; onDestroy releases it, after which the bound view
     * fields are null.
     */
    private Unbinder mUnbinder;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.redpacket_detail_link)
    ImageView redpacket_detail_link;
    @BindView(R.id.redpacket_detail_share)
    ImageView redpacket_detail_share;
    @BindView(R.id.redpacket_detail_collection)
    ImageView redpacket_detail_collection;
    @BindView(R.id.top_title_ll)
    LinearLayout top_title_ll;

    @BindView(R.id.mAutoRefreshLayout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.loadDataView)
    LoadDataView loadDataView;

    private ImageView logoImg;
    private TextView title;
    private TextView description;
    private LinearLayout redpacket_detail_money_ll;
    private TextView money;
    private TextView count;
    private TextView not_get_count;
    private TextView not_get_count_label;
    private TextView sum_money;
    private BitmapManager bitmapManager = new BitmapManager();
    @BindView(R.id.redpacket_point_title)
    TextView redpacketPointTitle;
    private Animation animationUtils;
    private LoginBean mLoginBean;
    private TextView to_one_shopping;
    private View summoneyLy;
    private View getCountLy;

    /**
     * 红包信息详情ID
     */
    private String id;
    /**
     * 获取列表页数
     */
    private int page = 0;
    /**
     * 红包领取记录
     */
    private List<GetRedPacketPepoleBean> redPacketPepoleList;
    /**
     * Last detail reply. It stays null until the first successful 0x00001403 reply, and the click
     * and share paths check it before use.
     */
    private RedpacketDetailBean redpacketDetailBean;
    private RedpacketDetailListAdapter detailListAdapter;

    @OnClick({R.id.back, R.id.redpacket_detail_link, R.id.redpacket_detail_share, R.id.redpacket_detail_collection})
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                System.gc();
                break;
            // Opens the packet's link page only when a detail with a non-empty URL has loaded;
            // showDetailData also hides the link icon when the URL is empty.
            case R.id.redpacket_detail_link:
                if (redpacketDetailBean != null && !TextUtils.isEmpty(redpacketDetailBean.getUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uri_key", redpacketDetailBean.getUrl());
                    bundle.putString("name", redpacketDetailBean.getTitle());
                    bundle.putBoolean("shareflag", true);
                    showActivity(this, WebViewActivity.class, bundle);
                }

                break;
            case R.id.redpacket_detail_share:
                share();
                break;
            case R.id.redpacket_detail_collection:
                if (redpacketDetailBean != null && !TextUtils.isEmpty(redpacketDetailBean.getCompany_id())) {
                    // Company type 1 opens the shop through the takeaway path, which needs the id
                    // parsed as an int; any other type opens the merchant page with the id string.
                    if (redpacketDetailBean.getCompany_type() == 1) {
                        TakeAwayOutShopBean shop = new TakeAwayOutShopBean();
                        shop.id = Integer.parseInt(redpacketDetailBean.getCompany_id());
                        shop.prod_count = redpacketDetailBean.getProd_count();
                        IntentUtils.startTakeAwayShop(mContext, shop, shop.prod_count, 0);
                    } else
                        FindMerchantMainActivity.launcher(mContext, redpacketDetailBean.getCompany_id());
                }
                break;
            // to_one_shopping is not among the @OnClick ids; initViews sets its listener to the
            // activity itself.
            case R.id.to_one_shopping:
                showActivity(this, OneShoppingMainActivity.class);
                break;
        }
    }

    /**
     * 获取红包详情中的内容来进行分享
     */
    private ShareObj getShareObj() {
        ShareObj shareObj = null;
        if (redpacketDetailBean != null) {
            shareObj = new ShareObj();
            String shareImgUrl = !TextUtils.isEmpty(redpacketDetailBean.getLogo()) ? redpacketDetailBean.getLogo() : redpacketDetailBean.getPicture();
            // The share text falls back from description to title to a fixed label, and the image
            // falls back from logo to picture. With no detail loaded, the method returns null.
            String desc = !StringUtils.isEmpty(redpacketDetailBean.getDescription()) ? redpacketDetailBean.getDescription() : !StringUtils.isEmpty(redpacketDetailBean.getTitle()) ? redpacketDetailBean.getTitle() : "红包分享";

            shareObj.setTitle(redpacketDetailBean.getTitle());
            shareObj.setContent(desc);
            shareObj.setImgUrl(shareImgUrl);
            shareObj.setShareType(801);
            shareObj.setShareId(redpacketDetailBean.getId());
        }

        return shareObj;
    }

    private void share() {
        showMenuDialog(top_title_ll);
    }

    private void showMenuDialog(View view) {
        // The menu callback returns false for every item; the share data is set before the window
        // is toggled under the title bar.
        TopNavMenuWindow menuWindow = new TopNavMenuWindow(this, null, new MenuItemClickCallBack() {
            @Override
            public boolean onMenuItemClick(OMenuItem menuItem, int lastPosition) {
                return false;
            }
        });
        menuWindow.setShareObj(getShareObj());
        menuWindow.togglePopup(view);
    }

    /**
     * 更新红包领取记录列表
     */
    private void updateListView(List<GetRedPacketPepoleBean> recordList) {
        // A null list means the reply carried no records, so the whole view shows failure.
        // Otherwise 30 is the full page size: 30 records on page 0 move page to 1 and keep
        // load-more on, while 12 records end paging.
        if (recordList != null) {
            if (page == 0) {
                redPacketPepoleList.clear();
            }
            if (recordList.size() > 0) {
                redPacketPepoleList.addAll(recordList);
            }
            if (recordList.size() >= 30) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else
                mAutoRefreshLayout.setNoMoreData();
            mAutoRefreshLayout.notifyDataChanged();
        } else {
            loadDataView.loadFailure();
            mAutoRefreshLayout.setLoadFailed();
        }

    }

    @Override
    protected void dispatchNetResponse(String isSuccess, int requstCode, String resultCode, Object result) {
        // Dismisses the progress dialog and stops the refresh spinner for every reply, before the
        // request code is looked at.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        switch (requstCode) {
            case 0x00001403:
                if ("500".equals(isSuccess)) {
                    if (result != null && result instanceof RedpacketDetailBean) {
                        loadDataView.loadSuccess();
                        redpacketDetailBean = (RedpacketDetailBean) result;
                        setData();
                    } else {
                        loadDataView.loadFailure();
                        mAutoRefreshLayout.setLoadFailed();
                    }
                } else {
                    loadDataView.loadFailure();
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
            case 0x00001404:
                if ("500".equals(isSuccess)) {
                    // A non-list result on a successful reply is treated as the end of the data,
                    // not as a failure.
                    if (result != null && result instanceof List) {
                        updateListView((List<GetRedPacketPepoleBean>) result);
                    } else
                        mAutoRefreshLayout.setNoMoreData();
                } else {
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;

        }
    }

    /**
     * 红包列表
     */
    protected void getListData() {
        // Fetches the next record page only when a login was read earlier by initDataFromThread or
        // isLogined; otherwise load-more sends no request.
        if (mLoginBean != null) {
            RedPacketHelper.getLuckyMomenyDetailList(this, id, page);
        }
    }

    @Override
    public void initData() {
        // The detail id comes from the launching intent; when it is absent, the fixed fallback is
        // used, so initDataFromThread still has a non-null id to request.
        id = getIntent().getStringExtra("id");
        if (id == null) {
            id = "8";
        }
    }

    private void setData() {
        if (redpacketDetailBean != null) {
            // The header is filled before the list. The detail's embedded record list goes to
            // updateListView as the records for the current page, which pullDown has reset to 0.
            showDetailData();
            updateListView(redpacketDetailBean.getGetlist());
        } else {
            loadDataView.loadFailure();
            mAutoRefreshLayout.setLoadFailed();
        }
    }

    /**
     * 显示红包详情数据
     */
    private void showDetailData() {
        if (redpacketDetailBean != null) {
            bitmapManager.displayImage(logoImg, redpacketDetailBean.getLogo());
            title.setText(redpacketDetailBean.getTitle());
            description.setText(redpacketDetailBean.getDescription());
            // my_money must be a numeric string, since it is parsed with Float.valueOf before
            // formatting.
            money.setText(Utils.formatMoney(Float.valueOf(redpacketDetailBean.getMy_money()).floatValue()));
            // When Constant.configLabel is 176, the total-money and received-count rows are
            // hidden; any other value shows them.
            if (Constant.configLabel == 176) {
                summoneyLy.setVisibility(View.GONE);
                getCountLy.setVisibility(View.GONE);
            } else {
                summoneyLy.setVisibility(View.VISIBLE);
                getCountLy.setVisibility(View.VISIBLE);
            }
            sum_money.setText(redpacketDetailBean.getTotal_money() + getString(R.string.detaio_sum_money_label));
            count.setText(redpacketDetailBean.getActual_count() + getString(R.string.detaio_get_count_label));
            // The unclaimed count is total minus actual, both parsed as integers: a total of 20
            // and an actual of 15 give 5.
            int nCount = Integer.valueOf(redpacketDetailBean.getTotal_count()) - Integer.valueOf(redpacketDetailBean.getActual_count());
            // With configLabel 176, a fully claimed packet (nCount of 0 or less) shows only the
            // label, switched to the finished text, and hides the number. Other configurations
            // always show the number, even when it is 0 or negative.
            if (Constant.configLabel == 176) {
                if (nCount > 0) {
                    not_get_count_label.setText("未领取");
                    not_get_count_label.setVisibility(View.VISIBLE);
                    not_get_count.setText(nCount + getString(R.string.detaio_get_count_label));
                } else {
                    not_get_count_label.setText("已领完");
                    not_get_count.setVisibility(View.GONE);
                }
            } else {
                not_get_count_label.setText("未领取");
                not_get_count.setVisibility(View.VISIBLE);
                not_get_count.setText(nCount + getString(R.string.detaio_get_count_label));
            }

            redpacket_detail_link.setVisibility(TextUtils.isEmpty(redpacketDetailBean.getUrl()) ? View.GONE : View.VISIBLE);

        }

    }

    /**
     * 判断是否登录
     */
    private boolean isLogined() {
        // Reads the saved login under "APP_USER_KEY". With none saved, it opens the login screen
        // and returns false, so callers skip their requests.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void initDataFromThread() {
        // The login is read here and again inside isLogined; a missing login sends the user to the
        // login screen instead of requesting the detail.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (isLogined()) {
            if (id != null) {
                RedPacketHelper.getLuckyMomenyDetail(this, id, mLoginBean.id);
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void pullDown() {
        // Resetting page before the detail request makes the reply's records replace the list
        // instead of being appended.
        page = 0;
        initDataFromThread();
    }

    private void initViews() {
        // The header and footer are inflated without a parent and handed to the refresh layout, so
        // their child views are found through these inflated roots, not through the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.redpacket_detail_model, null);
        mAutoRefreshLayout.setHeaderView(view);
        to_one_shopping = (TextView) view.findViewById(R.id.to_one_shopping);
        to_one_shopping.setOnClickListener(this);
        logoImg = (ImageView) view.findViewById(R.id.logo_img);
        title = (TextView) view.findViewById(R.id.title);
        description = (TextView) view.findViewById(R.id.description);
        redpacket_detail_money_ll = (LinearLayout) view.findViewById(R.id.redpacket_detail_money_ll);
        money = (TextView) view.findViewById(R.id.money);
        count = (TextView) view.findViewById(R.id.count);
        getCountLy = view.findViewById(R.id.getCountLy);
        not_get_count = (TextView) view.findViewById(R.id.not_get_count);
        not_get_count_label = (TextView) view.findViewById(R.id.not_get_count_label);
        sum_money = (TextView) view.findViewById(R.id.sum_money);
        summoneyLy = view.findViewById(R.id.summoneyLy);

        View footView = LayoutInflater.from(this).inflate(R.layout.more_red_packege_model, null);
        mAutoRefreshLayout.setFooterView(footView);
        footView.setOnClickListener(new View.OnClickListener() {// 更多红包
            @Override
            public void onClick(View v) {
                // 跳到我的红包界面
                showActivity(RedPacketGetDetailActivity.this, MyRedPacketActivity.class);

            }
        });

        redPacketPepoleList = new ArrayList<GetRedPacketPepoleBean>();
        detailListAdapter = new RedpacketDetailListAdapter(mContext, redPacketPepoleList);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setAdapter(detailListAdapter);
        // Refresh reloads the whole detail through pullDown, while load-more only fetches further
        // record pages.
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                getListData();
            }
        });

        // 动画
        animationUtils = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        // Starts the alpha animation on the bound point title right away.
        redpacketPointTitle.setAnimation(animationUtils);
        animationUtils.start();
        // to_one_shopping is hidden only when oneyuanFlag equals "0"; any other value, including
        // null, shows it.
        if ("0".equals(Constant.TypeLable.oneyuanFlag)) {
            to_one_shopping.setVisibility(View.GONE);
        } else {
            to_one_shopping.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initWidget() {
        // Depends on setRootView having already bound mAutoRefreshLayout and redpacketPointTitle.
        initViews();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.red_packet_get_detail_activity);
        // Binding must follow setContentView so the ids can be found, and loadDataView can only be
        // used after it.
        mUnbinder = ButterKnife.bind(this);
        loadDataView.showLoading();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // unbind clears the bound fields and the click listeners; a second call would throw
        // IllegalStateException.
        mUnbinder.unbind();// ButterKnife解开绑定
        super.onDestroy();
    }
}
