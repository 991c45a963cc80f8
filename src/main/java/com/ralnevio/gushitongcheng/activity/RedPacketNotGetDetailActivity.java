/*
 * Shows one red packet, picked by the "id" intent extra. A header shows its logo, title, text and
 * counts above a pull-to-refresh, paged list of the people who took a share. initWidget builds the
 * views, and initDataFromThread asks for the detail only when a user is stored and an id exists.
 * Replies come back through dispatchNetResponse: 5123 carries the detail with its first page of
 * people, and 5124 carries later pages. The page counter, the people list and the last detail bean
 * are shared by these steps and by the toolbar buttons that open the link, share the packet or
 * open its shop.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.gushitongcheng.adapter.RedpacketDetailListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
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

public class RedPacketNotGetDetailActivity extends BaseActivity {

    @BindView(R.id.top_title_ll)
    LinearLayout top_title_ll;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.redpacket_detail_link)
    ImageView redpacket_detail_link;
    @BindView(R.id.redpacket_detail_share)
    ImageView redpacket_detail_share;
    @BindView(R.id.redpacket_detail_shop)
    ImageView redpacket_detail_shop;
    @BindView(R.id.mAutoRefreshLayout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.loadDataView)
    LoadDataView loadDataView;

    /**
     * updateListView changes this list in place (cleared on page 0, then appended) and then calls
     * notifyDataChanged on the refresh layout.
     */
    private List<GetRedPacketPepoleBean> redPacketPepoleList;
    View headerView;
    ImageView logoImg;
    TextView title;
    TextView description;
    TextView count;
    TextView sum_money;
    View countLy;
    TextView not_get_count;
    TextView not_get_count_label;
    private RedpacketDetailListAdapter detailListAdapter;
    private LoginBean mLoginBean;

    private BitmapManager bitmapManager = new BitmapManager();
    /**
     * This is the next list page to ask for, and 0 means the next result replaces the list. It
     * goes up by one after each batch of 30 or more rows.
     */
    private int page = 0;
    /**
     * Stays null until a 5123 reply succeeds, and every button handler checks it before use.
     */
    private RedpacketDetailBean redpacketDetailBean;
    View sum_money_ly;
    private Unbinder mUnbinder;
    private String id;

    @Override
    public void initData() {
        // id stays null when the intent has none; initWidget then shows the failure view and
        // initDataFromThread sends no request.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initWidget() {
        loadDataView.showLoading();
        initViews();
        // Without an id no request is ever sent, so the loading view switches straight to failure.
        if (id == null) {
            loadDataView.loadFailure();
        }
    }

    private void initViews() {
        headerView = LayoutInflater.from(this).inflate(
                R.layout.red_packet_detail_headerview, null);
        // BOTH turns on pull-down, which calls pullDown, and load-more at the end of the list,
        // which calls getListData.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setHeaderView(headerView);
        mAutoRefreshLayout.setItemSpacing(1);
        logoImg = (ImageView) headerView.findViewById(R.id.logo_img);
        title = (TextView) headerView.findViewById(R.id.title_tv);
        description = (TextView) headerView.findViewById(R.id.des_tv);
        count = (TextView) headerView.findViewById(R.id.count_tv);
        countLy = headerView.findViewById(R.id.countLy);
        not_get_count = (TextView) headerView.findViewById(R.id.not_get_count);
        not_get_count_label = (TextView) headerView.findViewById(R.id.not_get_count_label);
        sum_money = (TextView) headerView.findViewById(R.id.sum_money);
        sum_money_ly = headerView.findViewById(R.id.sum_money_ly);

        View footView = LayoutInflater.from(this).inflate(R.layout.red_packet_detail_footerview, null);
        mAutoRefreshLayout.setFooterView(footView);
        // A tap on the footer leaves this packet for the user's own red packet list.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedPacketNotGetDetailActivity.this, MyRedPacketActivity.class);
                startActivity(intent);
            }
        });
        redPacketPepoleList = new ArrayList<GetRedPacketPepoleBean>();
        detailListAdapter = new RedpacketDetailListAdapter(mContext, redPacketPepoleList);
        mAutoRefreshLayout.setAdapter(detailListAdapter);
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
    }


    @Override
    protected void onDestroy() {
        System.gc();

        // Releases the ButterKnife bindings made in setRootView before the base class tears down.
        mUnbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void initDataFromThread() {
        // isLogined reads the user again, and if none is stored it opens LoginActivity and blocks
        // the request. mLoginBean keeps what was read so that getListData and pullDown can test
        // it.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (isLogined() && id != null) {
            RedPacketHelper.getLuckyMomenyDetail(this,id,mLoginBean.id);
        }
    }

    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_red_packet_detail);
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String message, Object obj)  {
        // Every reply ends a running refresh or load-more first, whichever case follows.
        mAutoRefreshLayout.onRefreshComplete();
        switch (what){
            // A detail reply counts as a success only with code "500" and a RedpacketDetailBean
            // payload. Any other code or payload marks both the page and the list as failed.
            case 5123:
                if ("500".equals(code)) {
                    if (obj != null && obj instanceof RedpacketDetailBean) {
                        loadDataView.loadSuccess();
                        redpacketDetailBean = (RedpacketDetailBean) obj;
                        setData();
                    }else{
                        loadDataView.loadFailure();
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }else{
                    loadDataView.loadFailure();
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
            // A list page reply with code "500" and a List payload is merged by updateListView. A
            // "500" reply with any other payload stops further loading, and other codes mark the
            // load as failed.
            case 5124://列表加载
                if ("500".equals(code)) {
                    if (obj != null && obj instanceof List<?>) {
                        List<GetRedPacketPepoleBean> list = (List<GetRedPacketPepoleBean>) obj;
                        updateListView(list);
                    }else{
                        mAutoRefreshLayout.setNoMoreData();
                    }
                }else{
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    private void setData() {
        if(redpacketDetailBean != null){
            showDetailData();
            // The detail carries the first page of people. page is 0 on the first load and after
            // pullDown, so this replaces the list.
            updateListView(redpacketDetailBean.getGetlist());
        }else{
            loadDataView.loadFailure();
            mAutoRefreshLayout.setLoadFailed();
        }
    }

    private void updateListView(List<GetRedPacketPepoleBean> list) {
        // A null list is handled as a failed load, while an empty list is a valid last page.
        if (list != null) {
            if(page == 0){
                redPacketPepoleList.clear();
            }
            if (list != null && list.size() > 0) {
                redPacketPepoleList.addAll(list);
            }

            // 30 or more rows means another page may exist. For example, 30 rows move page from 0
            // to 1 and turn load-more back on, while 12 rows end paging.
            if (list != null
                    && list.size() >= 30) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            }else{
                mAutoRefreshLayout.setNoMoreData();
            }
            mAutoRefreshLayout.notifyDataChanged();
        }else{
            loadDataView.loadFailure();
            mAutoRefreshLayout.setLoadFailed();
        }
    }

    private void showDetailData() {
        if(redpacketDetailBean!= null){
            bitmapManager.loadImage(logoImg, redpacketDetailBean.getLogo());
            title.setText(redpacketDetailBean.getTitle());
            description.setText(redpacketDetailBean.getDescription());
            // When APP_ID is 176 the money total and claimed-count rows are hidden; with any other
            // APP_ID both are shown.
            if(Constant.APP_ID == 176){
                sum_money_ly.setVisibility(View.GONE);
                countLy.setVisibility(View.GONE);
            }else{
                sum_money_ly.setVisibility(View.VISIBLE);
                countLy.setVisibility(View.VISIBLE);
            }
            sum_money.setText(redpacketDetailBean.getTotal_money()+getString(R.string.yuan));
            count.setText(redpacketDetailBean.getActual_count() + getString(R.string.stripe));
            // Unclaimed shares are the total minus the claimed ones, e.g. 10 total and 7 claimed
            // gives 3.
            int notGetCount = Integer.valueOf(redpacketDetailBean.getTotal_count()) - Integer.valueOf(redpacketDetailBean.getActual_count());
            // With APP_ID 176 the label text changes and the number is hidden once nothing is
            // left. With any other APP_ID the number is always shown, even when it is 0 or less.
            if(Constant.APP_ID == 176){
                if(notGetCount > 0){
                    not_get_count_label.setText("未领取");
                    not_get_count_label.setVisibility(View.VISIBLE);
                    not_get_count.setText(notGetCount + getString(R.string.stripe));
                }else{
                    not_get_count_label.setText("已领完");
                    not_get_count.setVisibility(View.GONE);
                }
            }else{
                not_get_count_label.setText("未领取");
                not_get_count.setVisibility(View.VISIBLE);
                not_get_count.setText(notGetCount + getString(R.string.stripe));
            }
            // widgetClick checks the URL again, so a hidden button and an empty URL both lead to
            // no action.
            if(TextUtils.isEmpty(redpacketDetailBean.getUrl())){
                redpacket_detail_link.setVisibility(View.GONE);
            }else{
                redpacket_detail_link.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * ButterKnife routes clicks on these four ids here, through the listeners set in the generated
     * binding.
     */
    @OnClick({R.id.back,R.id.redpacket_detail_link,R.id.redpacket_detail_share,R.id.redpacket_detail_shop})
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.top_all_image:
                showActivity(this, OneShoppingMainActivity.class);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.redpacket_detail_link:
                // Opens the packet's URL in WebViewActivity, titled with the packet title and with
                // sharing turned on.
                if(redpacketDetailBean != null && !TextUtils.isEmpty(redpacketDetailBean.getUrl())){
                    Bundle bundle = new Bundle();
                    bundle.putString("uri_key", redpacketDetailBean.getUrl());
                    bundle.putString("name", redpacketDetailBean.getTitle());
                    bundle.putBoolean("shareflag", true);
                    showActivity(this, WebViewActivity.class,bundle);
                }
                break;
            case R.id.redpacket_detail_share:
                share();
                break;
            case R.id.redpacket_detail_shop:
                if(redpacketDetailBean != null && !TextUtils.isEmpty(redpacketDetailBean.getCompany_id())){
                    // Company type 1 opens the takeaway shop screen with the company id parsed as
                    // an int, so a non-numeric id makes Integer.parseInt throw
                    // NumberFormatException. Any other type opens the merchant page using the id
                    // string.
                    if (redpacketDetailBean.getCompany_type()==1){//外卖商家
                        TakeAwayOutShopBean bean=new TakeAwayOutShopBean();
                        bean.id= Integer.parseInt(redpacketDetailBean.getCompany_id());
                        bean.prod_count=redpacketDetailBean.getProd_count();
                        IntentUtils.startTakeAwayShop(mContext,bean,bean.prod_count,0);
                    }
                    else {//商家
                        FindMerchantMainActivity.launcher(mContext, redpacketDetailBean.getCompany_id());
                    }
                }

                break;
        }
    }

    private void share() {
        showMenuDialog(top_title_ll);
    }

    /**
     * The popup hangs below the title bar and its item callback returns false for every item. The
     * share object is null if no detail has loaded yet.
     */
    private void showMenuDialog(View view) {
        TopNavMenuWindow mMenuDialog = new TopNavMenuWindow(this, null,
                new MenuItemClickCallBack() {
                    @Override
                    public boolean onItemClick(OMenuItem onMenuItem, int position) {
                        return false;
                    }
                });
        ShareObj shareObj = getShareObj();
        mMenuDialog.setShareObj(shareObj);
        mMenuDialog.togglePopup(view);
    }

    /**
     * The image falls back from logo to picture. The text falls back from description to title,
     * then to a fixed string. Without a loaded detail the result is null.
     */
    private ShareObj getShareObj() {
        ShareObj shareObj = null;
        if (redpacketDetailBean != null) {
            shareObj = new ShareObj();
            String imgUrl = "";
            String content = "";
            if (!TextUtils.isEmpty(redpacketDetailBean.getLogo())) {
                imgUrl = redpacketDetailBean.getLogo();
            } else {
                imgUrl = redpacketDetailBean.getPicture();
            }
            if (!StringUtils.isNullOrEmpty(redpacketDetailBean.getDescription())) {
                content = redpacketDetailBean.getDescription();
            } else if (!StringUtils.isNullOrEmpty(redpacketDetailBean.getTitle())) {
                content = redpacketDetailBean.getTitle();
            } else {
                content = "红包分享";
            }
            shareObj.setTitle(redpacketDetailBean.getTitle());
            shareObj.setContent(content);
            shareObj.setImgUrl(imgUrl);
            shareObj.setShareType(801);
            shareObj.setShareId(redpacketDetailBean.getId());
        }

        return shareObj;
    }
    protected void getListData() {
        // Load-more needs a user read earlier by initDataFromThread. It asks for the current page,
        // and the reply arrives as 5124.
        if (mLoginBean != null) {
            RedPacketHelper.getLuckyMomenyDetailList(this,id,page);
        }
    }
    private void pullDown() {
        page = 0;
        initDataFromThread();
        // initDataFromThread sends nothing without a user and an id, so no reply would come to
        // stop the refresh spinner; it is ended here instead.
        if (mLoginBean == null || id == null) {
            mAutoRefreshLayout.onRefreshComplete();
        }
    }
}
