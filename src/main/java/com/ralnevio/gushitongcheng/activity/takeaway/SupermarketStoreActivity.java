package com.ralnevio.gushitongcheng.activity.takeaway;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;

/**
 * 超市信息：标题栏下放外卖店铺的商家信息页 TakeAwayStoreFragment。超市由 extras marekt_data（TakeAwayOutShopBean）给出。
 */
public class SupermarketStoreActivity extends BaseTitleBarActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_supermarket_store);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TakeAwayOutShopBean shopBean = (TakeAwayOutShopBean) getIntent().getSerializableExtra(SupermarketMainActivity.SUPERMARKET_INFO_DATA);
        setTitle(shopBean != null && shopBean.name != null ? shopBean.name : "超市信息");
        if (shopBean == null) {
            loadNoData();
            return;
        }
        TakeAwayStoreFragment storeFragment = new TakeAwayStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TakeAwayShopMainActivity.SHOP_ITEM_KEY, shopBean);
        storeFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.supermarket_store_content, storeFragment);
        transaction.commitAllowingStateLoss();
        loadSuccess();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
    }
}
