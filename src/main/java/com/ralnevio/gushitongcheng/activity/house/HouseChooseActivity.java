/*
 * Lists one set of housing options, chosen by the int extra CHOOSE_FLAG, and returns the picked
 * entry to the caller. initData reads the flag first, because initTitleBar and createData both
 * switch on it when initWidget runs. createData wraps each entry of the matching string array in a
 * one-key map for a SimpleAdapter. A tap sends back the index as CHOOSE_ID and the raw entry as
 * CHOOSE_OBJ, with the flag itself as the result code, then finishes the activity.
 */
package com.ralnevio.gushitongcheng.activity.house;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住房的二级选择页
 */
public class HouseChooseActivity extends BaseActivity {
    /**
     * Intent extra keys: CHOOSE_FLAG is read on entry, and CHOOSE_ID and CHOOSE_OBJ are written to
     * the result.
     */
    public static final String CHOOSE_FLAG = "choose_flag";
    public static final String CHOOSE_ID = "choose_ID";//返回的id
    public static final String CHOOSE_OBJ = "choose_obj";
    /**
     * Each flag selects both the list and the title bar, and is also sent back as the result code.
     */
    public static final int RENOVATION_FLAG = 100;//装修程度
    public static final int ORIENTATION_FLAG = 101;//朝向
    public static final int NEW_OR_OLD_FLAG = 102;//年限
    public static final int RENTAL_TYPE_FLAG = 103;//租赁方式
    public static final int HOUSING_TYPE_FLAG = 104;//住房类型
    private ListView mListView;

    /**
     * Stays -1 when the extra is missing. No case then matches, so no adapter or title bar is set
     * up.
     */
    private int flag = -1;
    private SimpleAdapter mSimpleAdapter;
    /**
     * Holds the raw array entries, so a tapped position maps back to its text without the display
     * suffix.
     */
    private String nameList[];

    @Override
    public void initData() {
        flag = getIntent().getIntExtra(CHOOSE_FLAG, -1);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_choose_layout);
    }

    /**
     * 创建数据
     */
    private void createData() {
        switch (flag) {
            case RENOVATION_FLAG: {//装修程度
                nameList = getResources().getStringArray(R.array.rental_range_list);
                // SimpleAdapter binds each map value to a view by key, so every entry is stored
                // under "name" and shown in tv_type.
                List<Map<String, String>> list = new ArrayList();
                for (int i = 0; i < nameList.length; i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", nameList[i]);
                    list.add(map);
                }
                mSimpleAdapter = new SimpleAdapter(mContext, list, R.layout.item_choose_layout,
                                                   new String[] { "name" },
                                                   new int[] { R.id.tv_type });
            }
            break;
            case ORIENTATION_FLAG: {//朝向
                nameList = getResources().getStringArray(R.array.orientation_list);
                List<Map<String, String>> list = new ArrayList();
                for (int i = 0; i < nameList.length; i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", nameList[i]);
                    list.add(map);
                }
                mSimpleAdapter = new SimpleAdapter(mContext, list, R.layout.item_choose_layout,
                                                   new String[] { "name" },
                                                   new int[] { R.id.tv_type });
            }
            break;
            case NEW_OR_OLD_FLAG: {//新旧
                nameList = getResources().getStringArray(R.array.new_or_old_level_list);
                List<Map<String, String>> list = new ArrayList();
                for (int i = 0; i < nameList.length; i++) {
                    Map<String, String> map = new HashMap<>();
                    // The years_old suffix ("成新") is added only to the displayed text. The value returned to
                    // the caller is the bare array entry.
                    map.put("name", nameList[i] + getResources().getString(R.string.years_old));
                    list.add(map);
                }
                mSimpleAdapter = new SimpleAdapter(mContext, list, R.layout.item_choose_layout,
                                                   new String[] { "name" },
                                                   new int[] { R.id.tv_type });
            }
            break;
            case RENTAL_TYPE_FLAG: {//出租方式
                nameList = getResources().getStringArray(R.array.rental_type_list);
                List<Map<String, String>> list = new ArrayList();
                for (int i = 0; i < nameList.length; i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", nameList[i]);
                    list.add(map);
                }
                mSimpleAdapter = new SimpleAdapter(mContext, list, R.layout.item_choose_layout,
                                                   new String[] { "name" },
                                                   new int[] { R.id.tv_type });
            }
            break;
            case HOUSING_TYPE_FLAG: {//住房类型
                nameList = getResources().getStringArray(R.array.house_type_list);
                List<Map<String, String>> list = new ArrayList();
                for (int i = 0; i < nameList.length; i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", nameList[i]);
                    list.add(map);
                }
                mSimpleAdapter = new SimpleAdapter(mContext, list, R.layout.item_choose_layout,
                                                   new String[] { "name" },
                                                   new int[] { R.id.tv_type });
            }
            break;
        }
    }

    /**
     * 初始化Titlebar
     */
    private void initTitleBar() {

        // There is no default branch, so an unknown flag leaves the title bar as the layout
        // defines it.
        switch (flag) {
            case RENOVATION_FLAG:
                TitleBarUtils.initRenovationTitleBar(mActivity);
                break;
            case ORIENTATION_FLAG:
                TitleBarUtils.initOrientationTitleBar(mActivity);
                break;
            case NEW_OR_OLD_FLAG:
                TitleBarUtils.initNewOrOldTitleBar(mActivity);
                break;
            case RENTAL_TYPE_FLAG:
                TitleBarUtils.initRentalTypeTitleBar(mActivity);
                break;
            case HOUSING_TYPE_FLAG:
                TitleBarUtils.initHousingTypeTitleBar(mActivity);
                break;
        }
    }

    /**
     * 初始化组建
     */
    private void initViews() {
        mListView = (ListView) findViewById(R.id.lv_list);
        // createData must run before setAdapter because it is what assigns mSimpleAdapter.
        createData();
        mListView.setAdapter(mSimpleAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent reIn = new Intent();
                // Rental type and housing type return one-based ids, so tapping the first row
                // gives "1". The other flags return the zero-based position, so the first row
                // gives "0".
                if (flag == RENTAL_TYPE_FLAG || flag == HOUSING_TYPE_FLAG) {
                    reIn.putExtra(CHOOSE_ID, String.valueOf(position + 1));
                } else {
                    reIn.putExtra(CHOOSE_ID, String.valueOf(position));
                }
                // The cast picks the Serializable overload of putExtra. The stored value is still
                // the String from nameList.
                reIn.putExtra(CHOOSE_OBJ, (Serializable) nameList[position]);
                // The flag is passed as the result code rather than a standard OK code, so the
                // caller can tell which option list produced this result.
                setResult(flag, reIn);
                finish();
            }
        });
    }
}
