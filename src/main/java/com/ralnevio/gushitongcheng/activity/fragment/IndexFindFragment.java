/*
 * Hosts up to three child tabs (recommend, merchant, commodity) under radio buttons whose labels
 * and types come from the application's find settings. Each button's tag holds an
 * AppFindSetEntity, and its type decides which child a click shows. inflaterView binds the views,
 * initData reads the starting type, and initWidget tags the buttons and checks the matching one.
 * Checking fires onCheckedChanged, which creates the child once through FragmentState and shows it
 * while hiding the others. Later selections arrive through refreshData or a local broadcast.
 * Release and reload of resources pass down to the visible child.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppFindSetEntity;

import java.util.List;

/**
 * 发现fragment ->子Fragment
 */
public class IndexFindFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    public static String ddUU;


    /**
     * The child now on screen. onCheckedChanged compares against it by identity to skip redundant
     * transactions, and the release and reload methods forward to it.
     */
    private BaseFragment mShowFragment;


    private LinearLayout mTitleBarLayout;
    private RadioGroup mTitleRg;
    private RadioButton mRb1, mRb2, mRb3;

    //标示状态 --> 备用
    private BaseFragment mFindRecommendIndex;
    /**
     * Each child is created lazily on first selection and then kept; switching only hides and
     * shows, so a child's state survives tab changes.
     */
    private BaseFragment mFindMerchantIndex;
    private BaseFragment mFindCommondityIndex;

    //用于 标示 显示界面
    private int mShowtype = -1;

    //传递参数
    private int[] mCategoryId = null;

    /**
     * Set in registerBroadcast and needed by unRegisterBroadcast, so the register call must come
     * first.
     */
    private LocalBroadcastManager mBroadcastManager;

    @Override
    protected void dispatchNetResponse(String action, int resultCode, String result,
                                       Object openEntity) {

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_index_find, container, false);

        mTitleBarLayout = (LinearLayout) view.findViewById(R.id.index_nearby_title_bar);
        mRb1 = (RadioButton) view.findViewById(R.id.index_nearby_titlebar_rb1);
        mRb2 = (RadioButton) view.findViewById(R.id.index_nearby_titlebar_rb2);
        mRb3 = (RadioButton) view.findViewById(R.id.index_nearby_titlebar_rb3);
        mTitleRg = (RadioGroup) view.findViewById(R.id.index_nearby_titlebar_rg);
        return view;
    }

    /**
     * The show type arrives as a string and is parsed, so a non-numeric value throws; when it is
     * absent, mShowtype stays -1 until initWidget picks a default.
     */
    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            mCategoryId = getArguments().getIntArray("intent.parentId");
            String showType = getArguments().getString("intent.showtype");
            if (!StringUtils.isEmpty(showType)) {
                mShowtype = Integer.parseInt(showType);
            }
        }
    }


    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mTitleRg.setOnCheckedChangeListener(this);

        // Only the first three entries are used, one per button. When no type was passed in, the
        // first entry's type becomes the default; for example, if that type is 1, the merchant tab
        // opens first.
        List<AppFindSetEntity> find = mAppcation.getHomeResultBean().getFindset();
        if (find != null) {
            for (int i = 0; i < find.size(); i++) {
                AppFindSetEntity k = find.get(i);
                switch (i) {
                    case 0:
                        if (mShowtype < 0) {
                            mShowtype = k.getType();
                        }
                        mRb1.setTag(k);
                        mRb1.setText(k.getTitle());
                        break;
                    case 1:
                        mRb2.setTag(k);
                        mRb2.setText(k.getTitle());
                        break;
                    case 2:
                        mRb3.setTag(k);
                        mRb3.setText(k.getTitle());
                        break;
                }
            }
        }
        // Relies on the buttons being tagged: initChange reads getType from each tag in turn until
        // one matches.
        initChange();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        RadioButton v = (RadioButton) group.findViewById(checkedId);
        // The chosen button must carry a tag, as set in initWidget, or this cast result is null.
        AppFindSetEntity find = (AppFindSetEntity) v.getTag();
        switch (find.getType()) {
            case 0://发现
                if (mFindRecommendIndex == null) {
                    mFindRecommendIndex = FragmentState.newFragment(FragmentState.FIND_RECOMMEND.getId());

                }
                // Arguments go on before the transaction so a newly added child can read them; see
                // fragSetArgument for why only the first call counts.
                fragSetArgument(mFindRecommendIndex);// 参数传递
                //transaction
                if (mShowFragment != mFindRecommendIndex) {
                    // A child is added to the content layout once, then only hidden or shown, so
                    // it is never added twice.
                    if (!mFindRecommendIndex.isAdded()) {
                        ft.add(R.id.index_nearby_content_layout, mFindRecommendIndex);
                        ft.show(mFindRecommendIndex);
                    }
                    if (mFindMerchantIndex != null)
                        ft.hide(mFindMerchantIndex);
                    if (mFindCommondityIndex != null)
                        ft.hide(mFindCommondityIndex);
                    ft.show(mFindRecommendIndex);
                    mShowFragment = mFindRecommendIndex;
                }
                break;
            case 1://商家
                if (mFindMerchantIndex == null) {
                    mFindMerchantIndex = FragmentState.newFragment(FragmentState.FIND_MERCHANT.getId());
                }
                fragSetArgument(mFindMerchantIndex);
                //transaction
                if (mShowFragment != mFindMerchantIndex) {
                    if (!mFindMerchantIndex.isAdded()) {
                        ft.add(R.id.index_nearby_content_layout, mFindMerchantIndex);
                    }
                    if (mFindRecommendIndex != null)
                        ft.hide(mFindRecommendIndex);

                    if (mFindCommondityIndex != null)
                        ft.hide(mFindCommondityIndex);

                    ft.show(mFindMerchantIndex);
                    mShowFragment = mFindMerchantIndex;
                }
                break;
            case 2://商品
                if (mFindCommondityIndex == null) {
                    mFindCommondityIndex = FragmentState.newFragment(FragmentState.FIND_COMMODITY.getId());
                }
                fragSetArgument(mFindCommondityIndex);
                //transaction
                if (mShowFragment != mFindCommondityIndex) {
                    if (!mFindCommondityIndex.isAdded()) {
                        ft.add(R.id.index_nearby_content_layout, mFindCommondityIndex);
                    }
                    if (mFindRecommendIndex != null)
                        ft.hide(mFindRecommendIndex);

                    if (mFindMerchantIndex != null)
                        ft.hide(mFindMerchantIndex);

                    ft.show(mFindCommondityIndex);
                    mShowFragment = mFindCommondityIndex;
                }
                break;
        }
        // Commits even after the host has saved its state instead of throwing, at the cost that
        // this change may not be restored.
        ft.commitAllowingStateLoss();  //异常处理
    }


    /**
     * When the parent hides or shows this fragment, the same release or reload is passed on to the
     * visible child.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            relaseResours();
        } else {
            reloadResours();
        }
    }


    /**
     * Reloads after a start, paired with the release in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        reloadResours();
    }


    @Override
    public void onStop() {
        super.onStop();
        relaseResours();
    }

    /**
     * Calls the handler directly rather than checking a button, so the selection is handled even
     * when the matching button was already checked and no check-change callback fires.
     */
    private void change() {

        AppFindSetEntity r1 = (AppFindSetEntity) mRb1.getTag();
        AppFindSetEntity r2 = (AppFindSetEntity) mRb2.getTag();
        AppFindSetEntity r3 = (AppFindSetEntity) mRb3.getTag();
        if (mShowtype == r1.getType()) {
            onCheckedChanged(mTitleRg, mRb1.getId());
        } else if (mShowtype == r2.getType()) {
            onCheckedChanged(mTitleRg, mRb2.getId());
        } else if (mShowtype == r3.getType()) {
            onCheckedChanged(mTitleRg, mRb3.getId());
        }
    }


    /**
     * Checking a button fires onCheckedChanged through the listener set in initWidget. If no tag's
     * type equals mShowtype, nothing changes.
     */
    private void initChange() {
        AppFindSetEntity r1 = (AppFindSetEntity) mRb1.getTag();
        AppFindSetEntity r2 = (AppFindSetEntity) mRb2.getTag();
        AppFindSetEntity r3 = (AppFindSetEntity) mRb3.getTag();
        if (mShowtype == r1.getType()) {
            mRb1.setChecked(true);
        } else if (mShowtype == r2.getType()) {
            mRb2.setChecked(true);
        } else if (mShowtype == r3.getType()) {
            mRb3.setChecked(true);
        }
    }


    /**
     * Only a child with no arguments gets a bundle, so arguments are fixed when the child is first
     * created and later tab switches leave them as they are.
     */
    private void fragSetArgument(BaseFragment fragment) {
        Bundle xbundle = fragment.getArguments();
        if (xbundle == null) {
            xbundle = new Bundle();
            // The ids and type are added only when ids are pending. Afterwards they are cleared,
            // so they reach exactly one child; for example, ids {5} with type 1 go to the merchant
            // tab, and a commodity tab created later gets an empty bundle.
            if (mCategoryId != null) {
                xbundle.putIntArray("intent.parentId", mCategoryId);
                xbundle.putInt("intent.showtype", mShowtype);
            }
            fragment.setArguments(xbundle);
            mCategoryId = null;
        }
    }


    @Override
    public void refreshData(Bundle bundle) {
        if (bundle != null) {
            mCategoryId = bundle.getIntArray("intent.parentId");
            String showType = bundle.getString("intent.showtype");
            if (!StringUtils.isEmpty(showType)) {
                mShowtype = Integer.parseInt(showType);
            }
            // The check may already fire the handler; the following change() call then meets the
            // identity check and skips the transaction, and it also covers the case where no check
            // event occurred.
            initChange();
            change();
            mCategoryId = null;
        }
    }

    /**
     * Listens for a local broadcast with the same extras as refreshData and re-selects through
     * initChange alone, so nothing happens when the matching button is already checked.
     */
    private BroadcastReceiver mDataChangeBroadCast = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if ("csl.find.receive.broadcast".equals(intent.getAction())) {
                // The show-type extra must be a numeric string; a missing or non-numeric value
                // makes parseInt throw inside the receiver.
                int showtype = Integer.parseInt(intent.getStringExtra("intent.showtype"));
                mShowtype = showtype;
                mCategoryId = intent.getIntArrayExtra("intent.parentId");
                initChange();
                mCategoryId = null;

            }

        }
    };


    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * receiver.
     */
    @Override
    protected void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();


        intentFilter.addAction("csl.find.receive.broadcast");
        mBroadcastManager.registerReceiver(mDataChangeBroadCast, intentFilter);
    }

    @Override
    protected void unRegisterBroadcast() {
        mBroadcastManager.unregisterReceiver(mDataChangeBroadCast);
    }


    /**
     * Releases this fragment's own resources first, then those of the visible child.
     */
    @Override
    public void relaseResours() {
        super.relaseResours();
        if (mShowFragment != null) {
            mShowFragment.relaseResours();
        }
    }


    /**
     * Reloads this fragment's own resources first, then those of the visible child, mirroring
     * relaseResours.
     */
    @Override
    public void reloadResours() {
        super.reloadResours();
        if (mShowFragment != null) {
            mShowFragment.reloadResours();
        }
    }
}
