package com.ralnevio.gushitongcheng.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.SearchActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgMainActivity;
import com.ralnevio.gushitongcheng.adapter.IndexNewHomeAdapter;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.view.LoadDataView;

/**
 * 首页标签：标题栏（平台标志或名称、搜索、消息）和按首页模板排列的各个模块（IndexNewHomeAdapter）。
 * 首页数据是启动时加载的平台配置（BaseApplication.getHomeResultBean）。
 */
public class IndexNewHomeFragment extends BaseFragment {

    private RecyclerView homeRecyclerView;
    private LoadDataView loadDataView;
    private ImageView titleLogo;
    private TextView titleText;
    private IndexNewHomeAdapter homeAdapter;
    private BitmapManager bitmapManager = new BitmapManager();

    @Override
    protected void dispatchNetResponse(String info, int tag, String result, Object data) {
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_new_home, container, false);
        homeRecyclerView = (RecyclerView) view.findViewById(R.id.home_recycler_view);
        loadDataView = (LoadDataView) view.findViewById(R.id.home_load_data_view);
        titleLogo = (ImageView) view.findViewById(R.id.home_title_logo);
        titleText = (TextView) view.findViewById(R.id.home_title_tv);
        view.findViewById(R.id.home_title_search_layout).setOnClickListener(this);
        view.findViewById(R.id.home_title_msg_iv).setOnClickListener(this);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        homeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        loadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onFailureClick() {
                showHome();
            }
        });
        showHome();
    }

    /**
     * Builds the modules from the platform data; without it the failure view offers a retry.
     */
    private void showHome() {
        HomeResultBean homeResult = mAppcation.getHomeResultBean();
        if (homeResult == null) {
            loadDataView.showFailure();
            return;
        }
        if (!StringUtils.isEmpty(homeResult.getTop_img())) {
            titleLogo.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            bitmapManager.display(titleLogo, homeResult.getTop_img());
        } else {
            titleLogo.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.app_name));
        }
        homeAdapter = new IndexNewHomeAdapter(mContext, homeResult, homeResult.getHomeTmpLatesList());
        homeRecyclerView.setAdapter(homeAdapter);
        if (homeAdapter.getItemCount() == 0) {
            loadDataView.showFailure(getString(R.string.index_empty_content_text));
        } else {
            loadDataView.finishLoading();
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.home_title_search_layout:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.home_title_msg_iv:
                LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                if (loginBean == null) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    ChatMsgMainActivity.launcher(mContext);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter's stopTimers restarts the headline flip and the banner roll.
        if (homeAdapter != null && !isHidden()) {
            homeAdapter.stopTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter's resumeTimers cancels the headline flip and stops the banner.
        if (homeAdapter != null) {
            homeAdapter.resumeTimers();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (homeAdapter == null) {
            return;
        }
        if (hidden) {
            homeAdapter.resumeTimers();
        } else {
            homeAdapter.stopTimers();
        }
    }
}
