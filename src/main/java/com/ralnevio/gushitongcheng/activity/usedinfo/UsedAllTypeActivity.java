/*
 * Shows every second-hand category as an expandable list with each group expanded, and tapping a
 * subcategory opens UsedElectrcalActivity for it. initWidget reads the category list held by the
 * application's home result, drops the entry whose id is "0", sets a flag on each subcategory, and
 * hands the list to UsedAllTypeAdapter. The all_type_bt button opens the same screen with no
 * category passed.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.used.UsedAllTypeAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.data.used.UsedSecondSortEntity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 闲置全部分类界面
 */
public class UsedAllTypeActivity extends BaseActivity {

    private ImageView allTypeIv;
    private ExpandableListView mExpanLv;
    private List<AppUsedSortEntity> typeList;
    private RelativeLayout mTitleBarLayout;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_used_all_type);
    }

    @Override
    public void initWidget() {
        mTitleBarLayout = (RelativeLayout) findViewById(R.id.used_titleBar_rl);
        TitleBarUtils.showTitleBar(UsedAllTypeActivity.this,mTitleBarLayout,"全部分类");

        mExpanLv = (ExpandableListView) findViewById(R.id.all_type_expan_lv);
        allTypeIv = (ImageView) findViewById(R.id.all_type_bt);
        allTypeIv.setOnClickListener(this);

        // The list is built fresh, so removing an entry leaves the application's list untouched,
        // though the entries are the same objects; if the home result or its list is missing, the
        // list stays empty and no groups show.
        typeList = new ArrayList<>();
        if (BaseApplication.getInstance().getHomeResultBean() != null) {
            List<AppUsedSortEntity> usedList = BaseApplication.getInstance().getHomeResultBean().getUsedSortTypeList();

            if (usedList != null && usedList.size() > 0) {
                typeList.addAll(usedList);

                // Only the first entry with id "0" is removed, and the break stops the loop before
                // the index shift caused by remove could skip an element.
                if(!typeList.isEmpty()&&typeList.size()>0){
                    for (int i = 0; i <typeList.size() ; i++) {
                        if(typeList.get(i).getId().equals("0")){
                            typeList.remove(i);
                            break;
                        }
                    }
                }
            }

        }

        // Within each group's subcategories, only the ninth child (index 8) gets setMore(false)
        // and every other child gets true, so a group with eight or fewer children has no false
        // entry.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getSub() != null) {
                for (int j = 0; j < typeList.get(i).getSub().size(); j++) {
                    if (j == 8) {
                        typeList.get(i).getSub().get(j).setMore(false);
                    } else {
                        typeList.get(i).getSub().get(j).setMore(true);
                    }
                }

            }
        }

        UsedAllTypeAdapter adapter = new UsedAllTypeAdapter(typeList);
        mExpanLv.setGroupIndicator(null); // 去掉默认带的箭头
        mExpanLv.setAdapter(adapter);

        adapter.setListener(new UsedAllTypeAdapter.OnTypeChildItemListener() {
            @Override
            public void onSubItemClick(AppUsedSortEntity entity, UsedSecondSortEntity child) {
                Bundle bundle = new Bundle();
                // The chosen subcategory is passed whole as a Serializable under "COME_IN_TYPE";
                // the parent group entity is not sent.
                bundle.putSerializable("COME_IN_TYPE", child);
                IntentUtils.startActivity(mContext, UsedElectrcalActivity.class, bundle);
            }
        });

        // 遍历所有的组将其展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mExpanLv.expandGroup(i);
        }


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.all_type_bt:
                // This opens the screen with no bundle, so the target gets no "COME_IN_TYPE"
                // extra.
                IntentUtils.startActivity(mContext, UsedElectrcalActivity.class);
                break;
        }
    }
}
