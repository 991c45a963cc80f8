/*
 * Menu of the user's published content, with two clickable rows that open the rental listings
 * screen or the used-goods screen.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

/**
 * 我的发布
 */
public class MyIssueActivity extends BaseActivity {

    /**
     * click = true routes taps on these rows to widgetClick.
     */
    @BindView(id = R.id.rlayout_my_house_item, click = true)
    private RelativeLayout myHouseItem;
    @BindView(id = R.id.rlayout_my_used_item, click = true)
    private RelativeLayout myUsedItem;

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.initMyIssueTitleBar(this);

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_issue);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()){
            case R.id.rlayout_my_house_item:
                // No WHERE_COME extra is passed, so MyHouseActivity opens in its default
                // own-listings mode, where deletion is allowed.
                showActivity(MyIssueActivity.this, MyHouseActivity.class);
                break;

            case R.id.rlayout_my_used_item:
                showActivity(MyIssueActivity.this, MyUsedActivity.class);
                break;

        }
    }
}
