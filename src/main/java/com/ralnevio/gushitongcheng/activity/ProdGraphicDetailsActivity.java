/*
 * Shows a product's picture-and-text details as a scrolling list. launcher passes the image
 * descriptions as one Serializable list plus an optional description string. initData reads both
 * back, and initWidget adds the description as a list header when it is not empty and attaches an
 * adapter sized to the screen width. On destroy, the bitmaps in the rows still attached to the
 * list are cleared.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.DetailsImageAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.io.Serializable;
import java.util.List;

/**
 * 产品商详--图文详情
 */
public class ProdGraphicDetailsActivity extends BaseActivity {

    public static final String DETAILS_IMAG_ARRAY = "img_array";
    public static final String DETAILS_IMAG_DESC = "img_desc";

    @BindView(id = R.id.prod_details_graphic_lv)
    ListView graphicDetailsList;

    private PublicTitleBarBuilder mTitleBar;
    private BitmapManager mImageLoader = new BitmapManager();
    private List<FindProdShopDetailsEntity.ImageDesc> mImageDescList;
    private String desc;

    public static void launcher(Context mContext, List<FindProdShopDetailsEntity.ImageDesc> list,
                                String desc) {
        Bundle bundle = new Bundle();
        // The cast succeeds only if the caller passes a list implementation that is itself
        // Serializable. Otherwise launcher throws ClassCastException before starting the screen.
        bundle.putSerializable(DETAILS_IMAG_ARRAY, (Serializable)list);
        bundle.putString(DETAILS_IMAG_DESC, desc);
        Intent intent = new Intent(mContext, ProdGraphicDetailsActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar = TitleBarUtils.createDefaultTitleBar(this);
        // This is an unchecked cast. The element type is trusted from launcher, and a mismatch
        // would surface only later, inside the adapter.
        mImageDescList = (List<FindProdShopDetailsEntity.ImageDesc>)getIntent().getExtras().
                getSerializable(DETAILS_IMAG_ARRAY);
        desc = getIntent().getExtras().getString(DETAILS_IMAG_DESC);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Without a description the list has no header, so adapter position 0 is the first image.
        if (!StringUtils.isEmpty(desc)) {
            TextView headDesc = new TextView(BaseApplication.getInstance());
            headDesc.setText(desc);
            headDesc.setTextColor(getResources().getColor(R.color.text_color_light_gray));
            // The size is converted to pixels and applied with COMPLEX_UNIT_PX, which gives 15dp
            // text. For example, a density of 2 yields 30px text and 20px padding.
            int textSize = DensityUtils.dpToPx(this, 15);
            int textPadding = DensityUtils.dpToPx(this, 10);
            headDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            headDesc.setPadding(textPadding,textPadding,textPadding,textPadding);
            // The header is added before setAdapter, as older platform versions require.
            graphicDetailsList.addHeaderView(headDesc);
            graphicDetailsList.setHeaderDividersEnabled(false);
        }
        // The adapter receives the screen width, presumably to scale each image to the full row.
        DetailsImageAdapter adapter = new DetailsImageAdapter(BaseApplication.screenWidth,mImageDescList);
        graphicDetailsList.setAdapter(adapter);
    }

    /**
     * 释放资源
     */
    private void destroyResourcese() {

        // Any exception is swallowed so that cleanup can never stop onDestroy from reaching super.
        try {
            // getChildCount covers only the rows currently attached, so recycled or off-screen
            // rows are not visited.
            for(int i = 0; i< graphicDetailsList.getChildCount();i++) {
                View view = graphicDetailsList.getChildAt(i);
                ImageView imageView = (ImageView) view.findViewById(R.id.item_details_img_img);
                // The text header has no image view, so it is skipped here.
                if (imageView == null) continue;
                imageView.setTag(R.id.edit,true);
                imageView.setImageBitmap(null);
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // This runs before super.onDestroy, while the list and its children are still reachable.
        destroyResourcese();
        super.onDestroy();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.prod_details_gruphic_view);
    }
}
