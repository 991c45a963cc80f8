/*
 * Shows a paged list of comments for the id passed as the "shop_id" extra, and lets a logged-in
 * user post new ones. Loading starts in initWidget, where pullDown resets the page to 0 and
 * requests it through YellowPageRequestHelper. Responses return to dispatchNetResponse, under case
 * 8 for the list and case 7 for a post result. Sent texts wait in mPendingDiscuss and are taken
 * off in order as their results arrive, then inserted at the top of the list locally. On leaving,
 * comeBackIntent returns the new comments to the caller in a form chosen by the WHERE_COME_IN
 * extra.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.NewsdetailsActivity;
import com.ralnevio.gushitongcheng.adapter.YellowPageDiscussItemAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;
import com.ralnevio.gushitongcheng.data.helper.YellowPageRequestHelper;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YellowPageDiscussActivity extends BaseTitleBarActivity {

    /**
     * The caller passes one of these in WHERE_COME_IN; comeBackIntent sets it as the result code.
     */
    public static final int YP_DISCUSS_CODE = 201;
    public static final int NEWS_DISCUSS_CODE = 203;
    /**
     * Extra key read in initViewData. When it is missing the value is 0, which matches neither
     * code, so comeBackIntent sets no result.
     */
    public static final String WHERE_COME_IN = "where_in";
    /**
     * Extra key for the comment type. It is sent to the server as a string, and a value of 2
     * switches the adapter to showType 1.
     */
    public static final String COMMENT_TYPE = "comment_type";
    private Unbinder unbinder;
    @BindView(R.id.ac_yellow_discuss_alrv) AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.ac_yellow_discuss_commit_tv)
    TextView discussCommitTv;
    @BindView(R.id.ac_yellow_discuss_input_et)
    EditText discussInputEt;
    @BindView(R.id.ac_yellow_discuss_ldv) LoadDataView mLoadDataView;
    private YellowPageDiscussItemAdapter pageDiscussItemAdapter;
    private Dialog dialog;
    /**
     * Texts of posts that succeeded during this visit, in success order. They are returned to the
     * news page and cleared on leaving.
     */
    private List<String> mDisscusList;
    /**
     * Backing list shared with the adapter. Server pages are appended to it and local posts are
     * inserted at index 0.
     */
    private List<CommentEntity> mCommentList;
    /**
     * Queue of texts that were sent but not yet answered. Each case 7 response removes the head.
     */
    private List<String> mPendingDiscuss = new ArrayList<>();

    /**
     * Page index sent with the next request. It is 0 for a refresh and advances only after a full
     * page arrives.
     */
    private int mPage = 0;
    /**
     * Count of successful posts, returned to the caller as "newCommentCount".
     */
    private int discussNumber = 0;

    private int whereCodeType;
    private String mShopId;
    private int showType;
    /**
     * Tracks whether the input holds text; DiscussChangeListener keeps it current. While it is
     * false, submit sends nothing and shows no message.
     */
    private boolean isInput = false;

    /**
     * Set after the first successful post. Only then does comeBackIntent build a result.
     */
    private boolean isPublish = false;

    /**
     * Reloaded by isLogined on every submit. addDiscussItem reads its fields, so it depends on an
     * earlier successful isLogined.
     */
    private LoginBean mLoginBean;

    private int type;


    @Override
    public void setRootView() {
        setContentView(R.layout.ac_yellow_page_discuss);
        // Binding has to come after setContentView so the views exist. The Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        // initViewData runs first because initView passes showType to the adapter. initView must
        // create the lists and listeners before pullDown sends its request.
        initViewData();
        initView();
        // The loading view stays until the first list response calls loadSuccess, loadNoData or
        // loadFailure.
        mLoadDataView.showLoading();
        pullDown();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setTitle(getString(R.string.person_center_discuss_title));
        setmOnLeftClickListener(new OnTitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
    }
    private void initViewData() {
        // Assumes the intent has extras. The defaults apply only when a key is absent.
        mShopId = getIntent().getExtras().getString("shop_id","0");
        whereCodeType = getIntent().getExtras().getInt(WHERE_COME_IN,0);
        type = getIntent().getExtras().getInt(COMMENT_TYPE,0);
        // Example: a COMMENT_TYPE of 2 gives showType 1, while 0, 1 or any other value gives 0.
        if(type==2) showType = 1;
        else showType = 0;
    }
    private void initView() {
        mDisscusList = new ArrayList<>();
        mCommentList = new ArrayList<>();
        pageDiscussItemAdapter = new YellowPageDiscussItemAdapter(mContext,mCommentList,showType);
        // BOTH turns on pull-to-refresh, which goes through pullDown at page 0, and load-more,
        // which uses the current mPage.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setAdapter(pageDiscussItemAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }
            @Override
            public void onLoadMore() {
                // Load-more reuses mPage as setDiscussListData already advanced it.
                getCommentListThread();
            }
        });
        discussInputEt.addTextChangedListener(new DiscussChangeListener());
    }

    /**
     * 刷新
     */
    private void pullDown() {
        mPage = 0;
        getCommentListThread();
    }
    private void getCommentListThread() {
        // Its result is handled in dispatchNetResponse under case 8.
        YellowPageRequestHelper.getYellowPageCommentList(this, mShopId,String.valueOf(type),String.valueOf(mPage));
    }
    @Override
    public void LoadingFarlureClickCallBack() {
        // A retry from the failure view starts again at page 0.
        pullDown();
    }

    private void setDiscussListData(List<CommentEntity> list) {
        // Page 0 replaces the whole list, so a refresh also drops posts that were added locally.
        if(mPage==0) mCommentList.clear();
        if(list!=null&&list.size()>0){
            mCommentList.addAll(list);
        }else{
            // loadNoData shows the empty view only on page 0, so an empty later page just ends
            // load-more.
            loadNoData(mPage);
        }

        // A page of 10 or more counts as full. Example: 10 items on page 0 set mPage to 1 and keep
        // load-more on, while 7 items call setNoMoreData and leave mPage at 0.
        if (list != null && list.size() >= 10) {
            mPage++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }
    @Override
    protected void dispatchNetResponse(String code, int caseKey, final String result, final Object data) {
        super.dispatchNetResponse(code, caseKey, result, data);
        // Closed before the switch so that every response clears it.
        cancelProgressDialog();
        switch (caseKey){
            // 发表评论的结果
            case 7:
                // "500" is the success code here.
                if("500".equals(code)){
                    ViewInject.toast(getString(R.string.yellow_discuss_success));
                    discussNumber++;
                    // The recorded comment is the text that was sent, taken in sending order.
                    String  discussContent = mPendingDiscuss.isEmpty() ? discussInputEt.getText().toString().trim() : mPendingDiscuss.remove(0);
                    mDisscusList.add(discussContent);
                    if(!isPublish) isPublish = true;
                    // Clearing the input fires the TextWatcher, which resets isInput and restores
                    // the transparent button.
                    discussInputEt.setText("");
                    addDiscussItem(discussContent);
                }else{
                    // A failure still removes the head, so later results stay matched to the texts
                    // that were sent.
                    if(!mPendingDiscuss.isEmpty()) mPendingDiscuss.remove(0);
                    ViewInject.toast(data.toString());
                }
                break;
            // 评论列表
            case 8:
                // Stops the refresh or load-more spinner whatever the outcome.
                mAutoRefreshLayout.onRefreshComplete();
                if ("500".equals(code)) {
                    // A successful response that carries no list is treated as having no data.
                    if(data!=null&& data instanceof List){
                        mLoadDataView.loadSuccess();
                        setDiscussListData((List<CommentEntity>) data);
                    }
                    else{
                        mAutoRefreshLayout.setNoMoreData();
                        loadNoData(mPage);
                    }
                }else if("-1".equals(code)){
                    mAutoRefreshLayout.setLoadFailed();
                    loadFailure(mPage);
                }else{
                    mAutoRefreshLayout.setLoadFailed();
                    loadNoData(mPage);
                }

                break;
            default:break;
        }
    }

    private void addDiscussItem(String content) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setContent(content);
        // Reads mLoginBean from the last isLogined call. This method runs only after a successful
        // post, which submit sent after loading it.
        commentEntity.setLevel_pic(mLoginBean.level_pic);
        commentEntity.setHeadimage(mLoginBean.headimage);
        commentEntity.setNickname(mLoginBean.nickname);
        commentEntity.setMedal_pic(mLoginBean.medal_pic);
        // Stamped with the device's current time, not a server time.
        commentEntity.setTime(DateUtils.getNowTime());
        // Index 0 puts the new post on top. The next refresh at page 0 replaces it with server
        // data.
        mCommentList.add(0,commentEntity);
        mAutoRefreshLayout.notifyDataChanged();
        // Hides the empty or failure view that may still cover an empty list.
        mLoadDataView.setVisibility(View.GONE);
    }

    // 发表评论
    @OnClick(R.id.ac_yellow_discuss_commit_tv)
    public void onClick() {
        submit();
    }

    private void submit() {
        // Each failed check stops the post: no network, not logged in (which opens LoginActivity),
        // a forbidden account (forbid==1), or no input.
        if (isNetwork()) {
            if (isLogined()) {
                if(mLoginBean.forbid==1){
                    ViewInject.toast(getString(R.string.wxp_account_forbidden));
                    return ;
                }
                String disscuss = discussInputEt.getText().toString().trim();
                // Example: input of only spaces keeps isInput true but trims to empty, so it gets
                // the input tip toast.
                if(isInput){
                    if(!disscuss.isEmpty()){
                        commitTo(disscuss);
                    }else{
                        ViewInject.toast(getString(R.string.yellow_discuss_input_tip));
                    }
                }

            }
        }
    }
    private void commitTo(String disscuss) {
        // Queued before the request so the response can find its text.
        mPendingDiscuss.add(disscuss);
        // The user id falls back to "0" when it is empty.
        YellowPageRequestHelper.submitToYellowDiscuss(this,mLoginBean==null||StringUtils.isEmpty(mLoginBean.id)?"0": mLoginBean.id,mShopId,String.valueOf(type),disscuss);
    }

    private boolean isLogined() {
        // Read again on each call so that a login finished in LoginActivity counts on the next
        // tap.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void loadFailure(int page) {
        // Only page 0 shows the failure view. Later pages rely on setLoadFailed in the list.
        if(page==0){
            mLoadDataView.loadFailure();
        }

    }
    @Override
    public void loadNoData(int page) {

        if(page==0){
            mLoadDataView.loadNoData();
        }
    }
    private void showDelDialog() {
        // Dismisses any earlier dialog so that only one is shown.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = DialogUtils.ComfirmDialog.showDiscardDialog(mContext,new DialogCallBack() {
            @Override
            public void onCallBack() {
                // Confirming discards the draft and leaves through comeBackIntent. The other
                // button only closes the dialog.
                dialog.dismiss();
                comeBackIntent();
            }
        },new DialogCallBack(){
            @Override
            public void onCallBack() {
                dialog.dismiss();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
    @Override
    public void onBackPressed() {
        // Unsent text in the input asks for a discard confirmation first.
        if(isUpdateInfo()){
            showDelDialog();
        }else {
            // Without network the screen finishes directly, with no result and no softHideDimmiss
            // call.
            if(enableNetwork())  comeBackIntent();
            else finish();
        }

    }
    private boolean isUpdateInfo() {
        String content = discussInputEt.getText().toString().trim();
        if(!StringUtils.isNullOrEmpty(content)){
            return true;
        }else{

            return false;
        }

    }
    private void comeBackIntent() {
        // Nothing is returned unless at least one post succeeded.
        if(isPublish){
            switch (whereCodeType){
                case YP_DISCUSS_CODE:
                    Intent intent = new Intent();
                    intent.setClass(this, YellowPageDetailActivity.class);
                    // Example: 25 comments return the first 10, and 4 return all 4. Local posts at
                    // the top come first.
                    int index = mCommentList.size()>10?10:mCommentList.size();
                    List<CommentEntity> newList = new ArrayList<>();
                    for(int i=0;i<index;i++){
                        newList.add(mCommentList.get(i));
                    }

                    Bundle bundle = new Bundle();
                    // The cast holds because ArrayList is Serializable.
                    bundle.putSerializable("newComment", (Serializable) newList);
                    bundle.putInt("newCommentCount",discussNumber);
                    intent.putExtras(bundle);
                    setResult(YP_DISCUSS_CODE,intent);
                    break;
                case NEWS_DISCUSS_CODE:
                    Intent data= new Intent(this, NewsdetailsActivity.class);
                    String []stringArray = new String[mDisscusList.size()];
                    for(int i = 0;i<mDisscusList.size();i++){
                        stringArray[i] = mDisscusList.get(i);
                    }
                    data.putExtra("dislist", stringArray);
                    setResult(NEWS_DISCUSS_CODE, data);
                    break;
                default:break;
            }
        }
        // Cleared after the result has been built from it.
        mDisscusList.clear();
        softHideDimmiss();
        finish();
    }

    /**
     * Switches the commit button between its empty and filled backgrounds as the input changes.
     */
    private class DiscussChangeListener implements TextWatcher {
        private CharSequence lastText;
        @SuppressLint("NewApi")
        @Override
        public void afterTextChanged(Editable s) {
            // lastText is set in onTextChanged, which TextWatcher calls before afterTextChanged.
            if(lastText.length()==0){
                isInput = false;
                // setBackground exists from API 16. Older versions use setBackgroundDrawable.
                if(Build.VERSION.SDK_INT<16){
                    discussCommitTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yellow_discuss_btn_trans));
                }else{
                    discussCommitTv.setBackground(getResources().getDrawable(R.drawable.shape_yellow_discuss_btn_trans));
                }
            }else if(!isInput){
                isInput = true;
                if(Build.VERSION.SDK_INT<16){
                    discussCommitTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_yellow_discuss_btn_yellow));
                }else{
                    discussCommitTv.setBackground(getResources().getDrawable(R.drawable.shape_yellow_discuss_btn_yellow));
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }
    }
}
