/*
 * Shows three tabbed record lists that take turns in one frame, switching between them when a tab
 * label is tapped. initWidget reads the intent's WHERE_COME code and, only when it is 1, the
 * WHERE_DATA user id into static fields. The list fragments read those fields when they build
 * requests, and then tab 0 opens. setSelectStatus highlights the chosen label, creates that tab's
 * fragment through FragmentState on first use, and adds or shows it in index_frame in one
 * transaction. Created fragments are kept in fields, so returning to a tab shows the same instance
 * with its loaded rows instead of rebuilding it.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.fragment.FragmentState;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

@SuppressWarnings("ResourceType")
public class OneShoppingORecordActivity extends BaseActivity {

    /**
     * click = true sends taps on these labels to widgetClick. Each label's view id maps to one tab
     * index there.
     */
    @BindView(id = R.id.left_in_tv, click = true)
    private TextView recordAllTv;
    @BindView(id = R.id.center_won_tv, click = true)
    private TextView recordInTv;
    @BindView(id = R.id.right_total_tv, click = true)
    private TextView recordEndTv;
    /**
     * Fragment currently placed in index_frame, compared by identity to decide whether a
     * transaction must hide or show anything. It is null until the first selection.
     */
    private BaseFragment inFragment;
    public static final String WHERE_COME = "where_come";
    public static final String WHERE_DATA = "where_data";
    private BaseFragment mORecordAllIndex;
    private BaseFragment mORecordInIndex;
    private BaseFragment mORecordEndIndex;
    /**
     * Static, so the fragments can read it without a reference to this activity. It also outlives
     * the instance, and each initWidget overwrites it.
     */
    public static int mWhereCode = 0;
    /**
     * Assigned only when mWhereCode is 1, so otherwise it keeps whatever an earlier instance
     * stored.
     */
    public static String mUseId;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Indices 0, 1 and 2 correspond to the All, In and End fragments in setSelectStatus.
        switch (v.getId()) {
            case R.id.left_in_tv:
                setSelectStatus(0);
                break;
            case R.id.center_won_tv:
                setSelectStatus(1);
                break;
            case R.id.right_total_tv:
                setSelectStatus(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_o_recored);
    }

    private void setSelectStatus(int curIndex) {
        // One drawable instance is moved under the selected label, and the other two labels get
        // null.
        Drawable draw = getResources().getDrawable(R.drawable.tram_goumai_bar_style);
        // setCompoundDrawables draws a drawable only within its bounds, so without this call the
        // indicator would not appear.
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        switch (curIndex){
            case 0:
                recordAllTv.setTextColor(getResources().getColor(R.color.home_group_item_bg));
                recordInTv.setTextColor(getResources().getColor(R.color.oneshoping_font_color));
                recordEndTv.setTextColor(getResources().getColor(R.color.oneshoping_font_color));

                recordAllTv.setCompoundDrawables(null, null, null, draw);
                recordInTv.setCompoundDrawables(null, null, null, null);
                recordEndTv.setCompoundDrawables(null, null, null, null);
                // Created lazily and then kept, so its list survives tab switches.
                if (null == mORecordAllIndex) {
                    mORecordAllIndex = FragmentState.newFragment(FragmentState.QRECORD_ALL.getId());
                }
                // Nothing changes in the frame when this tab is already shown. The label styling
                // above still runs.
                if (inFragment != mORecordAllIndex) {
                    // On the very first selection there is no previous fragment, so inFragment
                    // points at the target and nothing gets hidden.
                    if (null == inFragment) inFragment = mORecordAllIndex;
                    if (!mORecordAllIndex.isAdded()) {
                        transaction.add(R.id.index_frame, mORecordAllIndex);
                    } else {
                        transaction.hide(inFragment).show(mORecordAllIndex);
                    }
                }
                inFragment = mORecordAllIndex;
                break;
            case 1:
                recordInTv.setTextColor(getResources().getColor(R.color.home_group_item_bg));
                recordAllTv.setTextColor(getResources().getColor(R.color.oneshoping_font_color));
                recordEndTv.setTextColor(getResources().getColor(R.color.oneshoping_font_color));
                recordInTv.setCompoundDrawables(null, null, null, draw);
                recordAllTv.setCompoundDrawables(null, null, null, null);
                recordEndTv.setCompoundDrawables(null, null, null, null);
                if (null == mORecordInIndex) {
                    mORecordInIndex = FragmentState.newFragment(FragmentState.QRECORD_IN.getId());
                }
                if (inFragment != mORecordInIndex) {
                    if (null == inFragment) inFragment = mORecordInIndex;
                    if (!mORecordInIndex.isAdded()) {
                        // For example, from tab 0 tapping tab 1 for the first time hides All and
                        // adds In. On the very first selection both refer to the same fragment, so
                        // the hide is skipped.
                        if (inFragment != mORecordInIndex) transaction.hide(inFragment);
                        transaction.add(R.id.index_frame, mORecordInIndex);
                    } else {
                        transaction.hide(inFragment).show(mORecordInIndex);
                    }
                }
                // Recorded so that the next switch knows which fragment to hide.
                inFragment = mORecordInIndex;
                break;
            case 2:
                recordEndTv.setTextColor(getResources().getColor(R.color.home_group_item_bg));
                recordAllTv.setTextColor(getResources().getColor(R.color.oneshoping_font_color));
                recordInTv.setTextColor(getResources().getColor(R.color.oneshoping_font_color));
                recordEndTv.setCompoundDrawables(null, null, null, draw);
                recordAllTv.setCompoundDrawables(null, null, null, null);
                recordInTv.setCompoundDrawables(null, null, null, null);
                if (null == mORecordEndIndex) {
                    mORecordEndIndex = FragmentState.newFragment(FragmentState.QRECORD_END.getId());
                }
                if (inFragment != mORecordEndIndex) {
                    if (null == inFragment) inFragment = mORecordEndIndex;
                    if (!mORecordEndIndex.isAdded()) {
                        if (inFragment != mORecordEndIndex) transaction.hide(inFragment);
                        transaction.add(R.id.index_frame, mORecordEndIndex);
                    } else {
                        transaction.hide(inFragment).show(mORecordEndIndex);
                    }
                }
                inFragment = mORecordEndIndex;
                break;
        }
        // One commit per call applies the hide, show or add steps together.
        // FragmentTransaction.commit schedules them rather than running them immediately.
        transaction.commit();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.initOneShoppingRecordTitle(mActivity);
        // getIntExtra returns 0 when the extra is missing, which resets the shared code from any
        // earlier instance.
        mWhereCode = getIntent().getIntExtra(WHERE_COME,0);
        if(mWhereCode==1){
            mUseId = getIntent().getStringExtra(WHERE_DATA);
        }
        // Runs after the extras are stored, because the first fragment's view setup reads
        // mWhereCode and mUseId.
        setSelectStatus(0);
    }

    @Override
    public void initData() {
        super.initData();
    }
}
