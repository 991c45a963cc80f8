/*
 * Shows the recommend tab of the discovery page: a pull-to-refresh list of recommended products
 * under a header. The header holds followed shops, one shop's detail card and the top recommended
 * shops. Loading starts in initWidget, on refresh and on load-more through loadData, which asks
 * FindRequestHelper for page mPage. dispatchNetResponse routes the index reply to setShopData,
 * which fills the header through setheadViewData and appends rows through setlistData. Tapping a
 * followed shop renders its card from cacheMerchant or requests it; that detail reply also returns
 * through dispatchNetResponse into setShopDetail. A first-page load clears the cache and resets
 * paging, and onResume reloads when the stored account changes.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.RecommendShopListActivity;
import com.ralnevio.gushitongcheng.activity.RedPacketMainActivity;
import com.ralnevio.gushitongcheng.activity.coupon.CouponGetActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindGzShopListAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindRecommendAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindRecommendBusListAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindRecommentProductAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.FindGZMerchantBean;
import com.ralnevio.gushitongcheng.data.find.FindLoveshopIndexBean;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.RecommendProdEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.view.HorizontalListView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.ConnWifiDialog;
import com.ralnevio.gushitongcheng.view.dialog.OpeningTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页 推荐
 */
public class FindRecommendFragment extends BaseTitleBarFragment {
    /**
     * Layout returned by inflaterView. listViewWidget finds the refresh layout inside it, so it
     * must be set before initWidget runs.
     */
    private View mView;
    /**
     * Request code under which dispatchNetResponse handles the paged index reply; the code below
     * it handles a single shop's detail reply.
     */
    private static final int REQUEST_FIND_LIST = 0x1111;
    private static final int REQUEST_GET_DATA_DETAIL = 0x1112;

    /**
     * Header inflated once in listViewWidget and reused. Every header update looks its child views
     * up again by id, so it must exist before any reply is handled.
     */
    private View headerView;
    /**
     * recommendListView and gzListView are assigned in setheadViewData, so they stay null until
     * the first successful index reply.
     */
    private HorizontalListView recommendListView;
    private LinearLayout mRecommendProdListLy;
    /**
     * Backing list handed to mFindRecommendAdapter in listViewWidget. setlistData empties it on
     * page 0, appends each page to it, then asks the refresh layout to redraw.
     */
    private List<RecommendProdEntity> mRecommendProdList;
    private FindRecommendAdapter mFindRecommendAdapter;
    private HorizontalListView gzListView;

    /**
     * Account seen at the last check, or null when preferences hold no user. onResume compares
     * against it to decide whether to reload, and its id goes with every index request.
     */
    private LoginBean mLoginBean;

    AutoRefreshLayout mAutoRefreshLayout;
    /**
     * Zero-based page to request next. loadData(true) resets it to 0, and setlistData advances it
     * only when a page of at least 10 items arrives.
     */
    private int mPage = 0;

    /**
     * Shop details already fetched, keyed by shop id. setShopDetail stores each bean it renders,
     * and a tap on a followed shop reads here before asking the server. A first-page load clears
     * it so that fresh data is fetched.
     */
    private Map<String,FindGZMerchantBean> cacheMerchant = new HashMap<String,FindGZMerchantBean>();
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        mView = setContentView(inflater, container, R.layout.base_list_autolayout);
        return mView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Captures the stored account as the baseline onResume compares against and as the id
        // getFindListThread sends.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Views and the adapter must exist before loading, because replies write straight into
        // headerView and mRecommendProdList.
        listViewWidget();
        //获取数据
        loading();
        // true resets the page and the cache, so the first request asks for page 0.
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 when an account appears or a different one is stored. After a logout
        // no request is made; only the two account-specific header sections are hidden.
        LoginBean loginBean = (LoginBean)mUserPreference.getObject("APP_USER_KEY");
        if(loginBean != null){
            if(mLoginBean != null){
                // With the same account there is no reload, so returning to the tab keeps the
                // current list and page.
                if(!loginBean.id.equals(mLoginBean.id)){
                    loadData(true);
                }
            }else{
                loadData(true);
            }
        }else{
            // headerView is null until listViewWidget has run, so this guard prevents touching
            // views that do not exist yet.
            if(mLoginBean != null && headerView != null){
                View shopDetailLayout = headerView.findViewById(R.id.m_header_view_shop_container);
                shopDetailLayout.setVisibility(View.GONE);
                View followShopHeadLayout = headerView.findViewById(R.id.mHeadFollowShopContainer);
                followShopHeadLayout.setVisibility(View.GONE);
            }
        }
        // Updated last so that the comparisons above still see the previous account.
        mLoginBean =loginBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the list: it finds the refresh layout, builds the adapter over mRecommendProdList
     * with a row size derived from the screen, and installs the header and the refresh callbacks.
     * It must run before any load, since replies write into what it creates.
     */
    private void listViewWidget() {
        mAutoRefreshLayout = (AutoRefreshLayout) mView
                .findViewById(R.id.mBaseListAutoRefreshLayout);
        // Each product row spans the screen at a 700:285 ratio. On a 1080-pixel screen,
        // 1080*285=307800, and dividing by 700 gives 439 after integer division.
        int itemWidth = BaseApplication.screenWidth;
        int itemHeight = itemWidth * 285 / 700;
        mRecommendProdList = new ArrayList<RecommendProdEntity>();
        mFindRecommendAdapter = new FindRecommendAdapter(mContext, mRecommendProdList, itemWidth, itemHeight);
        //添加头部
        headerView = LayoutInflater.from(mContext).inflate(R.layout.shop_detail_mian_laoyut, null);
        mRecommendProdListLy = (LinearLayout)headerView.findViewById(R.id.mNearbyProdContainer);
        mAutoRefreshLayout.setHeaderView(headerView);
        mAutoRefreshLayout.setItemSpacing(1);
        // BOTH turns on pull-to-refresh, which restarts from page 0, and load-more, which requests
        // mPage without clearing.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapter(mFindRecommendAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {

            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    /**
     * A first load clears the cached shop details and resets paging before requesting; load-more
     * keeps both so the next page is appended.
     */
    private void loadData(boolean isFirst){
        if(isFirst){
            cacheMerchant.clear();
            mPage = 0;
        }
        // The reply comes back through dispatchNetResponse; no state changes here.
        getFindListThread();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        loadData(true);
    }

    private void getFindListThread() {
        // The login id is optional, so a logged-out user requests with null.
        String loginId = mLoginBean != null ? mLoginBean.id : null;
        FindRequestHelper.getLovedShopIndex(this, mPage, loginId);
    }

    /**
     * Fills the header's shop detail card from bean, or hides it when bean is null or
     * Constant.appType is 61. The lucky, coupon and wifi listeners read the bean back from their
     * view tags, while the retail-store button and the product grid capture bean directly. Notice
     * banner, wifi label, coupon and lucky icons and the offers block are all derived from bean's
     * fields.
     */
    private void setShopDetail(FindGZMerchantBean bean){
        View shopDetailLayout = headerView.findViewById(R.id.m_header_view_shop_container);
        if (Constant.appType == 61){
            shopDetailLayout.setVisibility(View.GONE);
        }else{
            if(bean == null){
                shopDetailLayout.setVisibility(View.GONE);
            }else{
                // Cached before rendering, so a later tap on the same followed shop redraws the
                // card from here without a request.
                cacheMerchant.put(bean.getShopid(), bean);
                shopDetailLayout.setVisibility(View.VISIBLE);
                final View shopNoticeLayout = headerView.findViewById(R.id.mHeadShopNoticeContainer);
                final TextView shopNoticeText = (TextView) headerView.findViewById(R.id.mHeadShopNoticeText);
                ImageView shopNoticeCloseButton = (ImageView) headerView.findViewById(R.id.mHeadShopNoticeClose);
                shopNoticeCloseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clearing the notice on the cached bean keeps the banner hidden when the
                        // same shop is redrawn from cacheMerchant, until a first-page load clears
                        // the cache.
                        bean.setNotice(null);
                        shopNoticeLayout.setVisibility(View.GONE);
                    }
                });

                TextView shopNameText = (TextView) headerView.findViewById(R.id.mHeadShopName);
                // A null or empty notice hides the banner, as judged by StringUtils.isEmpty.
                if (!StringUtils.isEmpty(bean.getNotice())) {
                    shopNoticeLayout.setVisibility(View.VISIBLE);
                    shopNoticeText.setText(bean.getNotice());
                } else {
                    shopNoticeLayout.setVisibility(View.GONE);
                }
                shopNameText.setText(bean.getShopname());

                //couponLuckWifi
                ImageView couponImage = (ImageView) headerView.findViewById(R.id.mHeadShopCouponImage);
                ImageView couponBagdeImage = (ImageView) headerView.findViewById(R.id.mHeadShopCouponBadgeImage);
                ImageView luckImage = (ImageView) headerView.findViewById(R.id.mHeadShopLuckImage);
                ImageView luckBagdeImage = (ImageView) headerView.findViewById(R.id.mHeadShopLuckBadgeImage);
                ImageView wifiImage = (ImageView) headerView.findViewById(R.id.mHeadShopWifiImage);
                TextView wifiText = (TextView) headerView.findViewById(R.id.mHeadShopWifiText);
                ImageView iAroundImage = (ImageView) headerView.findViewById(R.id.mHeadShopAroundImage);
                final View luckLayout = headerView.findViewById(R.id.mHeadShopLuckBtn);
                final View couponLayout = headerView.findViewById(R.id.mHeadShopCouponBtn);
                final View wifiLayout = headerView.findViewById(R.id.mHeadShopWifiBtn);
                // Each button carries the bean in its tag and its listener reads it back with
                // getTag, so a tap acts on the shop rendered most recently.
                luckLayout.setTag(bean);
                couponLayout.setTag(bean);
                wifiLayout.setTag(bean);
                luckLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FindGZMerchantBean bean = (FindGZMerchantBean) v.getTag();
                        // A lucky count of zero or less makes the tap do nothing; the gray icon
                        // set further down marks that state.
                        if(bean.getLucky()>0){
                            Intent i = new Intent(mContext, RedPacketMainActivity.class);
                            i.putExtra("KEY_SHOPID", bean.getShopid());
                            mContext.startActivity(i);
                        }
                    }
                });
                couponLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FindGZMerchantBean bean = (FindGZMerchantBean) v.getTag();
                        if(bean.getCoupon()>0){
                            Intent i = new Intent(mContext, CouponGetActivity.class);
                            i.putExtra("shop_id_coupons", bean.getShopid());
                            startActivity(i);
                        }
                    }
                });
                wifiLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FindGZMerchantBean bean = (FindGZMerchantBean)v.getTag();
                        // Behaviour depends on type and wifi flag. typeId 1 with wifi 1 lists
                        // networks, and typeId 1 without wifi opens the offers-and-notice popup.
                        // Any other type with wifi 0 shows opening hours, and with any other wifi
                        // value lists networks. The labels set further down follow the same split.
                        if(bean.getTypeId() == 1){
                            if(bean.getWifi() == 1){
                                ConnWifiDialog dialog = new ConnWifiDialog(mContext, bean.getWifilist());
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // Marks the dialog cancelled on every dismissal, whether
                                        // by Back, an outside touch or code.
                                        dialog.setCancelled(true);
                                    }
                                });
                                dialog.show();
                            }else{
                                showMenuNoticePopWindow(mAutoRefreshLayout, bean);
                            }
                        }else{
                            if(bean.getWifi() == 0){
                                OpeningTimeDialog dialog = new OpeningTimeDialog(mContext, bean);
                                dialog.show();
                            }else{
                                ConnWifiDialog dialog = new ConnWifiDialog(mContext, bean.getWifilist());
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        dialog.setCancelled(true);
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
                });
                // Label and icon follow the same split as the click handler. For wifi 0 on types
                // other than 1, the icon switches to the out-of-business image when isoverwithshop
                // reports the shop closed or out of hours.
                if(bean.getTypeId() == 1){
                    if(bean.getWifi()==1){
                        wifiImage.setImageResource(R.drawable.ic_wifi_open);
                        wifiText.setText("免费WIFI");
                    }else {
                        wifiImage.setImageResource(R.drawable.ic_wifi_unopen);
                        wifiText.setText("外卖须知");
                    }
                }else{
                    if(bean.getWifi() == 0){
                        if(!isoverwithshop(bean)){
                            wifiImage.setImageResource(R.drawable.wifi_selector);
                        }else{
                            wifiImage.setImageResource(R.drawable.wifi_outsiness);
                        }
                        wifiText.setText("营业时间");
                    }else{
                        wifiImage.setImageResource(R.drawable.ic_wifi_open);
                        wifiText.setText("免费WIFI");
                    }
                }

                // A positive count shows the badge and the colored icon, and zero or less shows
                // gray. This matches the click handlers, which act only on positive counts.
                if(bean.getCoupon() > 0){
                    couponBagdeImage.setVisibility(View.VISIBLE);
                    couponImage.setImageResource(R.drawable.ic_ticket_coupon);
                }else{
                    couponBagdeImage.setVisibility(View.GONE);
                    couponImage.setImageResource(R.drawable.ic_ticket_gray);
                }
                if(bean.getLucky() > 0){
                    luckBagdeImage.setVisibility(View.VISIBLE);
                    luckImage.setImageResource(R.drawable.ic_luck);
                }else{
                    luckBagdeImage.setVisibility(View.GONE);
                    luckImage.setImageResource(R.drawable.ic_luck_gray);
                }
                //coupons
                LinearLayout couponCountLayout = (LinearLayout) headerView.findViewById(R.id.mHeadShopCouponCountContainer);
                LinearLayout reduceLayout = (LinearLayout) headerView.findViewById(R.id.mHeadShopReduceContainer);
                LinearLayout giveLayout = (LinearLayout) headerView.findViewById(R.id.mHeadShopGiveContainer);
                LinearLayout returnLayout = (LinearLayout) headerView.findViewById(R.id.mHeadShopReturnContainer);
                TextView reduceText = (TextView) headerView.findViewById(R.id.mHeadShopReduceInfo);
                TextView giveText = (TextView) headerView.findViewById(R.id.mHeadShopGiveInfo);
                TextView returnText = (TextView) headerView.findViewById(R.id.mHeadShopReturnInfo);
                TextView retailStoreText = (TextView)headerView.findViewById(R.id.mHeadRetailStoreBtn);
                retailStoreText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // typeId 0 opens the merchant page by id, and any other type opens the
                        // takeaway shop built by setShopBean. getProductCount must hold a decimal
                        // integer string, or Integer.parseInt throws NumberFormatException.
                        if (bean.getTypeId() == 0) {
                            FindMerchantMainActivity.launcher(mContext, bean.getShopid());
                        } else {
                            TakeAwayOutShopBean shopBean = setShopBean(bean);
                            shopBean.prod_count = Integer.parseInt(bean.getProductCount());
                            IntentUtils.startTakeAwayShop(mContext, shopBean, shopBean.prod_count, 0);
                        }
                    }
                });
                // Records whether any of the three offer lines has text. The enclosing container
                // is hidden when all three are empty, so a shop without offers leaves no blank
                // block.
                boolean isshow = false;
                String reduceTip = getReduceTip(bean.getDeduct());
                if (!StringUtils.isEmpty(reduceTip)) {
                    isshow = true;
                    reduceLayout.setVisibility(View.VISIBLE);
                    reduceText.setText(reduceTip);
                } else {
                    reduceLayout.setVisibility(View.GONE);
                }
                String giveTip = getGiveTip(bean.getGive());
                if (!StringUtils.isEmpty(giveTip)) {
                    isshow = true;
                    giveLayout.setVisibility(View.VISIBLE);
                    giveText.setText(giveTip);
                } else {
                    giveLayout.setVisibility(View.GONE);
                }
                String retunTip = getRetunTip(bean
                        .getRetrunArr());
                if (!StringUtils.isEmpty(retunTip)) {
                    isshow = true;
                    returnLayout.setVisibility(View.VISIBLE);
                    returnText.setText(retunTip);
                } else {
                    returnLayout.setVisibility(View.GONE);
                }
                if (isshow) {
                    couponCountLayout.setVisibility(View.VISIBLE);
                } else {
                    couponCountLayout.setVisibility(View.GONE);
                }

                GridView productGriView = (GridView) headerView.findViewById(R.id.mHeadShopProductList);
                // A new adapter is set on every render. When there are no products the adapter is
                // cleared, so the previous shop's products do not remain.
                if(bean.getProdlist() != null && !bean.getProdlist().isEmpty()){
                    FindRecommentProductAdapter adapter = new FindRecommentProductAdapter(mContext, bean.getProdlist());
                    productGriView.setAdapter(adapter);
                    productGriView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // For typeId 1 every grid tap opens the whole takeaway shop, whatever
                            // the position; otherwise the tapped product's id opens its detail
                            // page.
                            if(bean.getTypeId() == 1){
                                //外卖
                                TakeAwayOutShopBean shopBean = setShopBean(bean);
                                shopBean.prod_count = Integer.parseInt(bean.getProductCount());
                                IntentUtils.startTakeAwayShop(mContext, shopBean, shopBean.prod_count, 0);
                            }else{
                                // position indexes the same prodlist the adapter was built from.
                                FindProdListBean productBean = bean.getProdlist().get(position);
                                ProductDetailsActivity.laucnher(mContext,String.valueOf(productBean.id));
                            }
                        }
                    });
                }else{
                    productGriView.setAdapter(null);
                }
            }
        }
    }

    /**
     * Handles a successful index reply. mPage is read before setlistData because setlistData
     * increments it after a full page; read afterwards, a refresh would never scroll back to the
     * top. A null reply is shown as no data and stops load-more.
     */
    private void setShopData(FindLoveshopIndexBean data){
        if(data != null){
            loadSuccess();
            setheadViewData(data);
            boolean isFirstPage = mPage == 0;
            setlistData(data.getAdlist());
            if (isFirstPage) {
                mAutoRefreshLayout.scrollToPosition(0);
            }
        }else{
            loadNodata(mPage);
            mAutoRefreshLayout.setNoMoreData();
        }
    }

    /**
     * Appends one page. On page 0 the list is emptied first, and the product section is hidden
     * when the page is null or empty. A page of fewer than 10 items ends load-more, while 10 or
     * more advances mPage and reopens loading. Example: pages of 10, 10 and 4 items leave mPage at
     * 2 with 24 rows and load-more off.
     */
    private void setlistData(List<RecommendProdEntity> data){
        if (mPage == 0) {
            mRecommendProdList.clear();
            if(data == null || data.isEmpty()){
                mRecommendProdListLy.setVisibility(View.GONE);
            }else{
                mRecommendProdListLy.setVisibility(View.VISIBLE);
            }
        }
        if (null != data) {
            if (data.size() < 10) {
                mAutoRefreshLayout.setNoMoreData();
            } else {
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            }
            mRecommendProdList.addAll(data);
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    /**
     * Rebuilds the header from the index reply: the followed-shop strip with its count, the detail
     * card from getShopdetail, and the top recommended-shop strip. A section whose list is null or
     * empty is hidden. Adapters and listeners are recreated on each call and capture data, so a
     * tap indexes into the reply that built them.
     */
    private void setheadViewData(FindLoveshopIndexBean data){
        if(data != null){
            // Re-read on each call; it lives in the shared header, so the lookup returns the same
            // view every time.
            gzListView = (HorizontalListView) headerView.findViewById(R.id.mHorizontalListView1);
            View followHeadLayout = headerView.findViewById(R.id.mHeadFollowContainer);
            TextView followHeadShopCount = (TextView)headerView.findViewById(R.id.mHeadFollowNum);
            if(data.getShoplist()!=null && !data.getShoplist().isEmpty()){
                FindGZMerchantBean gzBean = data.getShoplist().get(0);
                // Only the first followed shop's message count is reset here; the others are reset
                // when tapped.
                gzBean.setMsgCount(0);
                followHeadLayout.setVisibility(View.VISIBLE);
                followHeadShopCount.setText("已关注"+data.getShoplist().size()+"家");
                ViewGroup.LayoutParams parLayoutParams = gzListView.getLayoutParams();
                // Strip height and item bitmap size are both 80dp, converted to pixels for the
                // current density.
                parLayoutParams.height =DensityUtils.dip2px(mContext, 80);
                final FindGzShopListAdapter adapter = new FindGzShopListAdapter(mContext,data.getShoplist(), new BitmapParam(DensityUtils.dip2px(mContext, 80), DensityUtils.dip2px(mContext, 80)));
                // With appType 61 no item starts selected, in line with the hidden detail card and
                // the navigating taps in that mode.
                if(Constant.appType == 61){
                    adapter.setSelectedIndex(-1);
                }
                gzListView.setAdapter(adapter);
                gzListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // With appType 61 a tap leaves the page. typeId 0 opens the merchant page,
                        // and any other type opens the takeaway shop with only id and product
                        // count filled. Other app types load the shop into the header card
                        // instead, from cacheMerchant when present or from the server behind a
                        // progress dialog.
                        if (Constant.appType == 61) {
                            FindGZMerchantBean bean = data.getShoplist().get(position);
                            bean.setMsgCount(0);
                            if (bean.getTypeId() == 0) {
                                FindMerchantMainActivity.launcher(mContext, bean.getShopid() + "");
                            } else {
                                TakeAwayOutShopBean shopBean = new TakeAwayOutShopBean();
                                // getShopid and getProductCount are strings here and must both
                                // parse as decimal integers.
                                shopBean.id = Integer.parseInt(bean.getShopid());
                                shopBean.prod_count = Integer.parseInt(bean
                                        .getProductCount());
                                IntentUtils.startTakeAwayShop(mContext,
                                        shopBean, shopBean.prod_count, 0);
                            }
                        } else {
                            //解析店铺id获取数据
                            FindGZMerchantBean shopInfo = data.getShoplist().get(
                                    position);
                            shopInfo.setMsgCount(0);
                            FindGZMerchantBean bean = cacheMerchant.get(shopInfo.getShopid());
                            //从缓存读取
                            if(bean != null){
                                setShopDetail(bean);
                            }else{
                                //从网络读取
                                getShopDetail(shopInfo.getShopid(),mLoginBean.id, true);
                            }
                        }
                        // Selection moves to the tapped item in both modes, after the card update
                        // or the navigation has been started.
                        adapter.setSelectedIndex(position);
                    }
                });

            }else{
                followHeadLayout.setVisibility(View.GONE);
            }
            // The reply's default shop detail fills the card, or hides it when null, and is cached
            // like any other rendered shop.
            setShopDetail(data.getShopdetail());
            View shopTopLayout = headerView.findViewById(R.id.mNearbyHeadTopContainer);
            recommendListView = (HorizontalListView) headerView
                    .findViewById(R.id.mShopRecommendHorizontalListView1);
            View moreBtn = headerView.findViewById(R.id.mShopNearbyNearbyMoreBtn);
            // The top-shop strip is shown only for a non-empty list, and its more button opens the
            // full recommended-shop list.
            if(data.getTopshoplist() != null && !data.getTopshoplist().isEmpty()){
                shopTopLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams parLayoutParams = recommendListView.getLayoutParams();
                parLayoutParams.height =DensityUtils
                        .dip2px(mContext, 80);
                final FindRecommendBusListAdapter adapter = new FindRecommendBusListAdapter(mContext, data.getTopshoplist(),
                        new BitmapParam(DensityUtils.dip2px(mContext, 80),
                                DensityUtils.dip2px(mContext, 80)));
                recommendListView.setAdapter(adapter);
                recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        AppRecommendedShopEntity bean = data.getTopshoplist().get(position);
                        // type_id 0 opens the merchant page; any other value opens the takeaway
                        // shop with id and product count. getProduct_count must be a decimal
                        // integer string.
                        if (bean.getType_id() == 0) {
                            FindMerchantMainActivity.launcher(mContext, bean.getShopid() + "");
                        } else {
                            TakeAwayOutShopBean shopBean = new TakeAwayOutShopBean();
                            shopBean.id = bean.getShopid();
                            shopBean.prod_count = Integer.parseInt(bean
                                    .getProduct_count());
                            IntentUtils.startTakeAwayShop(mContext,
                                    shopBean, shopBean.prod_count, 0);
                        }

                    }
                });
                moreBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, RecommendShopListActivity.class);
                        mContext.startActivity(i);
                    }
                });
            }else{
                shopTopLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when isClose is 1, or when DateUtils.isNowBetween reports the current time
     * outside fromTime to toTime. Its only use is choosing the opening-hours icon.
     */
    private boolean isoverwithshop(FindGZMerchantBean bean) {
        if(bean.getIsClose() == 1){
            return true;
        }
        // Both time strings are passed to DateUtils as given; nothing is parsed here.
        String from = bean.getFromTime();
        String to = bean.getToTime();
        if(!DateUtils.isNowBetween(from, to)){
            return true;
        }
        return false;
    }

    /**
     * Joins full-reduction rules as 满cost减money, with amounts passed through
     * MathExtendUtil.formatNumber. A null or empty list returns null, which callers treat as
     * hidden. The index counter puts a comma after every entry except the last, so three rules
     * give two commas.
     */
    private String  getReduceTip(List<DeductEntity> list) {
        StringBuffer infoTBuffer = null;
        if (null != list && !list.isEmpty()) {
            infoTBuffer = new StringBuffer();
            int index = 0;
            for (DeductEntity entity : list) {
                infoTBuffer.append("满"
                        + MathExtendUtil.formatNumber(entity
                        .getCost() + "")
                        + "减"
                        + MathExtendUtil.formatNumber(entity
                        .getMoney() + ""));
                if (index != list.size() - 1) {
                    infoTBuffer.append(",");
                }
                index++;
            }
            return infoTBuffer.toString();
        }
        return null;
    }

    /**
     * Joins gift rules the same way as getReduceTip, each as 满cost赠送 followed by the item name,
     * the count and 份; name and count are appended unformatted.
     */
    private String getGiveTip(List<GiveEntity> list) {
        if (null != list && !list.isEmpty()) {
            StringBuffer infoTBuffer = new StringBuffer();
            int index = 0;
            for (GiveEntity entity : list) {
                infoTBuffer.append("满"
                        + MathExtendUtil.formatNumber(entity.getCost() + "")
                        + "赠送"
                        + entity.getName()//商品名称
                        + entity.getCount() + "份");

                if (index != list.size() - 1) {
                    infoTBuffer.append(",");
                }
                index++;
            }

            return infoTBuffer.toString();
        }
        return null;
    }

    /**
     * Builds cashback rules as 每满¥cost返¥money,¥max封顶. Each entry already contains a comma before
     * its cap, and another comma separates entries, so two rules read as four comma-separated
     * parts.
     */
    private String getRetunTip(List<ReturnEntity> list) {
        if (null != list && !list.isEmpty()) {
            StringBuffer infoTBuffer = new StringBuffer();
            int index = 0;
            for (ReturnEntity entity : list) {
                infoTBuffer.append("每满¥"
                        + MathExtendUtil.formatNumber(entity
                        .getCost() + "")
                        + "返"
                        + "¥"
                        + MathExtendUtil.formatNumber(entity
                        .getMoney() + "") + ","
                        + "¥"
                        + MathExtendUtil.formatNumber(entity
                        .getMax_money() + "") + "封顶");
                if (index != list.size() - 1) {
                    infoTBuffer.append(",");
                }
                index++;
            }

            return infoTBuffer.toString();
        }
        return null;
    }

    /**
     * Requests one shop's detail for user_id. isclear only controls the progress dialog, which
     * dispatchNetResponse dismisses on any reply.
     */
    private void getShopDetail(String id,String user_id,boolean isclear) {
        if(isclear){
            showProgressDialog();
        }
        FindRequestHelper.getLovedShopDetail(this, id,user_id);
    }

    @Override
    protected void dispatchNetResponse(String status, int requestCode,
                                       String msg, Object obj) {
        // Runs for every reply whatever its code, so the progress dialog and the refresh or
        // load-more indicator stop each time.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        switch (requestCode) {
            case REQUEST_FIND_LIST:
                // "500" is the only status this code treats as success. "-1" shows the failure
                // view and any other status shows no data; both mark load-more as failed.
                if("500".equals(status)){
                   setShopData((FindLoveshopIndexBean)obj);
                }else{
                    if("-1".equals(status)){
                        loadFailure(mPage);
                        mAutoRefreshLayout.setLoadFailed();
                    }else{
                        loadNodata(mPage);
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;
            case REQUEST_GET_DATA_DETAIL:
                // A failed detail request hides the card by passing null.
                if("500".equals(status)){
                    setShopDetail((FindGZMerchantBean)obj);
                }else{
                    setShopDetail(null);
                }
                break;
            default:
                break;
        }
    }
    //菜单公告
    private void showMenuNoticePopWindow(View parentView,FindGZMerchantBean bean) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.shop_wifi_layout, null);
        // Shows the takeaway shop's offers and notice in a full-screen popup centered over
        // parentView, reusing the three tip builders. Each section, and the notice, is hidden when
        // its text is empty.
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events such as Back, and outside touches are delivered
        // to it as well.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        ImageView closeImage = (ImageView)contentView.findViewById(R.id.shopwifiClose);
        TextView reduceTextview = (TextView)contentView.findViewById(R.id.shopwifiReduce);
        TextView returnTextview = (TextView)contentView.findViewById(R.id.shopwifiReserve);
        TextView giveTextview = (TextView)contentView.findViewById(R.id.shopwifiGive);
        TextView noticeTextview = (TextView)contentView.findViewById(R.id.shopwifiNotice);

        View takeawayReduceLayout = contentView.findViewById(R.id.shopwifiReduceContainer);
        View takeawayReturnLayout = contentView.findViewById(R.id.shopwifiReserveContainer);
        View takeawayGiveLayout = contentView.findViewById(R.id.shopwifiGiveContainer);
        String reduce = getReduceTip(bean.getDeduct());
        if(StringUtils.isEmpty(reduce)){
            takeawayReduceLayout.setVisibility(View.GONE);
        }else{
            takeawayReduceLayout.setVisibility(View.VISIBLE);
            reduceTextview.setText(reduce);
        }
        String give = getGiveTip(bean.getGive());
        if(StringUtils.isEmpty(give)){
            takeawayGiveLayout.setVisibility(View.GONE);
        }else{
            takeawayGiveLayout.setVisibility(View.VISIBLE);
            giveTextview.setText(give);
        }
        String returnTextString = getRetunTip(bean.getRetrunArr());
        if(StringUtils.isEmpty(returnTextString)){
            takeawayReturnLayout.setVisibility(View.GONE);
        }else{
            takeawayReturnLayout.setVisibility(View.VISIBLE);
            returnTextview.setText(returnTextString);
        }
        if(StringUtils.isEmpty(bean.getNotice())){
            noticeTextview.setVisibility(View.GONE);
        }else{
            noticeTextview.setVisibility(View.VISIBLE);
            noticeTextview.setText(bean.getNotice());
        }
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // 显示PopupWindow
        mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Copies a followed-shop bean into the takeaway shop bean that IntentUtils.startTakeAwayShop
     * receives. Transit time, average transit time and shipping scope become strings by
     * concatenation with an empty string. Offer lists are copied only when non-empty, so an empty
     * source leaves the target field unassigned. getShopid must parse as a decimal integer.
     */
    private TakeAwayOutShopBean setShopBean(FindGZMerchantBean bean){
        TakeAwayOutShopBean shopBean = new TakeAwayOutShopBean();
        shopBean.id = Integer.parseInt(bean.getShopid());
        shopBean.name = bean.getShopname();
        shopBean.picture = bean.getLogoImage();
        shopBean.userid = bean.getUserid();
        shopBean.nickname = bean.getNickname();
        shopBean.headimage = bean.getHeadimage();
        shopBean.score = bean.getScore();
        shopBean.sale_count = bean.getSaleCount();
        shopBean.longitude = bean.getLongitude();
        shopBean.latitude = bean.getLatitude();
        shopBean.transit_time = bean.getTransitTime()+"";
        shopBean.least_money = bean.getLeastMoney();
        shopBean.shipping_fee = bean.getShippingFee();
        shopBean.telephone = bean.getPhone();
        shopBean.from_time = bean.getFromTime();
        shopBean.to_time = bean.getToTime();
        shopBean.certpicture = bean.getCertpicture();
        shopBean.address = bean.getAddress();
        shopBean.avg_transit_time = bean.getAvgTransitTime()+"";
        shopBean.notice = bean.getNotice();
        shopBean.invoice = bean.getInvoice();
        shopBean.quality_score = bean.getQualityScore();
        shopBean.transit_score = bean.getTransitScore();
        shopBean.shipping_scope = bean.getShippingScope()+"";
        shopBean.collect_flag = bean.getCollect_flag();
        shopBean.rest_from = bean.getRest_from();
        shopBean.rest_to = bean.getRest_to();
        List<TakeAwayOutShopBean.DeductEntity> deducts = new ArrayList<>();
        List<DeductEntity> deductEntities = bean.getDeduct();
        if(deductEntities != null && deductEntities.size() > 0){
            for(int i = 0; i < deductEntities.size();i ++){
                // The entity types are inner classes, so each copy needs an enclosing
                // TakeAwayOutShopBean; a new one is created per element and not used otherwise.
                TakeAwayOutShopBean.DeductEntity deductEntity = new TakeAwayOutShopBean().new DeductEntity();
                deductEntity.cost = deductEntities.get(i).getCost();
                deductEntity.money = deductEntities.get(i).getMoney();
                deducts.add(deductEntity);
            }
            shopBean.deduct = deducts;
        }
        shopBean.isClose = bean.getIsClose();
        shopBean.coupon = bean.getCoupon();
        List<TakeAwayOutShopBean.GiveEntity> giveEntities = new ArrayList<>();
        List<GiveEntity> givebean = bean.getGive();
        if(givebean != null && givebean.size() > 0){
            for(int i = 0;i < givebean.size();i ++){
                TakeAwayOutShopBean.GiveEntity entity = new TakeAwayOutShopBean().new GiveEntity();
                entity.cost = givebean.get(i).getCost();
                entity.id = givebean.get(i).getId();
                entity.count = givebean.get(i).getCount();
                entity.name = givebean.get(i).getName();
                giveEntities.add(entity);
            }
            shopBean.giveEntity = giveEntities;
        }
        List<TakeAwayOutShopBean.ReturnEntity> returnEntities = new ArrayList<>();
        List<ReturnEntity> returnEntitiesbean = bean.getRetrunArr();
        if(returnEntitiesbean != null && returnEntitiesbean.size() > 0){
            for(int i = 0;i < returnEntitiesbean.size();i ++){
                TakeAwayOutShopBean.ReturnEntity entity = new TakeAwayOutShopBean().new ReturnEntity();
                entity.cost = returnEntitiesbean.get(i).getCost();
                entity.max_money = returnEntitiesbean.get(i).getMax_money();
                entity.money = returnEntitiesbean.get(i).getMoney();
                returnEntities.add(entity);
            }
            shopBean.returnEntity = returnEntities;
        }

        // These three values are read as fields of the bean rather than through getters.
        shopBean.nextday_flag = bean.nextday_flag;
        shopBean.send_flag = bean.send_flag;
        shopBean.send_fee = bean.send_fee;
        shopBean.cash_flag = bean.getCash_flag();
        shopBean.clerk_cnt = bean.getClerk_cnt();
        shopBean.wifi = bean.getWifi();
        shopBean.wifilist = bean.getWifilist();
        // collect_count is set only for a non-empty count string, which must then parse as an
        // integer or Integer.valueOf throws.
        if (!StringUtils.isEmpty(bean.getCollectCount())) {
            shopBean.collect_count = Integer.valueOf(bean.getCollectCount());
        }
        return shopBean;
    }
}
