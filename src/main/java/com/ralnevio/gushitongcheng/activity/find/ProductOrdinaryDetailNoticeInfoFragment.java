/*
 * Shows the notices in a product's details as a ListView. The details entity is put into the
 * arguments by newInstance and read back in initData. initWidget then hands the entity's tips to
 * displayNoticeInfo, which sets an adapter only when there are tips to show.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.FindProductNoticeListAdapter;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsNotifyEntity;

import java.util.List;

/**
 * 普通商品详情的特别提示信息
 */

public class ProductOrdinaryDetailNoticeInfoFragment extends BaseFragment{

    /**数据对象*/
    FindProdShopDetailsEntity mFindProdShopDetailsEntity;
    /**特别提示信息*/
    @BindView(R.id.lv_product_notice)
    ListView mProductNoticeLv;

    /**
     * 构造方法
     */
    public static ProductOrdinaryDetailNoticeInfoFragment newInstance(FindProdShopDetailsEntity detailsEntity){
        ProductOrdinaryDetailNoticeInfoFragment fragment = new ProductOrdinaryDetailNoticeInfoFragment();
        Bundle bundle = new Bundle();
        if (detailsEntity != null){
            bundle.putSerializable("proddetail", detailsEntity);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.product_ordinary_detail_notice_layout, null);
    }

    @Override
    protected void initData() {
        super.initData();
        mFindProdShopDetailsEntity = (FindProdShopDetailsEntity) getArguments().getSerializable("proddetail");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ButterKnife.bind(this, parentView);
        // Runs after the views are bound, because displayNoticeInfo sets the adapter on the bound
        // ListView.
        displayNoticeInfo(mFindProdShopDetailsEntity.getTips());
    }

    @Override
    protected void dispatchNetResponse(String errorType, int responseCode, String stateMsg, Object responseObj) {

    }

    /**
     * 显示特别提示列表
     * @param tips 提示信息
     */
    private void displayNoticeInfo(List<FindProdShopDetailsNotifyEntity> tips) {
        // With null or empty tips no adapter is set, so the list stays blank.
        if (tips != null && !tips.isEmpty()){
            // The adapter receives the ListView itself as well as the tips.
            FindProductNoticeListAdapter noticeAdapter = new FindProductNoticeListAdapter(mProductNoticeLv, tips);
            mProductNoticeLv.setAdapter(noticeAdapter);
        }
    }
}
