/*
 * Shows a list of cities passed in through the intent and returns the chosen one to the caller,
 * either directly or after a district pick. initData reads the list and a come-in flag, and
 * onItemClick uses that flag to either finish with the city or open DistrictActivity for a result.
 * When the district screen answers with any code but 100, onActivityResult adds the city to its
 * extras and finishes with the flag as result code. Backing out, from the title bar or the back
 * key, finishes with result 100.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.CityAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.CityBean;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表activity
 *
 */
public class CityActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Extra keys shared with the screens that start this one and with DistrictActivity, which also
     * receives DATA_LIST and COME_IN_FLAG.
     */
    public static final String DATA_LIST = "list_values";
    public static final String CITY_SEL_OBJ = "CITY_SEL_OBJ";
    public static final String COME_IN_FLAG = "come_flag";
    /*----------------- datas -----------------*/
    public int code = 0;
    private List<CityBean> mCityList;
    /**
     * Last city tapped; it is set in onItemClick before DistrictActivity opens, so
     * onActivityResult can send it back.
     */
    private CityBean selCityBean;
    private CityAdapter mCityAdapter;
    /*--------------widgets-------------*/
    private ListView mCityListView;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_city);
    }
    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        TitleBarUtils.initBackTitleBar(mActivity, getString(R.string.common_back)).setOnLeftClickListener(
                new PublicTitleBarBuilder.OnLeftClickListener() {
                    @Override
                    public void onLeftClick(View leftClickview,
                                            Object... positon) {
                        returnBack();
                    }
                });
    }
    private void initView() {
        mCityListView = (ListView) findViewById(R.id.activity_gush_samant_listview);
        mCityAdapter = new CityAdapter(this, mCityList);
        mCityListView.setAdapter(mCityAdapter);
        mCityListView.setOnItemClickListener(this);

    }
    private void returnBack() {
        // 100 is the no-selection result, the same value onActivityResult treats as a cancel from
        // the district screen.
        setResult(100);
        finish();
        System.gc();
    }
    @Override
    public void initData() {
        super.initData();
        // Requires extras to be present; the list is used directly as adapter data and for
        // position lookups in onItemClick.
        mCityList = (List<CityBean>) getIntent().getExtras().getSerializable(
                DATA_LIST);
        // The come-in flag is read with getInt, which gives 0 when the key is absent, and no case
        // in onItemClick handles 0.
        code = getIntent().getExtras().getInt(COME_IN_FLAG);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any code but 100 counts as a pick; the district object is kept under its key, the city
        // is added beside it, and the result code is the come-in flag, for example 214.
        if (resultCode != 100) {
            Bundle mBundle = null;
            mBundle = data.getExtras();
            mBundle.putSerializable("DISTRICT_SEL_OBJ",
                    mBundle.getSerializable("DISTRICT_SEL_OBJ"));
            mBundle.putSerializable(CITY_SEL_OBJ, selCityBean);
            data.putExtras(mBundle);
            setResult(code, data);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        returnBack();
        super.onBackPressed();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        selCityBean = mCityList.get(position);
        Intent intent;
        Bundle mBundle;

        switch (code) {
            case 214:
                // For APP_ID 61 or 157 the district step is skipped and the city goes back at once
                // with result 214.
                if (Constant.APP_ID == 61 || Constant.APP_ID==157) {
                    intent = new Intent(this, ProvinceActivity.class);
                    mBundle = new Bundle();
                    mBundle.putSerializable(CITY_SEL_OBJ, selCityBean);
                    intent.putExtras(mBundle);
                    setResult(214, intent);
                    finish();
                    return;
                }
                intent = new Intent(this, DistrictActivity.class);
                mBundle = new Bundle();
                // DistrictActivity receives this city's district list and the 214 flag, and
                // answers through onActivityResult.
                mBundle.putSerializable(DATA_LIST,
                        (Serializable) selCityBean.getDistrictList());
                mBundle.putInt(COME_IN_FLAG, 214);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 214);
                break;
            // Flags 213 and 212 return the city directly, with the flag as the result code.
            case 213:
                intent = new Intent(this, ProvinceActivity.class);
                mBundle = new Bundle();
                mBundle.putSerializable(CITY_SEL_OBJ, selCityBean);
                intent.putExtras(mBundle);
                setResult(213, intent);
                finish();
                break;
            case 212:
                intent = new Intent(this, ProvinceActivity.class);
                mBundle = new Bundle();
                mBundle.putSerializable(CITY_SEL_OBJ, selCityBean);
                intent.putExtras(mBundle);
                setResult(212, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
