/*
 * Shows a product's image-and-text details in a ListView. The description, when there is one,
 * appears as a text header. It sits above a list of images built from the product details entity
 * passed in the arguments. The entity is serialized into the arguments by newInstance, read back
 * in initData, and then used by initListView, called from initWidget.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.DetailsImageAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;

import java.util.List;

/**
 * 普通商品详情里图文信息
 */

public class ProductOrdinaryDetailImgTxtInfoFragment extends BaseFragment {

    FindProdShopDetailsEntity mFindProdShopDetailsEntity;
    /**图文信息列表*/
    @BindView(R.id.graphicDetailsList)
    ListView graphicDetailsList;

    /**
     * 构造方法
     * @param detailsEntity 商品详情数据
     */
    public static ProductOrdinaryDetailImgTxtInfoFragment newInstance(FindProdShopDetailsEntity detailsEntity){
        ProductOrdinaryDetailImgTxtInfoFragment fragment = new ProductOrdinaryDetailImgTxtInfoFragment();
        Bundle bundle = new Bundle();
        if (detailsEntity != null){
            bundle.putSerializable("proddetail", detailsEntity);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view, so layout parameters from a container are not applied to
        // the root.
        return inflater.inflate(R.layout.product_ordinary_detail_imgtxtinfo_layout, null);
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
        initListView();
    }

    @Override
    protected void dispatchNetResponse(String errorType, int responseCode, String stateMsg, Object responseObj) {

    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // A header is added only for a non-empty description. The text view is built from the
        // application context rather than the fragment's.
        if (!StringUtils.isEmpty(mFindProdShopDetailsEntity.getDescription())){
            TextView textView = new TextView(BaseApplication.getInstance());
            textView.setText(mFindProdShopDetailsEntity.getDescription());
            int color = getResources().getColor(R.color.color_161616);
            textView.setTextColor(color);
            // Size and padding are turned from dp into pixels, and the size is set in pixel units
            // so it is not scaled twice. At density 2, 15dp becomes 30px and the padding is 20px
            // on each side.
            int textSize = DensityUtils.dip2px(mContext, 15f);
            int padding = DensityUtils.dip2px(mContext, 10f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(padding, padding, padding, padding);
            graphicDetailsList.addHeaderView(textView);
            // No divider is drawn under the description header.
            graphicDetailsList.setHeaderDividersEnabled(false);
        }
        List<FindProdShopDetailsEntity.ImageDesc> imageDescs = mFindProdShopDetailsEntity.getImage_desc();
        // The adapter gets the full screen width and the entity's image list.
        DetailsImageAdapter imageAdapter = new DetailsImageAdapter(BaseApplication.screenWidth, imageDescs);
        graphicDetailsList.setAdapter(imageAdapter);
    }
}
