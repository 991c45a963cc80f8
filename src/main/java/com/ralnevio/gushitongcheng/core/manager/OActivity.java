package com.ralnevio.gushitongcheng.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralnevio.gushitongcheng.core.ui.OActivityStack;
import com.ralnevio.gushitongcheng.core.ui.OFragment;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;

/**
 * Base of every screen. onCreate runs, in order: setRootView (the subclass sets its content view),
 * binding of the BindView fields, initData, initWidget and registerBroadcast; then
 * initDataFromThread runs on a worker thread. Clicks on views bound with click = true arrive in
 * widgetClick. onDestroy calls unRegisterBroadcast.
 */
public abstract class OActivity extends FragmentActivity implements View.OnClickListener {

    public enum ActivityState {
        CREATE, START, RESUME, PAUSE, STOP, DESTROY
    }

    public Context mContext;
    public Activity mActivity;
    public ActivityState activityState = ActivityState.DESTROY;

    /**
     * The fragment changeFragment showed last.
     */
    private OFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        activityState = ActivityState.CREATE;
        OActivityStack.create().addActivity(this);
        setRootView();
        ViewInject.initBindView(this, getWindow().getDecorView(), this);
        initData();
        initWidget();
        registerBroadcast();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataFromThread();
            }
        }).start();
    }

    /**
     * Sets the content view; runs before the BindView fields are looked up.
     */
    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    /**
     * Runs once on a worker thread after onCreate. It must not touch views.
     */
    public void initDataFromThread() {
    }

    public void widgetClick(View v) {
    }

    /**
     * Receives the count of unread messages whenever it is recounted. Does nothing by default.
     */
    public void onMessageNumberLisener(int msgNumber) {
    }

    public void registerBroadcast() {
    }

    public void unRegisterBroadcast() {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityState = ActivityState.START;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityState = ActivityState.RESUME;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = ActivityState.PAUSE;
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityState = ActivityState.STOP;
    }

    @Override
    protected void onDestroy() {
        unRegisterBroadcast();
        activityState = ActivityState.DESTROY;
        OActivityStack.create().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Shows target in the container resView, adding it on first use, and hides the fragment shown
     * before. Showing the fragment already shown does nothing.
     */
    public void changeFragment(int resView, OFragment target) {
        changeFragment(resView, target, false, null);
    }

    /**
     * As changeFragment(int, OFragment), with a fade when isAnim is set. A non-null bundle becomes
     * the arguments of a fragment added by this call, and goes to refreshData of one that was
     * already added.
     */
    public void changeFragment(int resView, OFragment target, boolean isAnim, Bundle bundle) {
        if (target == null) {
            return;
        }
        boolean added = target.isAdded();
        if (bundle != null && !added) {
            target.setArguments(bundle);
        }
        if (target != currentFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (isAnim) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            }
            if (currentFragment != null && currentFragment.isAdded()) {
                transaction.hide(currentFragment);
            }
            if (!added) {
                transaction.add(resView, target, target.getClass().getName());
            } else {
                transaction.show(target);
            }
            currentFragment = target;
            transaction.commitAllowingStateLoss();
            // Run now, so that isAdded answers true before the next switch.
            getSupportFragmentManager().executePendingTransactions();
        }
        if (bundle != null && added) {
            target.refreshData(bundle);
        }
    }

    /**
     * Starts the activity of intent and finishes this one.
     */
    public void skipActivity(Activity aty, Intent intent) {
        showActivity(aty, intent);
        aty.finish();
    }

    public void showActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }

    public void showActivity(Activity aty, Class<?> cls) {
        showActivity(aty, new Intent(aty, cls));
    }

    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(aty, cls);
        intent.putExtras(extras);
        showActivity(aty, intent);
    }
}
