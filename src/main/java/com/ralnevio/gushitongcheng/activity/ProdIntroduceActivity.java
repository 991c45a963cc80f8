/*
 * Shows a product's introduction text from the INTRODUCE_KEY extra under a title taken from the
 * "title" extra, or under the default introduction title when that extra is missing or empty.
 */
package com.ralnevio.gushitongcheng.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

/**
 * 产品商详--宝贝介绍
 */
public class ProdIntroduceActivity extends BaseActivity {

    public static final String INTRODUCE_KEY = "prod_introduce";

    @BindView(id = R.id.prod_introduce_tv)
    TextView mIntroduceTv;

    private String title;
    private PublicTitleBarBuilder mTitleBar;

    @Override
    public void initData() {
        super.initData();
        title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the default introduction string.
        if(TextUtils.isEmpty(title)){

            title = getResources().getString(R.string.mall_product_introduce);
        }
        mTitleBar = TitleBarUtils.createTitleBarWithText(this, title);
        // getExtras must be non-null. If the key is missing, setText receives null and the view
        // shows nothing.
        mIntroduceTv.setText(getIntent().getExtras().getString(INTRODUCE_KEY));
    }

    @Override
    public void setRootView() {
       setContentView(R.layout.prod_introduce_view);
    }

}
