/*
 * Loads one product's details and shows them in one of three fragments. initData reads detailId,
 * panicBuy and paincBuyFromTime from the extras that laucnher puts in; initWidget sends the
 * request with the loading view shown, and the retry button resends it with the same values. The
 * reply reaches dispatchNetResponse: on "500" the url argument is parsed as JSON and its "msg"
 * field becomes a FindProdShopDetailsEntity. getProductType then picks a mode, and changeFragment
 * puts the matching fragment into the content container.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.utils.GsonUtil;
import com.ralnevio.gushitongcheng.view.LoadDataView;

import org.json.JSONObject;

public class ProductDetailsActivity extends BaseActivity {

    @OnClick(R.id.iv_base_back)
    public void topLeft() {
        finish();
    }

    /**
     * The mode chosen by getProductType; a null in its place means no entity, and then no fragment
     * is shown.
     */
    enum DetailModeType{
        /**普通*/
        ORDINARY,
        /**团购*/
        GROUPPURCHASE,
        /**积分*/
        INTEGRAL
    }

    @BindView(R.id.load_view)
    LoadDataView loadview;

    private String prodId;
    private int panicBuy;
    private String paincBuyFromTime;

    @Override
    protected void dispatchNetResponse(String code, int requestID, String url, Object data) {
        super.dispatchNetResponse(code, requestID, url, data);
        switch (requestID) {
            case 4129:
                loadview.hideLoading();
                if ("500".equals(code)) {
                    try {
                        // Any failure here, such as bad JSON or a missing "msg" field, shows the
                        // failure view, whose retry sends the request again.
                        JSONObject object = new JSONObject(url);
                        FindProdShopDetailsEntity prodShopDetailsEntity = GsonUtil.fromJson(object.getString("msg"), FindProdShopDetailsEntity.class);
                        // When the entity is null, getProductType returns null and
                        // showDetailFragmnet returns early, so the loading view is hidden and
                        // nothing is shown.
                        showDetailFragmnet(getProductType(prodShopDetailsEntity),prodShopDetailsEntity);
                    } catch (Exception e) {
                        loadview.showFailure();
                    }
                } else if ("-1".equals(code)) {
                    loadview.showNoNetwork();
                } else {
                    // Other codes show data's text when there is any; the return only skips the
                    // break and has the same effect.
                    if (data != null) {
                        loadview.showError(data.toString());
                        return;
                    }
                    loadview.showFailure();
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, prodId and paincBuyFromTime stay null and panicBuy stays 0; getInt also
        // gives 0 when the key is absent.
        if (bundle != null) {
            prodId = bundle.getString("detailId");
            panicBuy = bundle.getInt("panicBuy");
            paincBuyFromTime = bundle.getString("paincBuyFromTime");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        loadview.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onRetryClick() {
                getProductgDetailData(prodId,panicBuy,paincBuyFromTime);
            }
        });
        getProductgDetailData(prodId,panicBuy,paincBuyFromTime);
    }
    /**
     * Opens a product with panicBuy 0 and no paincBuyFromTime.
     */
    public static void laucnher(Context context,String detailId) {
        laucnher(context, detailId, 0, null);
    }

    public static void laucnher(Context context,String detailId, int panicBuy,String paincBuyFromTime) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("detailId", detailId);
        bundle.putInt("panicBuy", panicBuy);
        bundle.putString("paincBuyFromTime", paincBuyFromTime);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The loading view is shown before sending, and dispatchNetResponse hides it when the reply
     * arrives.
     */
    private void getProductgDetailData(String detailId, int panicBuy, String paincBuyFromTime) {
        loadview.showLoading();
        FindRequestHelper.getProdDetail(this, detailId, panicBuy, paincBuyFromTime);
    }

    private void initTitleBar() {
        setTitle("商品详情");
    }

    private void showDetailFragmnet(DetailModeType type, FindProdShopDetailsEntity shopDetailsEntity) {
        if(type == null) return;
        switch (type) {
            case ORDINARY:
                changeFragment(ProductOrdinaryFragment.newInstance(shopDetailsEntity));
                break;
            case GROUPPURCHASE:
                changeFragment(ProductGrouppurchaseFragment.newInstance(shopDetailsEntity));
                break;
            case INTEGRAL:
                changeFragment(ProductIntegralFragment.newInstance(shopDetailsEntity));
                break;
        }
    }

    /**
     * group_buy is checked first, so an entity with group_buy 1 and jfbuy_type 2 is shown as a
     * group purchase; only with both at 0 is it ordinary.
     */
    private DetailModeType getProductType(FindProdShopDetailsEntity shopDetailsEntity) {
        if (shopDetailsEntity == null) return null;
        if (shopDetailsEntity.getGroup_buy() != 0) {
            return DetailModeType.GROUPPURCHASE;
        } else if (shopDetailsEntity.getJfbuy_type() != 0) {
            return DetailModeType.INTEGRAL;
        } else {
            return DetailModeType.ORDINARY;
        }
    }

    /**
     * replace swaps out whatever fragment is in prod_details_content_fl. commitAllowingStateLoss
     * lets a reply that arrives after the state is saved still commit, though the change may be
     * lost if the activity is restored.
     */
    public void changeFragment(BaseFragment targetFragment){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.prod_details_content_fl, targetFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_product_details);
        // Binding right after setContentView sets loadview and the back-button click; initWidget
        // uses loadview, so this has to run first.
        ButterKnife.bind(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }
}
