package com.ralnevio.gushitongcheng.core.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every fragment. onCreateView runs inflaterView, binds the BindView fields in the view it
 * returned, then runs initData, initWidget and registerBroadcast; onDestroyView calls
 * unRegisterBroadcast. Clicks on views bound with click = true arrive in widgetClick.
 */
public abstract class OFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        // Set first, as super.onAttach(Context) calls onAttach(Activity), which subclasses override.
        mContext = context;
        mActivity = getActivity();
        super.onAttach(context);
    }

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflaterView(inflater, container, savedInstanceState);
        ViewInject.initBindView(this, root, this);
        initData();
        initWidget(root);
        registerBroadcast();
        return root;
    }

    @Override
    public void onDestroyView() {
        unRegisterBroadcast();
        super.onDestroyView();
    }

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
    }

    protected void registerBroadcast() {
    }

    protected void unRegisterBroadcast() {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * Takes new arguments while the fragment is already showing. Does nothing by default.
     */
    public void refreshData(Bundle bundle) {
    }

    /**
     * Lets a fragment drop its large bitmaps while it cannot be seen. Does nothing by default.
     */
    public void relaseResours() {
    }

    /**
     * Undoes relaseResours when the fragment can be seen again. Does nothing by default.
     */
    public void reloadResours() {
    }
}
