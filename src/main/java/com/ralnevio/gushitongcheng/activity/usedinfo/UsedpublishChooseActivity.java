/*
 * Lists the districts passed in by the launching intent and returns the one the user taps.
 * initData copies the districts from the extra into districtList, dropping any with an empty or
 * "0" id. initViews hands that list to the adapter and reads it again on click, so initData has to
 * run first. The ListView field is bound through ButterKnife in setRootView and released in
 * onDestroy.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.UsedDistrictListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 选择筛选列表(地区)
 *
 */
public class UsedpublishChooseActivity extends BaseActivity {
    /**
     * Result code for the chosen district; callers match on 500, not RESULT_OK.
     */
    public static final int DISTRICT_FLAG = 500;

    public static final String DISTRICT_OBJ = "districtEntity";

    private List<AppUsedDistrictEntity> districtList;
    private UsedDistrictListAdapter districtListAdapter;
    private Unbinder unbinder;

    @BindView(R.id.used_second_sort_list_lv)
    ListView mListView;

    /**
     * 标题栏
     */
    private void initTitleBar() {
        TitleBarUtils.initUsedDistrictTitleBar(mActivity);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_used_sort_list);
        // Binding must follow setContentView so the list view already exists in the layout. The
        // returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    private void initViews() {
        districtListAdapter = new UsedDistrictListAdapter(mContext, districtList);
        mListView.setAdapter(districtListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent();
                // position indexes districtList directly, the same list the adapter was built
                // from.
                AppUsedDistrictEntity districtEntity = districtList.get(position);
                it.putExtra(DISTRICT_OBJ, districtEntity);
                setResult(DISTRICT_FLAG, it);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        districtList = new ArrayList<AppUsedDistrictEntity>();
        List<AppUsedDistrictEntity> categoryType = (List<AppUsedDistrictEntity>) getIntent().getSerializableExtra("USED_DISTRICT_TYPE");
        // A missing extra leaves districtList empty rather than null, so the adapter still gets a
        // list.
        if (categoryType != null) {
            for (AppUsedDistrictEntity appUsedDistrictEntity : categoryType) {
                if (!StringUtils.isEmpty(appUsedDistrictEntity.getId())
                        && !"0".equals(appUsedDistrictEntity.getId())) {
                    districtList.add(appUsedDistrictEntity);
                }
            }
        }
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Clears the bound field before the base class finishes teardown.
        unbinder.unbind();
        super.onDestroy();
    }
}
