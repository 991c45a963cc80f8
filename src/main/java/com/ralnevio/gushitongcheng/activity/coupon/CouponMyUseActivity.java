/*
 * Puts a CouponNoUseFragment into fl_coupons and passes it three intent extras as arguments. These
 * are the used-coupon flag (false when absent), the goods amount and the shop id under
 * CouponGetActivity's key.
 */
package com.ralnevio.gushitongcheng.activity.coupon;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.listener.CouponNumberInterface;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

public class CouponMyUseActivity extends BaseActivity implements CouponNumberInterface {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_myuse);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.initMyCouponTitleBar(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        CouponNoUseFragment coupons = new CouponNoUseFragment();
        Bundle bundle = new Bundle();
        // A missing "used_coupon" extra becomes false. A missing goods amount or shop id is stored
        // as null.
        bundle.putBoolean("used_coupon",getIntent().getBooleanExtra("used_coupon",false));
        bundle.putString("goodsAmount",getIntent().getStringExtra("goodsAmount"));
        bundle.putString(CouponGetActivity.SHOP_COUPONS_ID,getIntent().getStringExtra(CouponGetActivity.SHOP_COUPONS_ID));
        coupons.setArguments(bundle);
        ft.add(R.id.fl_coupons,coupons);
        ft.commit();
    }

    @Override
    protected void dispatchNetResponse(String errCode, int action, String errMsg, Object responseObj) {
        super.dispatchNetResponse(errCode, action, errMsg, responseObj);
    }

    @Override
    public void onCouponNumberListener(String isHave, String allShow) {

    }
}
