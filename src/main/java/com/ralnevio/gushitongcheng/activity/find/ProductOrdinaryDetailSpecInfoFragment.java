/*
 * Shows the spec list of one product detail entity in a ListView. newInstance stores the entity in
 * the arguments Bundle under "proddetail", and initData reads it back. ButterKnife binds
 * mSpecListView when the view is inflated, and initWidget then builds the adapter from the
 * entity's specs.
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
import com.ralnevio.gushitongcheng.adapter.find.FindProductSpecinfoListAdapter;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;

public class ProductOrdinaryDetailSpecInfoFragment extends BaseFragment {

    /**
     * Set only in initData from the arguments; initListView needs it non-null.
     */
    FindProdShopDetailsEntity mFindProdShopDetailsEntity;

    @BindView(R.id.lv_spec_info)
    ListView mSpecListView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.find_product_details_spec_info, null);
        // Fills mSpecListView through the generated
        // ProductOrdinaryDetailSpecInfoFragment_ViewBinding, so the field is usable only after
        // this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Returns null when newInstance got a null response, because the key is then never put
        // into the Bundle.
        mFindProdShopDetailsEntity = (FindProdShopDetailsEntity) getArguments().getSerializable("proddetail");
    }

    private void initListView() {
        // Needs initData to have run first, since getSpecs is called on the entity read there.
        FindProductSpecinfoListAdapter adapter = new FindProductSpecinfoListAdapter(mSpecListView, mFindProdShopDetailsEntity.getSpecs());
        mSpecListView.setAdapter(adapter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        initListView();
    }

    public static ProductOrdinaryDetailSpecInfoFragment newInstance(FindProdShopDetailsEntity response) {
        ProductOrdinaryDetailSpecInfoFragment fragment = new ProductOrdinaryDetailSpecInfoFragment();
        Bundle args = new Bundle();
        // On null the Bundle stays empty rather than holding a null entry.
        if (response != null) {
            args.putSerializable("proddetail", response);
        }
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void dispatchNetResponse(String url, int statusCode, String strResult, Object result) {

    }
}
