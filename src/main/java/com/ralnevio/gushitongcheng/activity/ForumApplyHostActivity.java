/*
 * Form for applying to become a forum moderator. initWidget fills a category chooser dialog from
 * the application's cached home data. It prefills fields either from the stored login (phone only)
 * or from a previously failed application passed under FAILED_KEY. It also wires the title bar's
 * right button to validate the form and submit it through ForumRequestHelper, using forumSort, the
 * category set by the dialog's selection callback. The reply under statusCode 16392 either updates
 * the stored and cached LoginBean, sends a local broadcast and closes the screen, or shows the
 * server's message.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.forum.ForumApplyAdminBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.dialog.ForumAdminDialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumApplyHostActivity extends BaseActivity {
    @BindView(id = R.id.forum_admin_top_bg_image)
    private ImageView topBgImageView;
    @BindView(id = R.id.apply_for_name_layout_edt)
    private EditText nameEdt;
    @BindView(id = R.id.apply_for_tellphone_layout_edt)
    private EditText tellphoneEdt;
    @BindView(click = true, id = R.id.apply_for_for_type_tv)
    private TextView chooseTypeTv;
    @BindView(id = R.id.apply_for_for_edt)
    private EditText msgEdt;
    @BindView(id = R.id.apply_for_type_tv)
    private TextView typeTv;
    @BindView(id = R.id.apply_for_for_layout)
    private LinearLayout failResultLayout;
    @BindView(id = R.id.apply_for_for_fail_info_tv)
    private TextView failInfoTv;

    /**
     * Copy of the home data's categories with the first id-0 entry removed. Dialog positions index
     * into this list.
     */
    private List<AppForumCategoryEntity> mForumCategoryList;
    /**
     * Category picked in the dialog. It stays null until a selection is made, and while null it
     * blocks submission.
     */
    private AppForumCategoryEntity forumSort;
    public static final String FAILED_KEY = "faile_key";
    /**
     * Earlier failed application received under FAILED_KEY, or null for a fresh application.
     */
    private ForumApplyAdminBean bean;
    private LoginBean mLoginBean;
    /**
     * Null when no home data is cached, in which case tapping the type field does nothing.
     */
    private ForumAdminDialog mAdminDialog;
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.apply_for_for_type_tv:
                if(mAdminDialog != null){
                    mAdminDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void dispatchNetResponse(String method, int statusCode,
                                       String message, Object responseBody) {
        // Here the base class handler runs first. The progress dialog is then closed only inside
        // this activity's own 16392 branch.
        super.dispatchNetResponse(method, statusCode, message, responseBody);
        switch (statusCode){
            case 16392:
                cancelProgressDialog();
                if(method.equals("500")){
                    ViewInject.toast("申请提交成功");
                    LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(this);
                    // The cached user is updated for the pending application: both moderator
                    // fields are set to 0 and the chosen category id is recorded. It is then saved
                    // under APP_USER_KEY and set on the application, so both copies agree before
                    // the broadcast is sent.
                    mLoginBean.moderator_status = 0;
                    mLoginBean.moderator_type = 0;
                    mLoginBean.bbs_type_id = forumSort.getId();
                    mUserPreference.saveObject(mLoginBean,
                            "APP_USER_KEY");
                    mAppcation.setLoginBean(mLoginBean);

                    Intent mIntent = new Intent(
                            "csl.apply.forumbbs.action");
                    mBroadcastManager.sendBroadcast(mIntent);

                    finish();

                }else{
                    try {
                        // Failure replies are read as JSON from message and the "msg" field is
                        // shown. If the text does not parse or has no "msg", getString or the
                        // constructor throws JSONException and a fixed failure toast appears
                        // instead.
                        JSONObject jsonObject = new JSONObject(message);
                        ViewInject.toast(jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ViewInject.toast("申请提交失败");
                    }
                }
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_apply_for_forum_bbs_host);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        PublicTitleBarBuilder builder = TitleBarUtils
                .createForumApplyHostTitleBar(this);

        // The banner height is 266/720 of the screen width, for example 1080*266/720 = 399.
        topBgImageView.getLayoutParams().height = BaseApplication.screenWidth
                * 266 / 720;

        HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
        if (homeResultBean != null) {

            mForumCategoryList = new ArrayList<AppForumCategoryEntity>();

            // A missing or empty category list leaves mForumCategoryList empty, but the dialog is
            // still created, just with no entries.
            if (homeResultBean != null
                    && homeResultBean.getmForumCategory() != null
                    && homeResultBean.getmForumCategory().size() > 0) {

                mForumCategoryList.addAll(homeResultBean.getmForumCategory());
                // Only the first category with id 0 is removed. The break also means no element is
                // skipped after remove shifts the later indexes; for example, ids [0,3,5] become
                // [3,5].
                for (int i = 0; i < mForumCategoryList.size(); i++) {
                    if (mForumCategoryList.get(i).getId() == 0) {
                        mForumCategoryList.remove(i);
                        break;
                    }
                }
            }
            mAdminDialog = new ForumAdminDialog(this,mForumCategoryList);
            mAdminDialog.setListener(new ForumAdminDialog.ForumTypeListener() {
                @Override
                public void onTypeSelected(int position) {
                    // position indexes the same list that was given to the dialog, so the two must
                    // stay in step.
                    forumSort = 	mForumCategoryList.get(position);
                    typeTv.setText(forumSort.title);
                }
            });

        }

        bean = (ForumApplyAdminBean) getIntent().getSerializableExtra(FAILED_KEY);
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");

        if (mLoginBean!= null) {
            String mobile = mLoginBean.mobile;
            // The stored mobile is used only for a fresh application. For a failed one, the
            // earlier telephone is filled in below instead.
            if (StringUtils.isNotEmpty(mobile) && bean == null) {
                tellphoneEdt.setText(mLoginBean.mobile);
            }
        }
        if(bean != null){
            // Shows the rejection remark and restores the earlier name, phone and message so the
            // user can edit them and resubmit.
            failResultLayout.setVisibility(View.VISIBLE);
            failInfoTv.setText(bean.remark);
            nameEdt.setText(bean.realname);
            tellphoneEdt.setText(bean.telephone);
            msgEdt.setText(bean.message);
        }

        // The filter caps the message at MAX_COUNT (300) characters, and the watcher shows the
        // limit toast whenever the text reaches that length.
        msgEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        msgEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() >= MAX_COUNT){
                    ViewInject.toast(mContext,getString(R.string.modif_user_info_introduce_limit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

            @Override
            public void onRightClick(View v, Object... obj) {

                String userName = nameEdt.getText().toString().trim();
                String tellPhone = tellphoneEdt.getText().toString().trim();
                String msg = msgEdt.getText().toString().trim();

                // The checks run in order and stop at the first failure: name, phone present,
                // phone format, category chosen, message. Only after all pass is the progress
                // dialog shown and the request sent, with the category id as a string and the
                // logged-in user's id.
                if(StringUtils.isEmpty(userName)){
                    ViewInject.toast(mContext,getString(R.string.user_name_not_empty));
                }else if(StringUtils.isEmpty(tellPhone)){
                    ViewInject.toast(mContext,getString(R.string.user_telephone_not_empty));
                }else if(!Utils.isPhoneNumber(tellPhone)){
                    ViewInject.toast(mContext,getString(R.string.user_telephone_error));
                }else if(forumSort == null){
                    ViewInject.toast(mContext,getString(R.string.forum_type_not_empty));
                }else if(StringUtils.isEmpty(msg)){
                    ViewInject.toast(mContext,getString(R.string.apply_for_msg_not_empty));
                }else{
                    showProgressDialog("正在提交申请中...");
                    ForumRequestHelper.applyForumAdmin(ForumApplyHostActivity.this,String.valueOf(forumSort.getId()),mLoginBean.id,userName,tellPhone,msg);
                }
            }
        });
    }

    /**
     * Declared last, but as an instance field initializer it is assigned at construction, before
     * initWidget reads it.
     */
    private int MAX_COUNT = 300;
}
