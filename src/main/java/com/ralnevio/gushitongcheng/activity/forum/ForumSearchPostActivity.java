/*
 * Searches forum posts by keyword and shows the results in a pull-to-refresh list, paging through
 * them as the user pulls up. Tapping the search text stores the keyword, resets mPage to 0 and
 * sends a request through ForumRequestHelper. The reply arrives in dispatchNetResponse, which
 * replaces or extends forumBBsList, the list shared with ForumPostAdapter. mPage is advanced only
 * after a full page, which also turns pull-up on. Row taps open the post detail and avatar taps
 * open the poster's own page, both looked up by position in forumBBsList.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ForumSearchPostActivity extends BaseActivity {
    private ImageView backIv;
    private TextView searchNameIv;
    private EditText searchEt;
    private TextView searchResultNumber;
    private PullToRefreshListView mPullListView;
    private RelativeLayout mTitleBarLayout;
    /**
     * Page to request next; reset to 0 for a new search or pull-down, and raised by one after each
     * page of 10 or more items.
     */
    private int mPage = 0;

    private ForumPostAdapter postAdapter;
    private List<ForumBBsListBean> forumBBsList;
    /**
     * Last submitted keyword; pull-down and pull-up both search with it, not with the current text
     * in the box.
     */
    private String mSearchStr;
    private void searchPostData() {
        ForumRequestHelper.bbsforumSearchPost(this, mSearchStr, mPage);
    }

    @Override
    protected void dispatchNetResponse(String netUrl, int responseCode, String msg, Object data) {
        super.dispatchNetResponse(netUrl, responseCode, msg, data);
        // The progress dialog and refresh indicator are stopped for every response, before the
        // code and URL are checked.
        cancelProgressDialog();
        mPullListView.onRefreshComplete();
        switch (responseCode) {
            case 16386:
                if ("500".equals(netUrl)) {
                    List<ForumBBsListBean> dataList = (List<ForumBBsListBean>) data;
                    // Page 0 means a fresh search, so the old results are dropped before this page
                    // is added.
                    if (mPage == 0) {
                        forumBBsList.clear();
                    }
                    if (dataList != null && dataList.size() > 0) {
                        // The total match count is read from the first item of the page, not from
                        // the list size.
                        if(dataList.get(0).count > 0){
                            searchResultNumber.setVisibility(View.VISIBLE);
                            searchResultNumber.setText("搜索结果共"+dataList.get(0).count+"条");
                        }else {
                            searchResultNumber.setVisibility(View.GONE);
                        }
                        // A page of at least 10 items is taken to mean more may follow: mPage
                        // moves on and pull-up is enabled, while a shorter page leaves only
                        // pull-down.
                        if (dataList.size() >= 10) {
                            mPage++;
                            mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        forumBBsList.addAll(dataList);
                    } else {
                        // An empty or null page turns off pull-up and hides the count; on page 0
                        // the cleared list is then shown empty.
                        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        searchResultNumber.setVisibility(View.GONE);
                    }
                    postAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forum_search_post);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        backIv = (ImageView) findViewById(R.id.back_iv);
        searchNameIv = (TextView) findViewById(R.id.tv_search);
        searchEt = (EditText) findViewById(R.id.edit_text_search);
        searchResultNumber = (TextView) findViewById(R.id.tv_search_result_number);
        mPullListView = (PullToRefreshListView) findViewById(R.id.search_post_listview);
        mTitleBarLayout = (RelativeLayout) findViewById(R.id.title_bar);

        backIv.setOnClickListener(this);
        searchNameIv.setOnClickListener(this);
        //初始化ListView
        int picSize = (BaseApplication.screenWidth - DensityUtils.dip2px(this, 30)) / 3;
        forumBBsList = new ArrayList<>();
        postAdapter = new ForumPostAdapter(mContext, forumBBsList, picSize, mPullListView, false);
        postAdapter.setShowSource(true);
        mPullListView.setAdapter(postAdapter);
        // Pull-up stays off until a response brings a full page.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentTimeLabel(mContext));
                // Reloads from page 0 with the last submitted keyword; with no keyword submitted
                // yet, only the indicator is stopped.
                if (TextUtils.isEmpty(mSearchStr)) {
                    mPullListView.onRefreshComplete();
                    return;
                }
                mPage = 0;
                searchPostData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for mPage, which already points past the last full page loaded.
                searchPostData();
            }
        });

        //listview的事件操作
        postAdapter.setItemClickListener(new ForumPostAdapter.PostItemClickListener() {
            @Override
            public void onPostClick(int position) {
                ForumBBsListBean listBean = forumBBsList.get(position);
                ForumDetailActivity.launcher(mContext, listBean.id + "", listBean.type_id);
            }
        });

        postAdapter.setHeadClickListener(new ForumHeadClickListener() {
            @Override
            public void onHeadClick(int position) {
                Intent intent = new Intent(mContext, ForumSelfActivity.class);
                // The poster's id and nickname are passed under the keys "use_id" and "use_name".
                intent.putExtra("use_id", forumBBsList.get(position).userid);
                intent.putExtra("use_name", forumBBsList.get(position).nickname);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_search:
                // The keyword is stored even when empty, so a later pull-down with an empty box
                // just stops the indicator.
                mPage = 0;
                mSearchStr = searchEt.getText().toString();
                if(TextUtils.isEmpty(mSearchStr)){
                    ViewInject.toast("请输入搜索关键字");
                }else {
                    showProgressDialog("正在努力为您查找中...");
                    searchPostData();
                }
                break;
        }
    }
}
