/*
 * Shows a paged list of reviews for one shop, with a header of three scores, using the shop passed
 * in the "marekt_data" intent extra. initWidget builds the list, reads the shop, hides the header,
 * shows a progress dialog and asks for page 0. Pull-down resets page to 0 and asks again, and
 * pull-up asks for the current page. dispatchNetResponse handles request 5650, and the page
 * counter and discussBeanList are shared between it and the refresh callbacks. A first page
 * replaces the list and decides whether the score header shows. A page of 10 or more items
 * advances the counter and keeps pull-up enabled.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayDiscussListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayDiscussBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.PullToRefreshTip;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SupermarketDiscussActivity extends BaseActivity  implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Adapter built over discussBeanList itself, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private TakeAwayDiscussListAdapter discussListAdapter;

    /**
     * Index of the next page to request. It rises only after a response holding at least 10 items
     * and returns to 0 on pull-down.
     */
    private int page = 0;

    @BindView(id = R.id.market_discuss_lv)
    private PullToRefreshListView takeawayDiscussLv;

    private ListView mListView;

    private List<TakeAwayDiscussBean> discussBeanList;

    @BindView(id = R.id.discuss_top_tab)
    private View discussToptab;

    @BindView(id = R.id.tv_save_shop_score)
    private TextView overallRatScoreTv;

    @BindView(id = R.id.tv_distrib_speed_score)
    private TextView shopqualityScoreTv;

    @BindView(id = R.id.tv_distrib_services_score)
    private TextView distibServicesSocre;

    private TakeAwayOutShopBean shopBean;


    /**
     * Shows the header filled from shopBean's three scores, or hides it. Passing true needs
     * shopBean to be set already.
     */
    private void setScoreSize(boolean isVisibility) {
        if (isVisibility) {
            discussToptab.setVisibility(View.VISIBLE);
            // For example, a score of 4.5 gives score "4.5" and formatScore "4.5分".
            String score = shopBean.score+"";
            String formatScore = score+"分";
            overallRatScoreTv.setText(setSize(score, formatScore));
            score = shopBean.quality_score+"";
            formatScore = score+"分";
            shopqualityScoreTv.setText(setSize(score, formatScore));
            score = shopBean.transit_score+"";
            formatScore = score+"分";
            distibServicesSocre.setText(setSize(score, formatScore));
        }else{
            discussToptab.setVisibility(View.GONE);
        }
    }


    /**
     * Gives the first score.length() characters 20dp text and the rest 12dp. With "4.5" and
     * "4.5分", characters 0 to 3 are large and 3 to 4 are small. formatScore must begin with score
     * for the spans to fit.
     */
    private Spannable setSize(String score, String formatScore) {
        Spannable spann = new SpannableString(formatScore);
        //设置字体大小
        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(mContext, 20)), 0, score.length(),
                Spanned.SPAN_POINT_MARK);

        spann.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(mContext, 12)), score.length(),
                formatScore.length(), Spanned.SPAN_POINT_MARK);
        return spann;
    }

    @Override
    protected void dispatchNetResponse(String loadingTag, int requestId, String erroMsg, Object netJsonObj) {
        switch (requestId){
            case 5650:
                // The refresh indicator and the progress dialog are closed before the status is
                // checked, so they stop even when the request did not succeed.
                takeawayDiscussLv.onRefreshComplete();
                cancelProgressDialog();
                if(loadingTag.equals("500")){
                    List<TakeAwayDiscussBean>discussBeens=(List<TakeAwayDiscussBean>)netJsonObj;
                    if(discussBeens!=null){
                        // Taken before page++ so a first-page reply is still recognized. Page 0
                        // with 10 items yields firstPage true and page 1.
                        boolean firstPage = page == 0;
                        // Ten items is treated as a full page. A shorter reply means the end was
                        // reached, so only pull-down stays enabled.
                        if(discussBeens.size()>=10){
                            page++;
                            takeawayDiscussLv.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            takeawayDiscussLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // Only a first page replaces the list. The header shows only when that
                        // page has reviews, so an empty shop keeps it hidden.
                        if (firstPage) {
                            discussBeanList.clear();
                            if (!discussBeens.isEmpty()) {
                                setScoreSize(true);
                            }else{
                                setScoreSize(false);
                            }
                        }
                        discussBeanList.addAll(discussBeens);
                        discussListAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Asks for the current page of this shop's reviews. The reply comes back through
     * dispatchNetResponse.
     */
    public void getDiscussThread(){
        TakeAwayRequestHelper.outShopCmtListAct(this,shopBean.id+"", page);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_take_away_discuss);
    }

    @Override
    public void initWidget() {
        TitleBarUtils.setDiscussTitleBar(this, 0);
        takeawayDiscussLv.setOnRefreshListener(this);
        takeawayDiscussLv.setMode(PullToRefreshBase.Mode.BOTH);
        new PullToRefreshTip(takeawayDiscussLv).initTips();
        mListView=takeawayDiscussLv.getRefreshableView();
        discussBeanList=new ArrayList<>();
        // Item width is the screen width less 50dp, split four ways. On a 1080px screen where 50dp
        // is 150px, that gives 232px.
        discussListAdapter=new TakeAwayDiscussListAdapter(mContext, mListView, discussBeanList, (BaseApplication.screenWidth-DensityUtils.dip2px(mContext,50))/4);
        mListView.setAdapter(discussListAdapter);

        // shopBean must be read before getDiscussThread, which uses its id.
        shopBean=(TakeAwayOutShopBean)getIntent().getExtras().getSerializable("marekt_data");
        // The header stays hidden until a first page with reviews arrives.
        setScoreSize(false);
        showProgressDialog();
        getDiscussThread();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getUpdateTimeLabel(mContext));
        // Resetting to 0 makes the reply count as a first page, which clears the old items.
        page=0;
        getDiscussThread();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses page as last advanced, so it fetches the page after the last full one.
        getDiscussThread();
    }
}
