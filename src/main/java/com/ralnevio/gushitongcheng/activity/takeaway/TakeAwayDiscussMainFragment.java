package com.ralnevio.gushitongcheng.activity.takeaway;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayDiscussListAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayDiscussBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖店铺的“评价”标签页：店铺综合、质量和配送评分，以及分页加载的用户评价。店铺由参数 KEY_SHOP_OBJ 给出。
 */
public class TakeAwayDiscussMainFragment extends BaseTitleBarFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String KEY_SHOP_OBJ = "KEY_SHOP_OBJ";

    private PullToRefreshListView discussListView;
    private View discussTopTab;
    private TextView overallScoreTv;
    private TextView qualityScoreTv;
    private TextView transitScoreTv;
    private TakeAwayDiscussListAdapter discussListAdapter;
    private List<TakeAwayDiscussBean> discussList;
    private TakeAwayOutShopBean shopBean;
    private int page = 0;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(inflater, container, R.layout.fragment_takeaway_discuss_main);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            shopBean = (TakeAwayOutShopBean) getArguments().getSerializable(KEY_SHOP_OBJ);
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        discussListView = (PullToRefreshListView) root.findViewById(R.id.market_discuss_lv);
        discussTopTab = root.findViewById(R.id.discuss_top_tab);
        overallScoreTv = (TextView) root.findViewById(R.id.tv_save_shop_score);
        qualityScoreTv = (TextView) root.findViewById(R.id.tv_distrib_speed_score);
        transitScoreTv = (TextView) root.findViewById(R.id.tv_distrib_services_score);
        discussListView.setOnRefreshListener(this);
        discussListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListView listView = discussListView.getRefreshableView();
        discussList = new ArrayList<>();
        discussListAdapter = new TakeAwayDiscussListAdapter(mContext, listView, discussList,
                (BaseApplication.screenWidth - DensityUtils.dip2px(mContext, 50)) / 4);
        listView.setAdapter(discussListAdapter);
        showScores();
        loading();
        pullDown();
    }

    private void showScores() {
        if (shopBean == null) {
            discussTopTab.setVisibility(View.GONE);
            return;
        }
        discussTopTab.setVisibility(View.VISIBLE);
        overallScoreTv.setText(scoreText(String.valueOf(shopBean.score)));
        qualityScoreTv.setText(scoreText(String.valueOf(shopBean.quality_score)));
        transitScoreTv.setText(scoreText(String.valueOf(shopBean.transit_score)));
    }

    /**
     * The number is drawn at 20dp and the "分" after it at 12dp.
     */
    private Spannable scoreText(String score) {
        String text = score + "分";
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(mContext, 20)), 0, score.length(), Spanned.SPAN_POINT_MARK);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(mContext, 12)), score.length(), text.length(), Spanned.SPAN_POINT_MARK);
        return spannable;
    }

    private void pullDown() {
        page = 0;
        getDiscussThread();
    }

    private void getDiscussThread() {
        if (shopBean == null) {
            loadNodata(page);
            return;
        }
        TakeAwayRequestHelper.outShopCmtList(this, String.valueOf(shopBean.id), page);
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getUpdateTimeLabel(mContext));
        pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getDiscussThread();
    }

    @Override
    protected void dispatchNetResponse(String info, int tag, String result, Object data) {
        super.dispatchNetResponse(info, tag, result, data);
        switch (tag) {
            case 5650:
                discussListView.onRefreshComplete();
                if ("500".equals(info)) {
                    List<TakeAwayDiscussBean> discussBeans = data instanceof List ? (List<TakeAwayDiscussBean>) data : null;
                    if (page == 0) {
                        discussList.clear();
                    }
                    if (discussBeans != null) {
                        discussList.addAll(discussBeans);
                    }
                    discussListAdapter.notifyDataSetChanged();
                    if (discussBeans != null && discussBeans.size() >= 10) {
                        page++;
                        discussListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        discussListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (discussList.isEmpty()) {
                        loadNodata(0);
                    } else {
                        loadSuccess();
                    }
                } else {
                    loadFailure(page);
                }
                break;
        }
    }
}
