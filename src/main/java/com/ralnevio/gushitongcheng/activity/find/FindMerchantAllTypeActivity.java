/*
 * Lets the user pick a merchant category and returns the choice to the activity that started this
 * one. The category tree arrives as a serializable List<MearchShopType> under TYPE_DATA. It is
 * shown in an ExpandableListView with every group expanded and no group arrow. Picking a child
 * returns that parent and child. The all-types image returns new empty parent and child objects
 * instead. Both paths put the objects under "parent" and "child", set result code 2010 and finish.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.FindMerchantAllTypeAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.data.find.MearchShopType;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.List;

public class FindMerchantAllTypeActivity extends BaseActivity {

    private ExpandableListView mExpanLv;

    private RelativeLayout mTitleBarLayout;

    /**
     * Intent key under which the caller must put the serializable category list.
     */
    public static final String TYPE_DATA = "type_data";

    private List<MearchShopType> mearchShopTypeList;

    private ImageView allTypeIv;

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleBarLayout = (RelativeLayout) findViewById(R.id.merchant_type_title_bar_layout);
        TitleBarUtils.initTitleBar(this, mTitleBarLayout, "全部分类");
        mExpanLv = (ExpandableListView) findViewById(R.id.find_type_lv);
        allTypeIv = (ImageView) findViewById(R.id.all_type_iv);
        // The extra is required: the loop below calls size() on it directly, so a missing extra
        // throws a NullPointerException.
        mearchShopTypeList = (List<MearchShopType>) getIntent().getSerializableExtra(TYPE_DATA);

        // 每组第9个子项标记为 isMore=false，其余为 true
        for (int i = 0; i < mearchShopTypeList.size(); i++) {
            // Groups with a null sub list are skipped and get no flags.
            if (mearchShopTypeList.get(i).getSub() != null) {
                for (int j = 0; j < mearchShopTypeList.get(i).getSub().size(); j++) {
                    // Example: a group with 12 children gets false at index 8 and true at 0–7 and
                    // 9–11. A group with eight or fewer children gets true everywhere.
                    if (j == 8) {
                        mearchShopTypeList.get(i).getSub().get(j).setIsMore(false);

                    } else {
                        mearchShopTypeList.get(i).getSub().get(j).setIsMore(true);
                    }
                }
            }
        }
        FindMerchantAllTypeAdapter mFindMerchantAllTypeAdapter = new FindMerchantAllTypeAdapter(mearchShopTypeList);
        //去除自带下拉箭头
        mExpanLv.setGroupIndicator(null);
        mExpanLv.setAdapter(mFindMerchantAllTypeAdapter);
        // 展开所有Group项
        for (int i = 0, count = mFindMerchantAllTypeAdapter.getGroupCount(); i < count; i++) {
            mExpanLv.expandGroup(i);
        }
        mFindMerchantAllTypeAdapter.setOnTypeChildItemListener(new FindMerchantAllTypeAdapter.OnTypeChildItemListener() {
            @Override
            public void onChildItemSelected(MearchShopType mearchShopType, MearchShopType.MearchShopChildType mearchShopChildType) {
                Intent intent = new Intent(FindMerchantAllTypeActivity.this, FindShopMenuFragment.class);
                intent.putExtra("parent", mearchShopType);
                intent.putExtra("child", mearchShopChildType);

                // The caller must check for result code 2010 to read the "parent" and "child"
                // extras.
                setResult(2010, intent);
                finish();
            }
        });

        allTypeIv.setOnClickListener(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_find_merchant_all_type);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.all_type_iv:
                Intent intent = new Intent(this, FindShopMenuFragment.class);
                MearchShopType parent = new MearchShopType();
                // MearchShopChildType is an inner class, so it needs an enclosing MearchShopType;
                // a separate throwaway instance serves that role.
                MearchShopType.MearchShopChildType child = new MearchShopType().new MearchShopChildType();
                intent.putExtra("parent", parent);
                intent.putExtra("child", child);
                // This uses the same result code as a real selection, so the caller can only tell
                // "all types" apart by the empty contents of parent and child.
                setResult(2010, intent);
                finish();
                break;


        }

    }


}
