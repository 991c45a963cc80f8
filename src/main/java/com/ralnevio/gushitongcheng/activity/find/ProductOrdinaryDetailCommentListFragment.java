/*
 * Shows a product's comments, filtered by a score type, in a refreshable list that loads one page
 * at a time. The list starts from the comments passed in the arguments, or from a request for page
 * 0 if none were passed. Pull-to-refresh sets mPage to 0 and asks again. Load-more asks for the
 * current mPage, which goes up only after a full page arrives. Replies are handled in
 * dispatchNetResponse, and only for code 4391. When errorType is "500" the reply is read as a
 * ProdCommentNewListBean. Any other errorType takes the failure path.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.ProdCommentRecyclerListAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.find.ProdCommentNewListBean;
import com.ralnevio.gushitongcheng.data.find.ProdDetailsCommentEntity;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通商品详情评论列表
 */

public class ProductOrdinaryDetailCommentListFragment extends BaseTitleBarFragment{

    /**产品id*/
    private String prodId;
    /**评论筛选类型*/
    private int mScoreType;
    /**评论列表页数*/
    private int mPage;
    /**评论信息*/
    private List<ProdDetailsCommentEntity> mCommentList;
    /**评论列表对象*/
    private List<ProdDetailsCommentEntity> mProdCommentList;
    /**评论列表适配器*/
    private ProdCommentRecyclerListAdapter mProdCommentListAdapter;
    /**刷新加载列表*/
    @BindView(R.id.pullToComment_view)
    AutoRefreshLayout pullToComment_view;
    private Handler mhandler = new Handler();

    /**
     * Stores its arguments under the keys that initData reads back. initListView uses prodId and
     * mCommentList, so initData must run before initWidget.
     */
    public static ProductOrdinaryDetailCommentListFragment newInstance(String prodId, int scoreType, ArrayList<ProdDetailsCommentEntity> commentList){
        ProductOrdinaryDetailCommentListFragment fragment = new ProductOrdinaryDetailCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("prodid", prodId);
        bundle.putInt("scoretype", scoreType);
        bundle.putParcelableArrayList("commentlist", commentList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(inflater, container, R.layout.product_comment_list_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        prodId = getArguments().getString("prodid");
        mScoreType = getArguments().getInt("scoretype");
        mCommentList = getArguments().getParcelableArrayList("commentlist");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ButterKnife.bind(this, parentView);
        initListView();
    }

    @Override
    protected void dispatchNetResponse(String errorType, int responseCode, String stateMsg, Object responseObj) {
        // Every reply ends the refresh state, the load-more state and the loading overlay before
        // the code looks at the content, so no spinner stays on screen after a failure.
        pullToComment_view.finishRefresh();
        loadSuccess();
        pullToComment_view.finishLoadMore();
        switch (responseCode){
            case 4391:
                if ("500".equals(errorType)){
                    ProdCommentNewListBean bean = (ProdCommentNewListBean) responseObj;
                    if (bean != null && bean.getCommentList() != null && !bean.getCommentList().isEmpty()){
                        displayCommentListData(bean.getCommentList());
                    }else {
                        // An empty or missing page shows the empty view on the first page. On a
                        // later page it only marks the end of the list and keeps the comments
                        // already shown.
                        if (mPage == 0){
                            loadNodata();
                        }else {
                            pullToComment_view.showNoMoreData();
                        }
                    }
                }else {
                    // A failure on the first page shows the failure view, with responseObj's text
                    // when there is one. A failure on a later page only marks that load-more
                    // failed and keeps the list.
                    if (mPage == 0){
                        if (responseObj != null){
                            loadFailure(responseObj.toString());
                        }else {
                            loadFailure();
                        }
                    }else {
                        pullToComment_view.showLoadMoreFailure();
                    }
                }
                break;
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {
    }

    /**
     * 展示评论列表数据
     * @param comments 评论列表数据 */
    private void displayCommentListData(List<ProdDetailsCommentEntity> comments) {
        // Page 0 replaces the list contents instead of adding to them. Refresh sets mPage to 0, so
        // a refreshed list does not repeat its comments.
        if (mPage == 0){
            mProdCommentList.clear();
        }
        if (comments != null){
            // A page with fewer than 10 comments is treated as the last page. For example, 7
            // comments mark no more data and mPage stays where it is. 10 comments move mPage from
            // 0 to 1, so the next load-more asks for page 1.
            if (comments.size() < 10){
                pullToComment_view.showNoMoreData();
            }else {
                mPage ++;
            }
            mProdCommentList.addAll(comments);
        }
        // The change is announced even when comments is null, so the view always redraws the
        // current list.
        pullToComment_view.notifyDataChanged();
    }

    /**
     * 评论列表
     * @param  prodId 产品id
     * @param page 页数
     */
    private void getCommentListData(String prodId, int page, int type) {
        // The request carries this fragment as its first argument. The list changes only when
        // dispatchNetResponse passes a reply to displayCommentListData.
        FindRequestHelper.getProdCommentNewsList(this, prodId, page, type);
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        pullToComment_view.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                // The page is reset before the request, so the reply to a refresh clears the old
                // list.
                mPage = 0;
                getCommentListData(prodId, mPage, mScoreType);
            }

            @Override
            public void onLoadMore() {
                // Asks for mPage as displayCommentListData left it, that is, the page after the
                // last full one.
                getCommentListData(prodId, mPage, mScoreType);
            }
        });
        // This list is handed to the adapter, and displayCommentListData changes it in place, so
        // it must exist before the adapter is built.
        mProdCommentList = new ArrayList<>();
        // The last argument is a quarter of the screen width less 60dp. For example, a width of
        // 1080px at density 3 gives (1080 − 180) / 4 = 225px.
        mProdCommentListAdapter = new ProdCommentRecyclerListAdapter(mContext, mProdCommentList, (BaseApplication.screenWidth - DensityUtils.dip2px(mContext, 60f))/4);
        pullToComment_view.setAdapter(mProdCommentListAdapter);
        // With no comments passed in, the code shows the loading view and requests page 0.
        // Otherwise it shows the passed comments and sends no request.
        if (mCommentList == null || mCommentList.isEmpty()){
            loading();
            getCommentListData(prodId, mPage, mScoreType);
        }else{
            displayCommentListData(mCommentList);
        }
    }
}
