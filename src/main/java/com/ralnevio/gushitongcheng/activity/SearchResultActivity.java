/*
 * Shows search results as either a shop list or a product list, chosen by the type extra and
 * seeded from the result list passed in the launching intent. initWidget builds the matching
 * adapter and click routing. Pull-to-refresh and load-more call searchInfoThread, whose responses
 * come back through dispatchNetResponse and are merged by setMerchantData or setProductData. Those
 * two methods share mPage as the page cursor: page 0 clears the list before appending, a batch of
 * ten or more advances the cursor, and a shorter one ends paging.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeawayProdDetailsActivity;
import com.ralnevio.gushitongcheng.adapter.SearchProductAdapter;
import com.ralnevio.gushitongcheng.adapter.SearchShopStoreAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.data.helper.SearchRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultActivity extends BaseTitleBarActivity {
    /**
     * Intent extra keys read in initWidget: the result mode (1 shops, 2 products), the serialized
     * initial result list, and the search keyword reused for every later request.
     */
    public static final String SEARCH_TYPE = "type";
    public static final String SEARCH_RESULT = "result";
    public static final String SEARCH_KEY_WORDS = "key_words";
    @BindView(R.id.act_search_shop_auto)
    AutoRefreshLayout mAutoRefreshLayout;
    /**
     * Replaced in initWidget from the intent, defaulting to 1; searchInfoThread treats any value
     * but 2 as a shop search.
     */
    private int type = 0;
    /**
     * Next page to request; reset to 0 by pullDonw and advanced only by a full batch in
     * setMerchantData or setProductData.
     */
    private int mPage = 0;
    private String searchKeyWord;


    private List<FindProdListBean> productList;
    private SearchProductAdapter productListAdapter;
    private SearchShopStoreAdapter recomShopListAdapter;
    private List<AppRecommendedShopEntity> shopList;
    private Unbinder mUnbinder;
    /**
     * Read once in initWidget; when it is null, searchInfoThread sends the id "0".
     */
    private LoginBean mLoginBean;


    @Override
    protected void dispatchNetResponse(String type, int code, String message,
                                       Object response) {
        // Here type is the response's string tag and hides the int field. loadSuccess and
        // onRefreshComplete run before the switch, so every response that reaches this method
        // stops the refresh indicator.
        super.dispatchNetResponse(type, code, message, response);
        loadSuccess();
        mAutoRefreshLayout.onRefreshComplete();
        // Code 4104 is handled as shop results and 4105 as product results; within each, tag "500"
        // delivers a list to merge and "-1" shows the failure view.
        switch (code) {
            case 4104:
                if ("500".equals(type)) {
                    setMerchantData((List<AppRecommendedShopEntity>) response);
                } else if ("-1".equals(type)) {
                    loadFailure(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    if (mPage == 0) {
                        if (response != null) {
                            loadNoData(response.toString());
                        } else {
                            loadNoData();
                        }
                    } else {
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;

            case 4105:
                if ("500".equals(type)) {
                    setProductData((List<FindProdListBean>) response);
                } else if ("-1".equals(type)) {
                    loadFailure(mPage);
                } else {
                    if (mPage == 0) {
                        if (response != null && !StringUtils.isNullOrEmpty(response.toString())) {
                            loadNoData(response.toString());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Retrying after a failure restarts from page 0, so the list is rebuilt rather than
        // appended to.
        pullDonw();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.act_search_shop);
        // Binding must follow setContentView so the view id can be found; the Unbinder is released
        // in onDestroy.
        mUnbinder = ButterKnife.bind(this);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("搜索结果");
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        productList = new ArrayList<FindProdListBean>();
        shopList = new ArrayList<AppRecommendedShopEntity>();
        // A missing type extra means a shop search.
        type = getIntent().getIntExtra(SEARCH_TYPE, 1);
        searchKeyWord = getIntent().getStringExtra(SEARCH_KEY_WORDS);
        loading();
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setItemSpacing(1);

        switch (type) {
            case 1:
                // The initial results come from the intent rather than a request; passing them
                // through setMerchantData with mPage at 0 applies the same paging rule, so ten or
                // more items move the cursor to page 1 for the first load-more.
                List<AppRecommendedShopEntity> appRecommendedShopList = (List<AppRecommendedShopEntity>) getIntent().getExtras().getSerializable(SEARCH_RESULT);
                recomShopListAdapter = new SearchShopStoreAdapter(mContext, shopList, Constant.Location.latitude, Constant.Location.longitude);
                mAutoRefreshLayout.setAdapter(recomShopListAdapter);
                setMerchantData(appRecommendedShopList);
                recomShopListAdapter.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item view's tag holds its position in shopList; views without an
                        // Integer tag are ignored.
                        if (v.getTag() != null && v.getTag() instanceof Integer) {
                            int position = (int) v.getTag();
                            AppRecommendedShopEntity bean = shopList.get(position);
                            // type_id 1 opens the takeaway shop screen with a converted bean; any
                            // other value opens the merchant main page by shop id.
                            if (bean.getType_id() == 1) {
                                TakeAwayOutShopBean takeAwayOutShopBean = toTakeAwayBean(bean);
                                // Integer.valueOf throws NumberFormatException if the product
                                // count string is not a number.
                                takeAwayOutShopBean.prod_count = Integer.valueOf(bean.getProduct_count());
                                IntentUtils.startTakeawayShop(mContext, takeAwayOutShopBean, takeAwayOutShopBean.prod_count, 0);
                            } else {
                                FindMerchantMainActivity.launcher(mContext, String.valueOf(bean.getShopid()));
                            }
                        }
                    }
                });

                break;
            case 2:
                // Same seeding as the shop case, but through setProductData and productList.
                List<FindProdListBean> CommodityList = (List<FindProdListBean>) getIntent().getExtras().getSerializable(SEARCH_RESULT);
                productListAdapter = new SearchProductAdapter(mContext, productList);
                mAutoRefreshLayout.setAdapter(productListAdapter);
                setProductData(CommodityList);
                productListAdapter.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null && v.getTag() instanceof Integer) {
                            int position = (int) v.getTag();
                            FindProdListBean bean = productList.get(position);
                            // type_id 1 opens the takeaway product page, which needs both shop id
                            // and product id; other values open the general product page by
                            // product id.
                            if (bean.type_id == 1) {
                                TakeawayProdDetailsActivity.launcher(mContext, bean.shopid, bean.id);
                            } else {
                                ProductDetailsActivity.laucnher(mContext, bean.id);
                            }
                        }
                    }
                });

                break;
            // Any other type sets no adapter and no click handling.
            default:
                break;
        }

        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {


            @Override
            public void onRefresh() {
                pullDonw();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests mPage as it stands, which setMerchantData or setProductData
                // already advanced after the last full batch.
                searchInfoThread();
            }
        });
        // No request is made during setup, so the loading view shown by loading() is closed here.
        loadSuccess();
    }

    private void pullDonw() {
        mPage = 0;
        searchInfoThread();
    }

    private void searchInfoThread() {
        // Requests from a user who is not logged in send the id "0".
        String id = "0";
        if (mLoginBean != null) {
            id = mLoginBean.id;
        }
        // Only type 2 searches products; every other type, including the default, searches shops.
        if (type == 2) {
            SearchRequestHelper.getSearchProList(this, searchKeyWord, mPage, id, 1);
        } else {
            SearchRequestHelper.getSearchShopList(this, searchKeyWord, mPage, id, 1);
        }
    }

    /**
     * 商家数据返回
     */
    private void setMerchantData(List<AppRecommendedShopEntity> response) {
        // On the first page the list is replaced; later pages append. Example: a refresh returning
        // 10 shops clears the list, adds 10 and sets mPage to 1; the next load-more returns 4,
        // which are appended, mPage stays 1 and paging ends.
        if (mPage == 0) {
            shopList.clear();
        }
        if (response != null && response.size() > 0) {
            shopList.addAll(response);
        }
        // Ten is the full-page threshold: ten or more items allow another load-more, fewer mark
        // the end of data.
        if (response != null && response.size() >= 10) {
            mPage++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }
        // A null or empty batch also shows the failure view for the current page, after the list
        // has already been cleared when on page 0.
        if (response == null || response.size() == 0) {
            loadFailure(mPage);
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    /**
     * 商品数据返回
     */
    private void setProductData(List<FindProdListBean> response) {
        // Follows the same clear, append, paging and failure rules as setMerchantData, applied to
        // productList.
        if (mPage == 0) {
            productList.clear();
        }
        if (response != null && response.size() > 0) {
            productList.addAll(response);
        }
        if (response != null && response.size() >= 10) {
            mPage++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }
        if (response == null || response.size() == 0) {
            loadFailure(mPage);
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the bound list view after the base teardown.
        mUnbinder.unbind();
    }

    /**
     * Sets only the shop id, parsed from a string; a null bean or an empty shopid leaves the id at
     * its default.
     */
    private TakeAwayOutShopBean toTakeAwayBean(FindProdListBean bean) {
        TakeAwayOutShopBean takeAwayOutShopBean = new TakeAwayOutShopBean();
        if (bean != null && !StringUtils.isNullOrEmpty(bean.shopid)) {
            takeAwayOutShopBean.id = Integer.valueOf(bean.shopid);
        }
        return takeAwayOutShopBean;
    }

    /**
     * 模型转换
     */
    private TakeAwayOutShopBean toTakeAwayBean(AppRecommendedShopEntity bean) {
        // Copies shop fields one by one into the takeaway model; a null bean yields a model with
        // default values only.
        TakeAwayOutShopBean entityBean = new TakeAwayOutShopBean();
        if (bean != null) {
            entityBean.id = bean.getShopid();
            entityBean.name = bean.getShopname();
            entityBean.picture = bean.getLogoImage();
            entityBean.userid = bean.getUserid();
            entityBean.nickname = bean.getNickname();
            entityBean.headimage = bean.getHeadimage();
            entityBean.score = bean.getScore();
            entityBean.sale_count = bean.getSale_count();
            entityBean.longitude = bean.getLongitude();
            entityBean.latitude = bean.getLatitude();
            entityBean.transit_time = bean.getTransit_time();
            entityBean.least_money = bean.getLeast_money();
            entityBean.shipping_fee = bean.getShipping_fee();
            entityBean.telephone = bean.getPhone();
            entityBean.from_time = bean.getForm_time();
            entityBean.to_time = bean.getTo_time();
            entityBean.certpicture = bean.getCertpicture();
            entityBean.address = bean.getAddress();
            entityBean.avg_transit_time = bean.getAvg_transit_time();
            entityBean.notice = bean.getNotice();
            entityBean.invoice = bean.getInvoice();
            entityBean.quality_score = bean.getQuality_score();
            entityBean.transit_score = bean.getTransit_score();
            entityBean.shipping_scope = bean.getShipping_scope();
            entityBean.collect_flag = bean.getCollect_flag();
            entityBean.isClose = bean.getIsClose();
            entityBean.coupon = bean.getCoupon();
            entityBean.prod_count = bean.getProd_count();
            entityBean.cash_flag = bean.getCash_flag();
            entityBean.clerk_cnt = bean.getClerk_cnt();
            entityBean.rest_from = bean.getRest_from();
            entityBean.rest_to = bean.getRest_to();
            entityBean.wifi = bean.getWifi();
            entityBean.wifilist = bean.getWifilist();
            //deduct
            List<DeductEntity> mDeductEntityList = bean.getDeduct();
            // DeductEntity, GiveEntity and ReturnEntity are inner classes of TakeAwayOutShopBean,
            // so each element needs an enclosing instance, and a throwaway TakeAwayOutShopBean is
            // made for that. Null or empty source lists give an empty list, never null.
            List<TakeAwayOutShopBean.DeductEntity> mDeductArray = new ArrayList<TakeAwayOutShopBean.DeductEntity>();
            if (mDeductEntityList != null && mDeductEntityList.size() > 0) {
                for (int i = 0; i < mDeductEntityList.size(); i++) {
                    TakeAwayOutShopBean deductData = new TakeAwayOutShopBean();
                    TakeAwayOutShopBean.DeductEntity deductDataEntity = deductData.new DeductEntity();
                    deductDataEntity.money = mDeductEntityList.get(i).getMoney();
                    deductDataEntity.cost = mDeductEntityList.get(i).getCost();
                    mDeductArray.add(deductDataEntity);
                }
            }
            entityBean.deduct = mDeductArray;
            //gift
            List<GiveEntity> mGiveEntity = bean.getGive();
            List<TakeAwayOutShopBean.GiveEntity> mGiveArray = new ArrayList<TakeAwayOutShopBean.GiveEntity>();
            if (mGiveEntity != null && mGiveEntity.size() > 0) {
                for (int i = 0; i < mGiveEntity.size(); i++) {
                    TakeAwayOutShopBean giveData = new TakeAwayOutShopBean();
                    TakeAwayOutShopBean.GiveEntity giveDataEntity = giveData.new GiveEntity();
                    giveDataEntity.name = mGiveEntity.get(i).getName();
                    giveDataEntity.count = mGiveEntity.get(i).getCount();
                    giveDataEntity.id = mGiveEntity.get(i).getId();
                    giveDataEntity.cost = mGiveEntity.get(i).getCost();
                    mGiveArray.add(giveDataEntity);
                }
            }
            entityBean.giveEntity = mGiveArray;
            //retrunArr
            List<ReturnEntity> mReturnEntity = bean.getRetrunArr();
            List<TakeAwayOutShopBean.ReturnEntity> mreturnArray = new ArrayList<TakeAwayOutShopBean.ReturnEntity>();
            if (mReturnEntity != null && mReturnEntity.size() > 0) {
                for (int i = 0; i < mReturnEntity.size(); i++) {
                    TakeAwayOutShopBean returnData = new TakeAwayOutShopBean();
                    TakeAwayOutShopBean.ReturnEntity returnDataEntity = returnData.new ReturnEntity();
                    returnDataEntity.money = mReturnEntity.get(i).getMoney();
                    returnDataEntity.max_money = mReturnEntity.get(i).getMax_money();
                    returnDataEntity.cost = mReturnEntity.get(i).getCost();
                    mreturnArray.add(returnDataEntity);
                }
            }
            entityBean.returnEntity = mreturnArray;
            entityBean.send_flag = bean.send_flag;
            entityBean.send_fee = bean.send_fee;
            entityBean.nextday_flag = bean.nextday_flag;
            // collect_count arrives as a string and is parsed only when non-empty; otherwise the
            // field keeps its default. A non-numeric string would throw NumberFormatException.
            if (!StringUtils.isNullOrEmpty(bean.getCollect_count())) {
                entityBean.collect_count = Integer.valueOf(bean.getCollect_count());
            }
        }
        return entityBean;
    }
}
