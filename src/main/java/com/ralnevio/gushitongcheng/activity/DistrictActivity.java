/*
 * Shows a list of DistrictBean items passed in the intent and hands the tapped item back to the
 * caller. initData reads the list and the entry code, and initWidget builds the title bar and the
 * list view. A tap puts the bean in the result under DISTRICT_SEL_OBJ with a result code chosen
 * from the entry code. Leaving through the title bar or back sets result code 100.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.DistrictAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.data.DistrictBean;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.List;

/**
 * 描述  : 点击进入的行政区域列表（二级）
 **/
public class DistrictActivity extends BaseActivity implements View.OnClickListener, ListView.OnItemClickListener {
    private ListView mCityListView;
    public static final String DATA_LIST = "list_values";
    public static final String COME_IN_FLAG = "come_flag";
    public static final String DISTRICT_SEL_OBJ = "DISTRICT_SEL_OBJ";
    /**
     * Entry code from COME_IN_FLAG; 212 and 213 are echoed as result codes, and 214 is answered
     * with 213.
     */
    public int code = 0;

    private List<DistrictBean> mDistrictList;
    private DistrictAdapter mCityAdapter;


    private void initTitleBar() {
        TitleBarUtils.districtTitleBar(mActivity, getString(R.string.txt_city)).setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

            @Override
            public void onLeftClick(View v, Object... params) {
                returnBack();
            }
        });
    }


    private void initView() {
        mCityListView = (ListView) findViewById(R.id.lv_city);
        mCityAdapter = new DistrictAdapter(this, mDistrictList);
        mCityListView.setAdapter(mCityAdapter);
        mCityListView.setOnItemClickListener(this);
    }

    private void returnBack() {
        setResult(100);
        finish();
        System.gc();
    }


    @Override
    public void initData() {
        super.initData();
        // Precondition: the intent carries extras, with the list stored as a Serializable under
        // DATA_LIST.
        mDistrictList = (List<DistrictBean>) this.getIntent().getExtras().getSerializable(DATA_LIST);
        code = this.getIntent().getExtras().getInt(COME_IN_FLAG);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
    }


    @Override
    public void onBackPressed() {
        // Sets result 100 before the default back handling runs.
        returnBack();
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DistrictBean mData = mDistrictList.get(position);

        // Only the bundle reaches the caller through setResult; the CityActivity component is not
        // started.
        Intent data = new Intent(this, CityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DISTRICT_SEL_OBJ, mData);
        data.putExtras(bundle);
        // For any code other than 212, 213 or 214 no result is set, so the caller gets
        // RESULT_CANCELED with no data.
        switch (code) {
            case 212:
                setResult(212, data);
                break;
            case 213:
                setResult(213, data);
                break;
            case 214:
                setResult(213, data);
                break;
        }
        finish();
        System.gc();

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setting_area_list);
    }
}
