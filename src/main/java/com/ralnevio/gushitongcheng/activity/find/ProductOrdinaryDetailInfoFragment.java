/*
 * Hosts three child pages, switched by a RadioGroup: image-text, specification and notices. Every
 * page gets the same product details entity that this fragment reads from its arguments. Each page
 * is created on first selection, unless the child fragment manager already holds one with its
 * class name as tag. showCheckFragmnet then hides every page it knows of and shows the selected
 * one, adding it first if needed. The image-text tab is selected when the view is set up.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;

/**
 * 详情里图文信息tab
 */

public class ProductOrdinaryDetailInfoFragment extends BaseFragment{

    private FindProdShopDetailsEntity mFindProdShopDetailsEntity;

    /**图片文字*/
    private BaseFragment mProductImgtxtFragmnet;
    /**规格参数*/
    private BaseFragment mProductSpecFragmnet;
    /**特别提示*/
    private BaseFragment mProductNoticeFragmnet;

    /**radiogroup*/
    @BindView(R.id.product_radio_group)
    RadioGroup mRadioGroup;

    /**
     * The entity is stored only when it is non-null. initData reads it back under the same key and
     * hands it on to each child page.
     */
    public static ProductOrdinaryDetailInfoFragment newInstance(FindProdShopDetailsEntity detailsEntity){
        ProductOrdinaryDetailInfoFragment fragment = new ProductOrdinaryDetailInfoFragment();
        Bundle bundle = new Bundle();
        if (detailsEntity != null){
            bundle.putSerializable("proddetail", detailsEntity);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.product_ordinary_detail_info_tab, null);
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
        initTabView();
    }

    @Override
    protected void dispatchNetResponse(String errorType, int responseCode, String stateMsg, Object responseObj) {

    }

    /**
     * 初始化tabwidget
     */
    private void initTabView() {
        // Picks up child pages the manager already holds, using the class-name tags that
        // showCheckFragmnet adds them with. After the fragment is recreated, those pages are
        // reused instead of added a second time.
        mProductImgtxtFragmnet = (BaseFragment) getChildFragmentManager().findFragmentByTag(ProductOrdinaryDetailImgTxtInfoFragment.class.getName());
        mProductSpecFragmnet = (BaseFragment) getChildFragmentManager().findFragmentByTag(ProductOrdinaryDetailSpecInfoFragment.class.getName());
        mProductNoticeFragmnet = (BaseFragment) getChildFragmentManager().findFragmentByTag(ProductOrdinaryDetailNoticeInfoFragment.class.getName());
        // The listener is set before the first button is checked below, so that selection can show
        // its page.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.product_imgtxt_rb:
                        // A page is built only the first time its tab is chosen, and the instance
                        // is then kept for later switches.
                        if (mProductImgtxtFragmnet == null){
                            mProductImgtxtFragmnet = ProductOrdinaryDetailImgTxtInfoFragment.newInstance(mFindProdShopDetailsEntity);
                        }
                        showCheckFragmnet(mProductImgtxtFragmnet);
                        break;
                    case R.id.product_spec_rb:
                        if (mProductSpecFragmnet == null){
                            mProductSpecFragmnet = ProductOrdinaryDetailSpecInfoFragment.newInstance(mFindProdShopDetailsEntity);
                        }
                        showCheckFragmnet(mProductSpecFragmnet);
                        break;
                    case R.id.product_special_rb:
                        if (mProductNoticeFragmnet == null){
                            mProductNoticeFragmnet = ProductOrdinaryDetailNoticeInfoFragment.newInstance(mFindProdShopDetailsEntity);
                        }
                        showCheckFragmnet(mProductNoticeFragmnet);
                        break;
                }
            }
        });
        RadioButton radioButton = (RadioButton) mRadioGroup.findViewById(R.id.product_imgtxt_rb);
        // Selects the image-text tab. With the listener already set, the change of check state
        // shows that page.
        radioButton.setChecked(true);
    }

    /**
     * 显示选中的fragment，隐藏其余的
     * @param fragment 要显示的fragment
     */
    private void showCheckFragmnet(BaseFragment fragment) {
        // All known pages are hidden, and then the chosen one is shown, in one transaction. Hiding
        // the chosen page along with the others is undone by the show that follows.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if(mProductImgtxtFragmnet != null){
            ft.hide(mProductImgtxtFragmnet);
        }
        if(mProductSpecFragmnet != null){
            ft.hide(mProductSpecFragmnet);
        }
        if(mProductNoticeFragmnet != null){
            ft.hide(mProductNoticeFragmnet);
        }
        // A page is added only once, tagged with its class name so that initTabView can find it
        // again.
        if(!fragment.isAdded()){
            ft.add(R.id.product_info_container, fragment, fragment.getClass().getName());
        }
        ft.show(fragment);
        // Lets the switch be committed even after state has been saved. Such a change can be lost
        // if the fragment is restored.
        ft.commitAllowingStateLoss();
    }
}
