/*
 * Lists the current user's forum replies for one post type in a paged pull-to-refresh list and
 * lets the user answer a single reply from an input bar. ButterKnife binds the views in
 * inflaterView and unbinds them in onDestroy. initWidget reads bbsType from the arguments, builds
 * the adapter with this fragment as its click listener, and loads page 0. Tapping a reply's
 * comment area stores it in selReplyItemEntity, and post_btn then calls replySubComment to check
 * and send the text. On success, dispatchNetResponse builds the new reply locally and puts it
 * first in its post's reply list.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumMyReplyListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.forum.FourmMyReplyInfoBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.enums.ForumScreenType;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumMySportReplyFragment extends BaseTitleBarFragment {

    /**
     * Argument key for the post type; the host activity sets it and initWidget reads it into
     * bbsType.
     */
    public static final  String KEY_TYPE  = "bbstype";
    /**
     * Request code passed when opening the main-post reply screen.
     */
    public static final  int REQUESTCODE_REPLY = 101;

    private int bbsType;

    /**
     * Shared with the adapter and changed in place; page advances only after a page of 10 or more
     * rows.
     */
    private       List<FourmMyReplyInfoBean>     mDataList;
    private       ForumMyReplyListAdapter        commentAdapter;
    private       int                            page  = 0;
    private       LoginBean                      mLoginBean;
    private       BitmapParam                    imageParam;
    /**
     * Reply chosen as the target of the next send; it is null until a reply's comment area is
     * tapped, and replySubComment will not send while it is null.
     */
    private       FourmMyReplyInfoBean.ReplyItemEntity selReplyItemEntity;
    private       Unbinder mUnbinder;
    /**
     * Text of the last send, kept so the success reply can build the local entry with the same
     * content.
     */
    private String postContent;


    @BindView(R.id.load_recyclerview)
    AutoRefreshLayout mAutoRefreshLaout;

    @BindView(R.id.replay_btn_layout)
    RelativeLayout replayBtnLayout;

    @BindView(R.id.post_et)
    EditText postEt;
    @BindView(R.id.post_btn)
    TextView postBtn;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = setContentView(inflater, container, R.layout.fragment_forum_sport_reply);
        // Binds the @BindView fields and the @OnClick method to this view; the Unbinder is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Falls back to the ALLPOST type if the key is absent from the arguments.
        bbsType = getArguments().getInt(KEY_TYPE, ForumScreenType.ALLPOST.getType());
        // 设置参数
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        initParams();
        // Lets the input bar take focus, so a reply tap can move the cursor there.
        postEt.setFocusable(true);
        postEt.setFocusableInTouchMode(true);
        mDataList = new ArrayList<>();
        commentAdapter = new ForumMyReplyListAdapter(mContext,mDataList,imageParam);
        // The fragment itself is the item listener, so taps on list items can arrive in
        // widgetClick with their bean in the view tag.
        commentAdapter.setItemClickListener(this);

        mAutoRefreshLaout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLaout.setItemSpacing(5);
        mAutoRefreshLaout.setAdapter(commentAdapter);
        mAutoRefreshLaout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                loadData();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
        loading();
        pullDown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in inflaterView.
        mUnbinder.unbind();
    }

    private void initParams() {
        DensityUtils.getScreenH(mActivity);
        // Square cells, three to a row, after 20dp of margin; on a 1080px screen where 20dp is
        // 60px, each side is 340px.
        int imgWidth = (DensityUtils.getScreenW(mActivity) - DensityUtils.dip2px(mActivity,20))/3;
        int imgHeight = imgWidth;
        imageParam = new BitmapParam(imgWidth,imgHeight);
    }

    private void loadData() {
        // Requests the current page as it stands; load-more calls this directly, while pullDown
        // resets page to 0 first.
        ForumRequestHelper.bbsFourmMyReply(this,mLoginBean.id,bbsType,page);
    }

    private void pullDown() {
        page = 0;
        loadData();
    }

    private void setData(List<FourmMyReplyInfoBean> datas) {
        // Page 0 replaces rows. Then 10 or more rows advance page and keep load-more open, and
        // fewer rows end it.
        if (page == 0) {
            mDataList.clear();
        }
        if (datas != null) {
            if (datas.size() > 0) {
                mDataList.addAll(datas);
            } else {
                loadNodata(page);
            }
            if (datas.size() >= 10) {
                page++;
                mAutoRefreshLaout.resetLoadState();
            } else {
                mAutoRefreshLaout.setNoMoreData();
            }
            // The reply bar is hidden whenever no rows are shown.
            if (mDataList.size() == 0){
                replayBtnLayout.setVisibility(View.GONE);
            }else {
                replayBtnLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loadNodata(page);
        }
        mAutoRefreshLaout.notifyDataChanged();
    }
    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String response, int msgType, String errorInfo, Object returnData) {
        // Common to every reply: stop the dialog and the refresh spinner and clear the loading
        // view before a branch may set a no-data or failure view.
        super.dispatchNetResponse(response, msgType, errorInfo, returnData);
        cancelProgressDialog();
        mAutoRefreshLaout.onRefreshComplete();
        loadSuccess();
        switch (msgType){
            // List result. Each branch ends in its own break, so control never falls into the
            // 16664 case. Codes other than "500" and "-1" show the server text only on page 0 and
            // only when it is not empty; otherwise the default no-data view for the page is shown.
            case 16665:
                if ("500".equals(response)) {
                    if (returnData != null && returnData instanceof List) {
                        setData((List<FourmMyReplyInfoBean>) returnData);
                    } else {
                        loadNodata(page);
                    }
                    break;
                } else if ("-1".equals(response)) {
                    loadFailure(page);
                    break;
                } else {
                    if (page == 0) {
                        if (returnData != null && !StringUtils.isEmpty(returnData.toString())) {
                            loadNodata(returnData.toString());
                        } else {
                            loadNodata(page);
                        }
                    } else {
                        loadNodata(page);
                    }
                    break;
                }
            // Sub-reply result. On "500" the new reply is built locally instead of reloading the
            // list; any other code goes to the toast of returnData, if present.
            case 16664:
                if ("500".equals(response)) {
                    postEt.setText(null);
                    ViewInject.toast(getString(R.string.reply_sucess_remind));
                    JSONObject object = null;
                    try {
                        // errorInfo holds a JSON object whose "msg" field is itself JSON text
                        // carrying the new replyid and time.
                        object = new JSONObject(new JSONObject(errorInfo).optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String replyId = object.optString("replyid");
                    String time = object.optString("time");
                    FourmMyReplyInfoBean fourmMyReplyInfoBean = new FourmMyReplyInfoBean();
                    // ReplyItemEntity is an inner class, so it is created through an instance of
                    // the outer bean.
                    FourmMyReplyInfoBean.ReplyItemEntity replyItemEntity = fourmMyReplyInfoBean.new ReplyItemEntity();
                    replyItemEntity.setUserid(mLoginBean.id);
                    replyItemEntity.setNickname(mLoginBean.nickname);
                    replyItemEntity.setContent(postContent);
                    replyItemEntity.setReplyid(replyId);
                    replyItemEntity.setTime(time);
                    // The addressee is the reply chosen before sending, so selReplyItemEntity must
                    // still hold it when this reply arrives.
                    replyItemEntity.setRenickname(selReplyItemEntity.getNickname());
                    replyItemEntity.setReuserid(selReplyItemEntity.getUserid());

                    // Finds the first row with the same forum id and puts the new reply at index 0
                    // of its reply list, so it shows first. With no match nothing is inserted, but
                    // the list is still refreshed.
                    for (int i = 0 ; i < mDataList.size(); i++) {
                        FourmMyReplyInfoBean info = mDataList.get(i);
                        if (info.getForumid().equals(selReplyItemEntity.getForumId())) {
                            info.getReplylist().add(0,replyItemEntity);
                            break;
                        }
                    }
                    mAutoRefreshLaout.notifyDataChanged();
                    break;
                }

                if (returnData != null){
                    ViewInject.toast(returnData.toString());
                }
                break;
        }
    }


    @OnClick({R.id.post_btn})
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        FourmMyReplyInfoBean fourmMyReplyInfoBean = null;
        switch (v.getId()){
            // Item taps carry their FourmMyReplyInfoBean in the view tag: the container opens the
            // author page, the footer the post, and the comment button the main-post reply screen.
            case R.id.forum_main_reply_item_container:
                fourmMyReplyInfoBean= (FourmMyReplyInfoBean) v.getTag();
                ForumSelfActivity.launcher(mContext,fourmMyReplyInfoBean.getUserid(),fourmMyReplyInfoBean.getNickname());
                break;
            case R.id.forum_main_reply_item_footer:
                fourmMyReplyInfoBean = (FourmMyReplyInfoBean)v.getTag();
                ForumDetailActivity.launcher(mContext,fourmMyReplyInfoBean.getForumid() + "",bbsType);
                break;
            case R.id.forum_main_reply_item_comment:  //回复帖子
                fourmMyReplyInfoBean = (FourmMyReplyInfoBean)v.getTag();
                ForumReplyMainPostActivity.launcherForResult(mActivity,fourmMyReplyInfoBean.getForumid(),REQUESTCODE_REPLY);
                break;
            case R.id.post_btn:   //回复评论
                replySubComment();
                break;
            case R.id.forum_my_reply_comment_list_item_comment_container:
                // The tapped reply is read from the welcome_activity_id tag, not the plain tag, and
                // becomes the target of the next send.
                selReplyItemEntity = (FourmMyReplyInfoBean.ReplyItemEntity)v.getTag(R.id.welcome_activity_id);
                // The hint shows the target's formatted nickname and text, then focus and the
                // keyboard move to the input.
                String nickName = Utils.formatNickName(selReplyItemEntity.getNickname());
                postEt.setHint("回复"+nickName + ": " + selReplyItemEntity.getContent());
                postEt.requestFocus();
                showKeyBoard();
                break;
        }
    }

    private void replySubComment() {
        // After the keyboard closes, the checks run in order: banned user (forbid == 1), no chosen
        // reply, then empty trimmed text. Each failed check shows a toast and sends nothing.
        closeKeyBoard();
        if (mLoginBean.forbid == 1){
            ViewInject.toast(getString(R.string.already_banned));
            return;
        }
        if (selReplyItemEntity == null) {
            ViewInject.toast("请选择要回复的帖子");
            return;
        }
        String content = postEt.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ViewInject.toast("请输入发表内容");
            return;
        }
        // Saved before the request so the success branch can reuse the exact trimmed text.
        postContent = content;
        showProgressDialog();
        // Sends the target's user id, forum id and reply id with the text; the result comes back
        // through dispatchNetResponse.
        ForumRequestHelper.bbsFourmSubReply(this,mLoginBean.id,selReplyItemEntity.getUserid(),
                selReplyItemEntity.getForumId(),selReplyItemEntity.getReplyid(),content);
    }

    private void closeKeyBoard() {
        // getCurrentFocus can be null when nothing has focus, and the catch keeps that from
        // crashing the close.
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showKeyBoard(){
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the keyboard without the implicit or forced options; any failure is
            // only logged.
            imm.showSoftInput(postEt,0);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
