/*
 * Shows the app service entries from the home data cached in the application as a grid. initData
 * copies the cached service list and pads it with blank entries to fill the last row. initWidget
 * sizes the images from the screen width and builds the adapter over that list, so it needs
 * initData to have run first. A tap opens the entry's url through MappingUtils, or its mapping
 * when the url is empty. onDestroy clears the bitmaps of the grid's child image views.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.adapter.HomeOSServiceAdapter2;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.home.AppServiceEntity;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * APP服务
 */

public class OsServiceItemMoreActivity extends BaseActivity {
    @BindView(id = R.id.menu_list)
    private GridView mMenuList;

    /**
     * A separate copy of the cached list, so the padding does not change the list held by
     * HomeResultBean.
     */
    private List<AppServiceEntity> appServiceList;

    private HomeOSServiceAdapter2 adapter;
    private HomeResultBean homeResultBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_osservice_itme_more);
    }

    @Override
    public void initData() {
        super.initData();

        homeResultBean = mAppcation.getHomeResultBean();
        appServiceList = new ArrayList<AppServiceEntity>();

        // A null service list leaves the grid empty, and bcdata then adds nothing.
        if (homeResultBean.getmServiceList() != null) {
            appServiceList.addAll(homeResultBean.getmServiceList());
        }

        // 2 is the column count that the padding fills up to.
        bcdata(appServiceList, 2);
    }

    // Pads the list with empty entries so the last grid row is full
    private void bcdata(List<AppServiceEntity> list, int col) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Remainder of a partial last row: 5 entries in 2 columns give 1, so one blank entry is
        // added to reach 6. A full last row gives 0 and nothing is added.
        int i = list.size() % col;
        if (i > 0) {
            for (int j = 0; j < (col - i); j++) {
                list.add(new AppServiceEntity());
            }
        }
    }

    public void initTitleBar() {
        TitleBarUtils.initOsServiceMoreTitleBar(mActivity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        // Half the screen width after subtracting 0.7dp converted to pixels; for example, a 1080
        // px screen and a 2 px gap give (1080 - 2) / 2 = 539 px per cell.
        int spaceSize = (int) (((float) DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 0.7f)) / 2f);
        // Keeps a 320:132 width-to-height ratio: 539 * 132 / 320 = 222.3, truncated to 222.
        int imgHeight = (int) (spaceSize * 132f / 320f);
        BitmapParam imgBitmapParam = new BitmapParam(spaceSize, imgHeight);
        adapter = new HomeOSServiceAdapter2(this, appServiceList, imgBitmapParam);
        mMenuList.setAdapter(adapter);
        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into the padded list, so taps on filler cells reach this
                // code too.
                AppServiceEntity entry = appServiceList.get(position);
                if (entry != null) {
                    if (!StringUtils.isEmpty(entry.getUrl())) {
                        MappingUtils.openUrl(mContext, entry.getUrl(), entry.getTitle());
                    } else {
                        MappingUtils.openMapping(mContext, entry.getMapping());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skips cleanup when the grid field is null.
        if (mMenuList == null)
            return;
        // Visits only the child views the grid currently holds. Each image view is tagged true
        // under local_bitmap before its bitmap is cleared.
        for (int idx = 0; idx < mMenuList.getChildCount(); idx++) {
            ImageView imgView = (ImageView) mMenuList.getChildAt(idx).findViewById(R.id.item_image);
            if (imgView != null) {
                imgView.setTag(R.id.local_bitmap, true);
                imgView.setImageBitmap(null);
            }
        }
    }
}
