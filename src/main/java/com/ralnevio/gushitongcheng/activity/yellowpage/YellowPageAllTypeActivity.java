/*
 * Shows every yellow-page category in a grid whose cells are a third of the screen wide, and opens
 * the detail screen for the tapped one. initWidget copies the categories cached on the
 * application's home result and drops the first entry whose id is 0. It builds the adapter from
 * that copy, which the click handler also indexes. onDestroy walks the grid's current child views
 * and clears each item image.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.YellowPageCategoryItemAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

public class YellowPageAllTypeActivity extends BaseActivity {
    private GridView alltypeGv;
    private List<AppYellowPageCategoryEntity> categoryTypeList;

    @Override
    public void setRootView() {
        setContentView(R.layout.yellow_page_type_all_activity);
    }

    @Override
    public void initWidget() {
        TitleBarUtils.initYellowPageAllTypeTitleBar(this);
        alltypeGv = (GridView) findViewById(R.id.yellow_specific_gv);
        HomeResultBean bean = mAppcation.getHomeResultBean();
        // Copying into a new list keeps the removal below from changing the list held by the home
        // result. A missing bean or list leaves the grid empty.
        categoryTypeList = new ArrayList<AppYellowPageCategoryEntity>();
        if (bean != null && bean.getYellowPageCategoryList() != null) {
            categoryTypeList.addAll(bean.getYellowPageCategoryList());
        }
        // 移除第一个 id 为 0 的分类
        for (int i = 0; i < categoryTypeList.size(); i++) {
            if (categoryTypeList.get(i).getId() == 0) {
                categoryTypeList.remove(i);
                // Only the first id-0 entry is removed; any later ones stay.
                break;
            }
        }

        YellowPageCategoryItemAdapter adapter = new YellowPageCategoryItemAdapter(
                alltypeGv, categoryTypeList);
        // Each cell gets a third of the screen width, for example 360 px on a 1080 px screen.
        adapter.setItemWidth(mAppcation.screenWidth / 3, true);
        // The image height is 50 dp converted to pixels for this device.
        adapter.setImageHeight(DensityUtils.dip2px(mContext, 50));
        alltypeGv.setAdapter(adapter);
        alltypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                // index matches categoryTypeList because the adapter was built from the same
                // filtered list.
                AppYellowPageCategoryEntity yellowPageList = categoryTypeList.get(index);
                Bundle bundle = new Bundle();
                bundle.putSerializable("yellow_item_data", yellowPageList);
                IntentUtils.startActivity(mContext, YellowPageSpecificActivity.class, bundle);

            }
        });

    }

    @Override
    protected void onDestroy() {
        // 解绑定gridview中的所有imagview
        if (alltypeGv != null) {
            // Only the child views the grid currently holds are visited, not every category in the
            // list.
            for (int i = 0; i < alltypeGv.getChildCount(); i++) {
                ImageView imageView = (ImageView) alltypeGv.getChildAt(i).findViewById(R.id.item_info_pic_iv);
                if (imageView != null) {
                    // 标记该图片已释放
                    imageView.setTag(R.id.tag_image_released, true);
                    imageView.setImageBitmap(null);
                }
            }
        }

        super.onDestroy();
    }
}
