/*
 * Shows the user's lottery hub: a win count passed in by the caller and four tappable rows. Three
 * rows open record, winner and show-order screens through showActivity, and the fourth opens the
 * rules page in WebViewActivity. Clicks reach widgetClick because the fields are bound with click
 * = true.
 */
package com.ralnevio.gushitongcheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMyCommentActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingORecordActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

/**
 * 我的夺宝
 *
 */
public class MyOneShoppingActivity extends BaseActivity {

    @BindView(id = R.id.my_one_shopping_record_view_id, click = true)
    private RelativeLayout myOneCityItem;

    @BindView(id = R.id.my_one_shopping_myWinnerView_id, click = true)
    private RelativeLayout myWinItem;

    @BindView(id = R.id.my_one_shopping_myShowOrderView_id, click = true)
    private RelativeLayout myShowOrderItem;

    @BindView(id=R.id.my_one_shopping_win_count_tv_id)
    private TextView winCountTv;

    @BindView(id=R.id.lookOneBuyRule,click = true)
    private TextView lookOneBuyRule;

    /**
     * Extra key for the caller-supplied win count.
     */
    public static final String WIN_COUNT_NUMBER = "win_count_number";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_one_shopping_layout);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.initMyOneShoppingTitleBar(this);
        int winCount = getIntent().getIntExtra(WIN_COUNT_NUMBER, 0);
        // A zero or absent count leaves the layout's default text.
        if (winCount != 0)
            winCountTv.setText(winCount + "");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.my_one_shopping_record_view_id:
                showActivity(MyOneShoppingActivity.this,OneShoppingORecordActivity.class);
                break;
            case R.id.my_one_shopping_myWinnerView_id:
                showActivity(MyOneShoppingActivity.this,OneShoppingMyWinnerRecordActivity.class);
                break;
            case R.id.my_one_shopping_myShowOrderView_id:
                showActivity(MyOneShoppingActivity.this,OneShoppingMyCommentActivity.class);
                break;
            case R.id.lookOneBuyRule:
                // WebViewActivity gets the rules URL under "uri_key" and the page title under
                // "name".
                Bundle bundle = new Bundle();
                bundle.putString("uri_key", AppConfig.ONE_BUY_RULE_URL);
                bundle.putString("name", "同城抽奖规则");
                showActivity(MyOneShoppingActivity.this,WebViewActivity.class,bundle);
                break;

        }
    }
}
