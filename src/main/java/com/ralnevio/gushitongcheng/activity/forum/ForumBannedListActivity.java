/*
 * Shows a paged, pull-to-refresh list of forum users banned under one ban type, and lets a
 * moderator lift a ban from a row. initWidget reads the type from the launching intent, wires the
 * adapter and requests the first page. dispatchNetResponse handles both the list replies and the
 * unban replies. A row tap sends the request through adminForBid and queues the row in
 * pendingForbidBeans. Each unban reply dequeues the oldest queued row, removes it from the list on
 * success, and sends a local broadcast with the new count and the type, user id and flag of the
 * latest request.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.forum.ForumBannedListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.forum.FourmBannedListBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.listener.FourmBannedItemListener;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumBannedListActivity extends BaseActivity{


    /**
     * Intent extra key for the ban type. initWidget reads it with a default of 0, and the type is
     * sent with every list and unban request.
     */
    public static final String BANNED_TYPE="banned_type";
    @BindView(id = R.id.balanedlist_listview)
    private PullToRefreshListView mBalanedListView;

    private ForumBannedListAdapter forumBannedListAdapter;

    private int bannedType=0;
    /**
     * Page index for the next list request. Pull-down resets it to 0, and it only advances when a
     * reply comes back full.
     */
    private int mPage=0;

    private LoginBean loginBean;

    private List<FourmBannedListBean> bannedListBeanList;
    /**
     * Set on every row tap; nothing in this class reads it back.
     */
    private int mPosition=0;

    // Rows whose unban request is still waiting for a reply, oldest first.
    private List<FourmBannedListBean> pendingForbidBeans=new ArrayList<>();


    /**
     * Flag and user id of the most recent unban request, kept so the success reply can put them in
     * the broadcast. A later tap replaces them.
     */
    private int forbidFlag;
    private String forbidUserId;


    /**
     * Stores the target and the flag, and loads the signed-in user from preferences only the first
     * time it is needed. The request is sent only when a user is found. With no user nothing is
     * sent, which is why the tap handler queues the row only in that case.
     */
    private void adminForBid(String forbidUserId,int forbidFlag) {
        this.forbidUserId=forbidUserId;
        this.forbidFlag=forbidFlag;
        if (loginBean==null){
            loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(mContext).readObject("APP_USER_KEY");
        }
        if (loginBean!=null)
            ForumRequestHelper.adminforbid(this,loginBean.id,forbidUserId,bannedType,forbidFlag);
    }

    private void getBBsforbidListThread() {
        ForumRequestHelper.bbsforbidlist(this,bannedType,mPage);
    }

    @Override
    protected void dispatchNetResponse(String url, int requestCode, String result, Object resultObj) {
        super.dispatchNetResponse(url, requestCode, result, resultObj);
        // Both the dialog and the refresh indicator stop before dispatch, so every reply, whatever
        // its status, ends the loading state.
        cancelProgressDialog();
        mBalanedListView.onRefreshComplete();
        switch (requestCode) {
            case 16387://获取禁言列表
                // Only the "500" reply touches the list; other codes leave the rows and the paging
                // as they are.
                if (url.equals("500")) {
                    List<FourmBannedListBean> listBeen = (List<FourmBannedListBean>) resultObj;
                    // A page-0 reply replaces the list, so the clear happens when the reply
                    // arrives rather than when the pull starts.
                    if (mPage == 0) {
                        bannedListBeanList.clear();
                    }
                    if (listBeen==null || listBeen.isEmpty()){
                        mBalanedListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        // A full page of 50 or more means more may follow. For example, 50 rows
                        // move mPage from 0 to 1 and enable pull-up, while 30 rows keep mPage and
                        // allow pull-down only.
                        if (listBeen.size() >= 50) {
                            mPage++;
                            mBalanedListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mBalanedListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        bannedListBeanList.addAll(listBeen);
                    }
                    forumBannedListAdapter.notifyDataSetChanged();
                }
                break;
            case 16388://禁言或者解除禁言
                // The oldest pending row is taken off for every reply, whatever its status, so the
                // queue keeps pace with the requests. With an empty queue forbidBean is null, and
                // remove(null) leaves the list unchanged.
                FourmBannedListBean forbidBean=pendingForbidBeans.isEmpty()?null:pendingForbidBeans.remove(0);
                if (url.equals("500")) {
                    try {
                        // The "msg" field is itself a JSON string, parsed a second time to read
                        // "count". A parse failure only skips the broadcast; the row is still
                        // removed.
                        JSONObject jsonObject=new JSONObject(result);
                        String msg=jsonObject.getString("msg");
                        JSONObject msgObject=new JSONObject(msg);
                        sendForbidBroadCast(msgObject.getInt("count"),bannedType,forbidUserId,forbidFlag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // forbidBean is the row whose button started this request.
                    bannedListBeanList.remove(forbidBean);
                    forumBannedListAdapter.notifyDataSetChanged();

                }else if (url.equals("502")) {
                    ViewInject.toast("设置失败!");
                }
                else if (url.equals("504")) {
                    ViewInject.toast("不是所属分类版主!");
                }
                else{
                    ViewInject.toast("设置失败!");
                }
                break;

        }
    }

    /**
     * Packs count, type, flag and user id into a LocalBroadcastManager broadcast on FORBID_ACTION.
     * Such broadcasts are delivered only to receivers inside this app's process.
     */
    private void sendForbidBroadCast(int bannedCount,int bannedType,String forbidUserId,int forbidFlag){
        Intent intent=new Intent(Constant.ForumConstant.FORBID_ACTION);
        Bundle bundle=new Bundle();
        bundle.putInt(Constant.ForumConstant.FORBID_COUNT,bannedCount);
        bundle.putInt(Constant.ForumConstant.FORBID_TYPE,bannedType);
        bundle.putInt(Constant.ForumConstant.FORBID_FLAG,forbidFlag);
        bundle.putString(Constant.ForumConstant.FORBID_USER_ID,forbidUserId);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forum_blanedlist);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        TitleBarUtils.initForumBannedTitleBar(this);

        // getExtras() must be non-null here, so the activity has to be started with an extras
        // bundle.
        bannedType=getIntent().getExtras().getInt(BANNED_TYPE,0);

        mBalanedListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        bannedListBeanList=new ArrayList<>();
        // The adapter holds the same list instance, so the later clear, addAll and remove calls on
        // bannedListBeanList only need notifyDataSetChanged.
        forumBannedListAdapter = new ForumBannedListAdapter((AbsListView) mBalanedListView.getRefreshableView(), bannedListBeanList);
        mBalanedListView.getRefreshableView().setAdapter(forumBannedListAdapter);

        forumBannedListAdapter.setItemListener(new FourmBannedItemListener() {
            @Override
            public void onBannedItemClick(int position) {
                mPosition=position;
                FourmBannedListBean bean=bannedListBeanList.get(position);
                // Every tap in this list sends flag 0.
                adminForBid(bean.userid,0);
                if (loginBean!=null)
                    pendingForbidBeans.add(bean);
            }
        });


        mBalanedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTime(mContext));
                // Pull-down restarts paging; the list itself is cleared when the page-0 reply
                // arrives.
                mPage = 0;
                getBBsforbidListThread();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for mPage as last advanced by a full reply.
                getBBsforbidListThread();
            }
        });
        // The first load shows the progress dialog instead of the pull indicator.
        showProgressDialog();
        getBBsforbidListThread();

    }

}
