/*
 * Shows a paged, pull-to-refresh list of one-shopping winner records for a user. It also opens a
 * comment-publishing screen for a record and shows whether one-shop uploads are pending.
 * setRootView does all setup: it registers a local broadcast receiver for upload-task updates,
 * sets the title and calls initView. initView resolves mUseId, sets the adapter's edit mode and
 * loads page 0. Paging follows the path pullDown, getEndListDatas, dispatchNetResponse, setData,
 * all sharing the page counter. A successful publish marks the matching row as commented, onResume
 * and the receiver refresh the upload indicator, and onDestroy unregisters the receiver.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.OneShoppingMyWinnerRecordListAdater;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingMyWinnerRecordeBean;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OneShoppingMyWinnerRecordActivity extends BaseTitleBarActivity {

    /**
     * These are intent extra keys. WHERE_DATA carries a user id as a String: the viewed user's id,
     * or the fallback id when no login is stored.
     */
    public static final String WHERE_COME ="where_come";
    public static final String WHERE_DATA ="where_data";
    private AutoRefreshLayout mAutoRefreshLayout;
    private List<OneShoppingMyWinnerRecordeBean> oneEndList;
    private OneShoppingMyWinnerRecordListAdater oneEndListAdater;
    private LoginBean mLoginBean;
    public int mWhereCome = 0;//1为查看别人的

    /**
     * Request code that links the publish screen started in widgetClick to the check in
     * onActivityResult.
     */
    private static final int REQCODE_PUBLISH = 1001;

    private int page = 0;
    public String mUseId;

    private void setTitleBar() {
        setTitle("中奖记录");
    }

    private void initView() {
        mAutoRefreshLayout= (AutoRefreshLayout) this.findViewById(R.id.lv_refresh);
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");


        mWhereCome=getIntent().getIntExtra(WHERE_COME,0);
        if(mWhereCome==1){
            mUseId=getIntent().getStringExtra(WHERE_DATA);
        }else{
            // For your own records the stored login id is preferred. WHERE_DATA is used only when
            // nobody is logged in.
            if (mLoginBean != null) {
                mUseId = mLoginBean.id;
            }else{
                mUseId=getIntent().getStringExtra(WHERE_DATA);
            }
        }

        oneEndList = new ArrayList<>();
        oneEndListAdater = new OneShoppingMyWinnerRecordListAdater(mContext,oneEndList);


        // Edit mode is always on for the own-records path. When viewing another user it is on only
        // if that id matches the login, for example mUseId "42" with login id "42". A different
        // id, or no login, turns it off.
        if(mWhereCome==1){
            if(mLoginBean!=null){
                if(mUseId.equals(mLoginBean.id)){
                    oneEndListAdater.setEditMode(true);
                }else{
                    oneEndListAdater.setEditMode(false);
                }
            }else{
                oneEndListAdater.setEditMode(false);
            }
        }else{
            oneEndListAdater.setEditMode(true);
        }

        // Comment buttons report back to this activity and are handled in widgetClick, which reads
        // the row bean from the button's tag.
        oneEndListAdater.setCommentClickListener(this);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setAdapter(oneEndListAdater);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                getEndListDatas();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
        oneEndListAdater.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps carry the position as an Integer tag. Unlike a fixed "0", the detail
                // screen gets the row's own term id.
                if (view.getTag() != null && view.getTag() instanceof Integer) {
                    int position = (int) view.getTag();
                    OneShoppingMyWinnerRecordeBean bean=oneEndList.get(position);
                    Intent intent = new Intent(OneShoppingMyWinnerRecordActivity.this,OneShoppingDetailActivity.class);
                    intent.putExtra("id", bean.getProd_id());
                    intent.putExtra("term_id", bean.getTerm_id());
                    startActivity(intent);
                }
            }
        });
        loading();
        pullDown();
    }



    /**
     * Resets to page 0 and requests it. The list is cleared only in setData when that reply
     * arrives.
     */
    private void pullDown() {
        page = 0;
        getEndListDatas();
    }

    /**
     * Example: replies of 10, 10 and 3 rows leave 23 rows, page at 2 and no more data. A first
     * reply of 0 rows clears the list and shows the empty state for page 0.
     */
    private void setData(List<OneShoppingMyWinnerRecordeBean> datas) {
        if (page == 0) {
            oneEndList.clear();
        }
        if (datas != null) {
            if (datas.size() > 0) {
                oneEndList.addAll(datas);
            } else {
                loadNoData(page);
                mAutoRefreshLayout.setNoMoreData();
            }

            if (datas.size() >= 10) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        } else {
            loadNoData(page);
            mAutoRefreshLayout.setNoMoreData();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    /**
     * Receives the local upload-task broadcast registered in setRootView. For an item with status
     * 2 and the one-shop task type, it rechecks pending tasks for that item's user.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                Serializable serializable = intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                UploadItem uploadItem = (UploadItem) serializable;
                if(uploadItem.getStatus() == 2&&uploadItem.getType() == TaskType.ONESHOP.getCode()){
                    initUploadTaskView(uploadItem.getUserId());
                }
            }
        }
    };

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String url, int tag, String statu, Object obj) {
        super.dispatchNetResponse(url, tag, statu, obj);
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (tag){
            case 86038:
                if ("500".equals(url)) {
                    if (obj != null && obj instanceof List) {
                        setData((List<OneShoppingMyWinnerRecordeBean>) obj);
                    } else {
                        loadNoData(page);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(url)) {
                    loadFailure(page);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    if (page == 0 && obj != null&&!StringUtils.isNullOrEmpty(obj.toString())) {
                        loadNoData(obj.toString());
                    } else {
                        loadNoData(page);
                    }
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    /**
     * Sends mUseId, as resolved in initView, together with the current page.
     */
    protected void getEndListDatas() {
        OneShoppingRequestHelper.getOneShoppingMyWinnerRecordList(this,mUseId,page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the publish screen started in widgetClick changes the
        // list. Its extras identify the record by product id and term id.
        if(requestCode == REQCODE_PUBLISH && resultCode == RESULT_OK){
            Bundle bundle=data.getExtras();
            if(bundle!=null){
                String pro_id=bundle.getString("KEY_PROID", null);
                String termId=bundle.getString("KEY_TERMID", null);
                OneShoppingMyWinnerRecordeBean currBean=null;
                // Finds the first row whose term id and product id both match, then updates it in
                // place and redraws the list without a new request.
                for (OneShoppingMyWinnerRecordeBean bean : oneEndList) {
                    if(bean.getTerm_id().equals(termId)&&bean.getProd_id().equals(pro_id)){
                        currBean=bean;
                        break;
                    }
                }
                if(currBean!=null){
                    currBean.setIs_cmt(1);
                    mAutoRefreshLayout.notifyDataChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in setRootView, so the receiver does not stay registered after
        // the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login is read again on each resume, so the upload indicator is refreshed whenever
        // the screen comes back to the front.
        LoginBean mUserBean = (LoginBean) this.mUserPreference.getObject("APP_USER_KEY");
        if (mUserBean != null) {
            initUploadTaskView(mUserBean.id);
        }
    }

    /**
     * 初始化上传视图
     */
    private void initUploadTaskView(String loginUserId) {
        // Does nothing for an empty user id. Otherwise the upload view is shown exactly when the
        // task database has at least one uploading one-shop task for that user.
        if(!StringUtils.isNullOrEmpty(loginUserId)){
            List<TaskInfoEntity> tasks = TaskInfoDB.getInstance(mContext).queryUpLoadingTaskWithTaskByType(loginUserId,TaskType.ONESHOP.getCode());
            if(tasks == null || tasks.isEmpty()) {
                showUploadView(false);
            }else{
                showUploadView(true);
            }
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.one_shop_my_winer_reconed_layout);
        // The receiver is registered before initView sends the first request, and it stays
        // registered until onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
        setTitleBar();
        initView();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.one_shopping_my_winner_list_item_comment_btn:
                // The button's tag is the row bean. Its product and term ids go to the publish
                // screen and come back in the result, where they are used to find the row.
                OneShoppingMyWinnerRecordeBean bean= (OneShoppingMyWinnerRecordeBean) v.getTag();
                Intent intent = new Intent(OneShoppingMyWinnerRecordActivity.this,OneShoppingPublishCommentActivity.class);
                intent.putExtra("KEY_PROID", bean.getProd_id());
                intent.putExtra("KEY_TERMID", bean.getTerm_id());
                startActivityForResult(intent,REQCODE_PUBLISH);
                break;
        }
    }
}
