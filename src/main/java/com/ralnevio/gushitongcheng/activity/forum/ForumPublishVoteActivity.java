/*
 * Lets a logged-in user compose and submit a forum vote post: title, body, an end date, an
 * agreement checkbox and a list of at least two choices that are either text-only or
 * picture-plus-text. publishForumVotePost validates the form and sends the create request through
 * ForumRequestHelper. dispatchNetResponse receives the reply and either finishes at once for text
 * votes or, for picture votes, records an upload task and hands the choice images to
 * UploadImgService. The local broadcast receiver, registered in initData and unregistered in
 * onDestroy, follows that service's progress for the current task id and finishes or offers a
 * retry. Pictures come from the camera or the shared Bimp picker lists and are attached to
 * whichever choice's add-picture button was tapped last.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.DateTimeSettingActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.SelPicDictionaryActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPublishVoteChoiceGridAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.cache.DiskLruCache;
import com.ralnevio.gushitongcheng.cache.FileDeskAllocator;
import com.ralnevio.gushitongcheng.cache.ImageLoaderManager;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.PublishSetBean;
import com.ralnevio.gushitongcheng.data.database.ImgUploadDB;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishVoteChoicesItem;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.utils.Bimp;
import com.ralnevio.gushitongcheng.utils.BitmapUtil;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IOUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.AsyncImageView;
import com.ralnevio.gushitongcheng.view.dialog.PostProcessDialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛发布投票帖
 *
 */
public class ForumPublishVoteActivity extends BaseActivity implements TextWatcher {

    /**
     * The request codes are matched in onActivityResult, so they must stay distinct; the end-date
     * code is also passed to the date picker as its "request_code" extra.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;       // 相机请求码
    private static final int REQ_CUSTOM_IMAGES_CODE=1002;      // 选择照片
    public static final int REQ_SHOWIMG_CODE = 1003;
    private static final int MAXIMGSIZE = 9;
    public static final int REQUESTCODE_VOTE_END_DATETIME = 101;    // 投票结束时间选择

    @BindView(id=R.id.et_title)private EditText et_title;
    @BindView(id=R.id.et_content)private EditText et_content;
    @BindView(id = R.id.radiogroup_choice_type)private RadioGroup choiceTypeGP;
    @BindView(id = R.id.choic_listview)private ListView choicsListView;
    @BindView(id = R.id.togglebtn_choic_count) private ToggleButton muilteCheckBox;

    @BindView(id=R.id.rl_vote_set_end_time,click = true)
    private RelativeLayout mValidTimeLy;
    @BindView(id=R.id.tv_content_vote_endtime)
    private TextView mValidTime;
    @BindView(click = true,id = R.id.service_info_tv)
    private TextView mServeInfoTv;
    @BindView(id = R.id.service_info_check)
    private CheckBox mServiceCheckBox;

    /**
     * Board the post is created in; its id is sent with the create request, and it is filled in
     * initData from the intent or from the home data.
     */
    private AppForumCategoryEntity forumSort;                   // 论坛栏目

    private ForumPublishVoteChoiceGridAdapter choiceGridAdapter;
    /**
     * The same list instance is handed to the choice adapter, so adds and removes here appear once
     * the adapter is notified or re-attached, and the list is sent as-is with the create request.
     */
    private List<ForumPublishVoteChoicesItem> choicesItems;
    /**
     * Choice whose add-picture button was tapped last; resultForImages writes the picked or
     * captured image into this item.
     */
    private ForumPublishVoteChoicesItem selitem;  // 当前选择item
    /**
     * Refreshed by isLogined and resultForImages before use, so forbid and id reflect the current
     * login.
     */
    private LoginBean loginBean;


    /**
     * Rebuilt on every showAddPicPop call and set to null once dismissed.
     */
    private PopupWindow mPopupWindow;// 照片选择框
    /**
     * Stays false from the moment a create request is sent until a failure response or a text
     * vote's success resets it, which blocks a second submission meanwhile.
     */
    private boolean isToPublish = true; // 判断是否发布
    private boolean issend = true; //是否在发布中

    /**
     * Set only in pulishImgs to the new topic id; broadcasts for any other task id are ignored by
     * msgReceiver.
     */
    private String curtaskId;
    /**
     * Reward counts parsed from the create response and shown in the success toast by
     * JumpToSortActivity.
     */
    private int addJifen = 0;
    private int empiric = 0;
    /**
     * Path handed to the camera as its output file; onActivityResult reads the full-size photo
     * from here.
     */
    private String cameraFile; // 相机拍照保存的路径
    /**
     * Choice type of the last submitted post (1 picture, 0 text); dispatchNetResponse uses it to
     * decide whether an image upload must follow.
     */
    private int mChoiceType = 1; // 选项卡类型
    private  LinearLayout ll_pop;
    private List<String> dataList;

    private Dialog dialog;
    private List<AppForumCategoryEntity> forumSorts;
    public static final String KEY_OBJ = "forumSortEntity";

    /**
     * Every button in the picture popup closes it; the camera and picker buttons first start their
     * activity, and btn_preview_byq only dismisses.
     */
    private View.OnClickListener popOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnPhotograph:
                    camera();
                    dismissPopupWindow();
                    break;
                case R.id.btnPickPhoto:
                    selectPhoto();
                    dismissPopupWindow();
                    break;
                case R.id.btnCancel:
                    dismissPopupWindow();
                    break;
                case R.id.btn_preview_byq:
                    dismissPopupWindow();
                    break;
            }
        }
    };

    private PostProcessDialog processDiaolog;

    /**
     * 打开系统照相界面
     */
    private void camera() {
        // The camera is launched only after the permission is granted; a denial leaves the popup
        // closed and nothing selected.
        requestCameraPerssion(new PermissCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is the current millisecond time plus ".png", so every capture gets
                // its own file and writeBitmapToFile later picks PNG for names ending this way.
                File file = new File(FileDeskAllocator.allocateDir(mContext, false), System.currentTimeMillis() + ".png");//调用android的相机
                cameraFile = file.getPath();
                // Passing the file Uri as EXTRA_OUTPUT makes the camera write the full-size image
                // there instead of returning a small thumbnail in the result intent.
                Uri uri = Uri.fromFile(file);// 指定存储路径，这样就可以保存原图了
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied() {

            }
        });

    }

    /**
     * 选择照片
     */
    private void selectPhoto() {
        // The Bimp lists are static and shared with the picker screen, so they are cleared first
        // to keep an earlier selection from being read back in onActivityResult.
        Bimp.selectedImages.clear();
        Bimp.selectedPaths.clear();
        Bimp.selectedThumbPaths.clear();
        // Only one picture is allowed per choice, which is why onActivityResult reads just index 0
        // of the selected paths.
        Constant.TakePhotoImages.maxSelectCount = 1;// 设置选择图片张数
        Intent intent =new Intent(this,SelPicDictionaryActivity.class);
        startActivityForResult(intent,REQ_CUSTOM_IMAGES_CODE);
    }

    /**
     * 弹出照片选择框
     */
    private void showAddPicPop() {
        // The popup fills the whole window, so its transparent area covers the screen behind the
        // sheet.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.lay_bbs_abs_select_picture, null);
        mPopupWindow = new PopupWindow(dialogView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) dialogView.findViewById(R.id.ll_pop);
        // Called after ll_pop is looked up, because it shows the popup and animates that layout at
        // once.
        setPopupwindParams();

        dialogView.findViewById(R.id.btnPhotograph).setOnClickListener(popOnclickListener);
        dialogView.findViewById(R.id.btnCancel).setOnClickListener(popOnclickListener);
        dialogView.findViewById(R.id.btnPickPhoto).setOnClickListener(popOnclickListener);
        dialogView.findViewById(R.id.btn_preview_byq).setOnClickListener(popOnclickListener);
    }

    private void setPopupwindParams() {
        mPopupWindow.setFocusable(true);// 获取焦点
        mPopupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        // 设置背景
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimMobule);//动画效果
        // Anchoring to et_title only supplies the window token; the popup is placed at the bottom
        // of that window.
        mPopupWindow.showAtLocation(et_title, Gravity.BOTTOM, 0, 0);
        // The sheet starts one of its own heights below its final place (fromY 1 relative to self)
        // and slides up to 0 over 300 ms, staying there because of fillAfter.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(300);
        ta.setFillAfter(true);
        ll_pop.startAnimation(ta);
    }

    /**
     * 隐藏弹出的图片选择框
     */
    private void dismissPopupWindow() {
        // Clearing the field after dismiss makes the next add-picture tap build a fresh popup.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only warns on every change once the title has 30 or more characters; the text itself is
        // not trimmed here.
        if (et_title.getText().length()>= 30) {
            ViewInject.toast(getString(R.string.edit_contentoutof));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 发布投票贴
     */
    private void publishForumVotePost() {
        // The end-time view was made focusable in initViews; moving focus there takes it off the
        // edit fields, so closeKeyBoard can use the focused view's window token.
        mValidTime.requestFocus();
    // Checks run in order: login, no request in flight, network, posting ban, title, content, end
    // date, agreement checkbox, choice count, then per-choice fields; the first failing check
    // shows a toast and stops.
    if (isLogined()) {
            if (isToPublish) {
                if (isNetwork()) {
                    closeKeyBoard();
                    // A forbid value of 1 on the login data means the server does not let this
                    // user post.
                    if (loginBean.forbid == 1) { // 服务端用户禁止发贴
                        ViewInject.toast(getString(R.string.tip_forbidapply));
                        return;
                    }
                    String tite = et_title.getText().toString();
                    String content = et_content.getText().toString();
                    String validtime =mValidTime.getText().toString();
                    if(StringUtils.isEmpty(tite)){
                        ViewInject.toast(getString(R.string.tip_forminputtitletext));
                        return;
                    }
                    if (StringUtils.isEmpty(content)) {
                        ViewInject.toast(getString(R.string.tip_forminputcontent));
                        return;
                    }
                    if(StringUtils.isEmpty(validtime)){
                        ViewInject.toast(getString(R.string.vote_valid_time_tip));
                        return;
                    }
                    // The picked value is treated as a day, so appending 23:59:59 keeps the vote
                    // open through the whole of that day.
                    validtime += " 23:59:59";
                    if(!mServiceCheckBox.isChecked()){
                        ViewInject.toast("未同意同城服务条款,不能发布");
                        return;
                    }
                    // parseToMillis gives milliseconds; dividing by 1000 sends whole seconds, so
                    // 90061000 ms becomes 90061.
                    long validtime_l =DateUtils.parseToMillis(validtime)/1000;
                    // A checked toggle sends 1 (several choices may be picked), otherwise 0.
                    int choic_count = muilteCheckBox.isChecked()?1:0;
                    // 1 when the picture radio button is selected, 0 for text-only; this must
                    // match what the adapter shows, which initChoiceTypRG keeps in sync.
                    int itemtype = choiceTypeGP.getCheckedRadioButtonId()==R.id.radio_type_img?1:0;
                    if(choicesItems.isEmpty()){
                        ViewInject.toast("请添加投票选项");
                        return;
                    }
                    // Deleting choices can bring the list below two, so the count is checked again
                    // here even though two items are created at start.
                    if(choicesItems.size()<2){
                        ViewInject.toast("至少需要2个投票项");
                        return;
                    }
                    // A picture vote needs both an uploaded thumbnail path and a description for
                    // each choice; the path is set only by resultForImages, so a choice with no
                    // picked image fails here, e.g. the third one shows "第3项没有添加图片".
                    if(itemtype==1){// 投票类型为图片投票
                        for(int i = 0;i<choicesItems.size();i++){
                            ForumPublishVoteChoicesItem item = choicesItems.get(i);
                            if(StringUtils.isBlank(item.getThbpic())){
                                ViewInject.toast("第"+(i+1)+"项没有添加图片");
                                return;
                            }
                            if(StringUtils.isBlank(item.getDesc())){
                                ViewInject.toast("第"+(i+1)+"项没有填写描述文字");
                                return;
                            }
                        }
                    }else{  // 投票类型为文字投票
                        for(int i = 0;i<choicesItems.size();i++){
                            ForumPublishVoteChoicesItem item = choicesItems.get(i);
                            if(StringUtils.isBlank(item.getDesc())){
                                ViewInject.toast("第"+(i+1)+"项没有填写描述文字");
                                return;
                            }
                        }
                    }
                    // Stored before the request so the response handler knows whether to start an
                    // image upload or finish straight away.
                    mChoiceType = itemtype;
                    // 开始发布
                    isToPublish = false;
                    showCustomProcessDialog();
                    // The three null arguments are sent as given; the choice list carries the
                    // server picture paths that resultForImages filled in.
                    ForumRequestHelper.bbsFourmVoteCreate(this,
                        tite,content,
                        forumSort.getId(),
                        loginBean.id,
                        null,
                        null,
                        null,
                        String.valueOf(validtime_l),
                        choic_count,
                        itemtype,
                        choicesItems);
                }
            }else {
                ViewInject.toast(getString(R.string.forum_publish_tip_tovotposting));
            }
    }
    }

    /**
     * 是否登录
     */
    private boolean isLogined() {
        // Opens the login screen and returns false when no user is logged in; on success loginBean
        // is left holding the current user for the publish step.
        loginBean = mAppcation.getLoginBean();
        if (loginBean == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 开始上传图片
     */
    private void pulishImgs(String postid) {
        // Runs only after the server created the topic; postid becomes the task id that the upload
        // service and msgReceiver use to match progress to this screen.
        List<ForumPublishVoteChoicesItem> items = choicesItems;
        if (items.size() > 1) {
            curtaskId = postid;
            // 进行一个task任务的保存
            TaskInfoEntity tentity = new TaskInfoEntity();
            tentity.setStarttime(System.currentTimeMillis());
            tentity.setTaskId(postid);
            tentity.setTaskInfo(et_title.getText().toString());
            tentity.setTasktype(TaskType.BBS_POST.getValue());
            tentity.setStarttime(System.currentTimeMillis());
            tentity.setUserId(loginBean.id);
            tentity.setTasktype(TaskType.BBS_POST.getValue());
            tentity.setTaskStatus(0);

            TaskInfoDB.getInstance(this).save(tentity);
            for (ForumPublishVoteChoicesItem item : choicesItems) {
                // Choices without a local picture get no upload row, so only picked images are
                // sent.
                if (!StringUtils.isBlank(item.getLocalPic())) {
                    UploadImgEntity entity = new UploadImgEntity();
                    entity.setLocalPic(item.getLocalPic());
                    entity.setLocalThumbPic(item.getLocalthbPic());
                    entity.setServerPicUrl(item.getPic());
                    entity.setServerThumbPicUrl(item.getThbpic());
                    entity.setPh(item.getPh());
                    entity.setPw(item.getPw());
                    entity.setTime(System.currentTimeMillis());
                    entity.setRecordeType(TaskType.BBS_POST.getValue());
                    entity.setRecordeId(postid);
                    entity.setUploadStatus(0);
                    ImgUploadDB.getInstance(this).save(entity);
                }
            }
            // The service is started only after every image row is saved, so it sees the whole set
            // on its first pass.
            goupload(tentity);
        }
    }

    private void goupload(TaskInfoEntity tentity) {
        // 保存成功，开始上传，服务上传
        Intent intent = new Intent(this, UploadImgService.class);
        intent.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", tentity);
        startService(intent);
    }


    /**
     * 隐藏自定义进度显示框
     */
    private void dismissCustomProcessDialog() {
        // Safe to call when no dialog was ever shown or it is already closed.
        if (processDiaolog != null && processDiaolog.isShowing()) {
            processDiaolog.dismiss();
        }
    }

    /**
     * 显示自定义进度显示框
     */
    private void showCustomProcessDialog() {
        // A new dialog is built on each call, replacing the field; it cannot be closed by touching
        // outside it.
        processDiaolog = new PostProcessDialog(this);
        processDiaolog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        processDiaolog.setCanceledOnTouchOutside(false);
        processDiaolog.show();
    }

    // 回收资源
    private void recyle() {
        // Clears the shared Bimp selection lists so the next screen that reads them starts empty,
        // and drops the bitmaps held by visible choice rows; any error while walking the rows is
        // swallowed.
        issend = false;
        Bimp.selectedImages.clear();
        Bimp.selectedPaths.clear();
        Bimp.selectedThumbPaths.clear();

        try {
            // Only the rows currently laid out are child views of the ListView, so off-screen
            // choices are not reached here.
            for (int i = 0; i < choicsListView.getChildCount(); i++) {
                View view = choicsListView.getChildAt(i);
                AsyncImageView rImg = (AsyncImageView) view.findViewById(R.id.image);
                if (rImg != null) {
                    rImg.setImageBitmap(null);
                }
            }
        } catch (Exception e) {

        }
    }

    private void JumpToSortActivity() {
        // Builds the success toast from the rewards; e.g. addJifen 5 and empiric 2 give
        // "发帖成功,获得5个" plus the reward label and "增加了2积分", while zero for both falls back to the
        // plain success string.
        StringBuilder sb = new StringBuilder();
        sb.append("发帖成功,获得");
        if (addJifen > 0) {
            sb.append(addJifen).append("个").append(Constant.TypeLable.jifenName + " ");
        }
        if (empiric > 0) {
            sb.append("增加了").append(empiric).append("积分");
        }
        if (addJifen > 0 || empiric > 0) {
            ViewInject.toast(sb.toString());
        } else {
            ViewInject.toast(getString(R.string.forum_add_topic_success));
        }
        finish();
    }

    private Dialog postdialog = null;

    /**
     * 发帖成功后图片上传失败弹窗提醒
     */
    private void showPostFailureDialog(final UploadItem item) {
        // Any failure dialog still showing is closed first so only one stays on screen.
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }
        postdialog = DialogUtils.ComfirmDialog.showPublishFailDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {//继续发布
                // Without a network the retry button does nothing and the dialog stays open.
                if (isNetwork()) {
                    postdialog.dismiss();
                    showCustomProcessDialog();
                    processDiaolog.showSuccess();

                    // The task is read back from TaskInfoDB by task id, user and type from the
                    // failed broadcast, then resubmitted to the service as in goupload.
                    TaskInfoEntity taskInfo = TaskInfoDB.getInstance(ForumPublishVoteActivity.this).queryObjByTaskId(item.getTaskId(), item.getUserId(), item.getType());
                    goupload(taskInfo);
                }
            }

        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                postdialog.dismiss();
                finish();
            }
        });
        // The back key is consumed, so the user must choose retry or exit.
        postdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    int ptcsize = 0;
    int psize = 0;

    /**
     * Called when the service reports the whole task finished; closes the progress dialog and
     * leaves the screen.
     */
    private void postSuccess(PublishSetBean data) {
        dismissCustomProcessDialog();
        finish();
    }

    /**
     * The progress dialog is closed before the retry dialog opens so the two never overlap.
     */
    private void postFailure(final UploadItem item) {
        dismissCustomProcessDialog();
        // 提示是否重试
        showPostFailureDialog(item);
    }

    /**
     * Receives the upload service's local broadcasts; task broadcasts end the flow and image
     * broadcasts update the progress dialog.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                // Broadcasts for other tasks or other task types are ignored, and nothing matches
                // until pulishImgs has set curtaskId.
                if (curtaskId == null || !curtaskId.equals(item.getTaskId())
                        || TaskType.BBS_POST.getValue() != item.getType()) {
                    return;
                }
                // Status 2 on a task broadcast means success and 3 means failure; other statuses
                // are ignored.
                if (item.getStatus() == 2) { // 发帖成功
                    final PublishSetBean data = item.getBean();
                    postSuccess(data);
                } else if (item.getStatus() == 3) {
                    // 发帖失败
                    postFailure(item);
                }
            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
                final UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");
                if (curtaskId == null || !curtaskId.equals(item.getTaskId())
                        || TaskType.BBS_POST.getValue() != item.getType()) {
                    return;
                }
                // Status 1 means an image is still uploading; the counter shows finished images
                // out of all choices.
                if (item.getStatus() == 1) { // 上传中
                    int size = choicesItems.size();
                    processDiaolog.setProgress(item.getProcess());
                    // With 3 choices and 2 images left the message reads "正在上传图片1/3".
                    processDiaolog.setMessage("正在上传图片" + (size - item.getLeftcount()) + "/" + size);
                    OLog.d("test", "上传图片process=" + item.getProcess());
                } else { // 上传完成
                    OLog.d("test", "图片上传成功了" + item.getStatus() + "&" + item.getTasksubId());
                    processDiaolog.setProgress(0);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to pair with the registration in initData.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
        recyle();
    }

    /**
     * getCurrentFocus can be null when nothing has focus; the resulting exception is caught so
     * publishing goes on.
     */
    private void closeKeyBoard() {
        try {
            InputMethodManager ngr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            ngr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化内容选择列表
    private void initChoiceListView() {
        // Two empty choices are created up front with ids "0" and "1"; the id is later parsed as a
        // number in resultForImages to build upload paths.
        choicesItems = new ArrayList<>();
        // 默认生成两个item
        for (int i = 0 ;i<2;i++){
            ForumPublishVoteChoicesItem op = new ForumPublishVoteChoicesItem();
            op.setId(String.valueOf(i));
            choicesItems.add(op);
        }
        // 添加选项按钮
        View footView = LayoutInflater.from(this).inflate(R.layout.lay_forum_publish_vote_addoption_item,null);
        // The footer acts as an "add choice" button; the new item's id is the list size at that
        // moment.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumPublishVoteChoicesItem item = new ForumPublishVoteChoicesItem();
                item.setId(String.valueOf(choicesItems.size()));
                choicesItems.add(item);
                // Re-attaching the adapter makes the list redraw with the added item.
                choicsListView.setAdapter(choiceGridAdapter);
            }
        });

        // The footer is added before setAdapter, which older platform versions require for footer
        // views.
        choicsListView.addFooterView(footView);

        // Choice thumbnails are decoded at 60 dp square, e.g. 180 px on a density of 3.
        int a = DensityUtils.dip2px(this, 60f);
        BitmapParam params = new BitmapParam(a, a);
        choiceGridAdapter = new ForumPublishVoteChoiceGridAdapter(this,choicesItems,params);
        choiceGridAdapter.setOnItemBtnClickListener(new ItemBtnClisten());
        choicsListView.setAdapter(choiceGridAdapter);
    }

    // 初始化选项类型  图片类型还是文字类型
    private void initChoiceTypRG(){
        // Switching the radio button changes which fields the adapter shows for every choice; the
        // value sent on publish is read from the group again at that time.
        choiceTypeGP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio_type_img:
                        // 图片投票
                        choiceGridAdapter.setChoiceType(1);
                        break;
                    case R.id.radio_type_desc:
                        // 仅描述投票
                        choiceGridAdapter.setChoiceType(0);
                        break;
                }
            }
        });
    }

    // ListView  item 按钮点击监听
    class ItemBtnClisten implements View.OnClickListener {
        /**
         * The adapter tags each button with its choice item under tag_key_obj, which is how a tap
         * is mapped back to the item.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_del: // 删除
                    // The item is removed by identity from the shared list, then the adapter
                    // redraws.
                    ForumPublishVoteChoicesItem item = (ForumPublishVoteChoicesItem)v.getTag(R.id.tag_key_obj);
                    choicesItems.remove(item);
                    choiceGridAdapter.notifyDataSetChanged();
                    break;
                case R.id.btn_addpic: // 选择照片
                    // The tapped choice is remembered so the picture chosen from the popup is
                    // attached to it.
                    selitem = (ForumPublishVoteChoicesItem)v.getTag(R.id.tag_key_obj);
                    showAddPicPop();
                    break;
            }
        }
    }

    // 初始化titlebar
    private void initTitleBar() {
        // Left button leaves the screen, asking first when title, content or end date were filled
        // in; right button submits.
        PublicTitleBarBuilder builder = TitleBarUtils.showVotePublishTitleBar(mActivity);
        builder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, Object... os) {
                if (isUpdateInfo()) {
                    showDelDialog();
                } else {
                    finish();
                }
            }
        });
        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View view, Object... os) {
                publishForumVotePost();
            }
        });
    }

    /**
     * 显示删除提示框
     */
    private void showDelDialog() {
        // Confirm leaves the screen and drops the draft; cancel only closes the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.ComfirmDialog.showDeleteDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {
                dialog.dismiss();
                finish();
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断编辑选项是否更改
     */
    private boolean isUpdateInfo() {
        // Only title, content and end date count as edits; choice texts and pictures are not
        // checked.
        String t = et_title.getText().toString();
        String c = et_content.getText().toString();
        String d = mValidTime.getText().toString();
        return !StringUtils.isEmpty(t) || !StringUtils.isEmpty(c) || !StringUtils.isEmpty(d);
    }

    /**
     * The choice list is built before the radio listener is set, since that listener calls into
     * the adapter.
     */
    private void initViews() {
        et_title.addTextChangedListener(this);
        initChoiceListView();
        initChoiceTypRG();
        // Lets the end-time view take focus so publishForumVotePost can move focus off the edit
        // fields.
        mValidTime.setFocusable(true);
        mValidTime.setFocusableInTouchMode(true);
    }

    private void setPublishData(int publishType, int publishId) {
        ForumRequestHelper.bbsForumPublish(this, publishType, publishId);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.lay_bbs_pub_vote_content);
    }

    @Override
    public void widgetClick(View v) {
        // Click routing for views bound with click = true.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_vote_set_end_time:
                clickSelVOteEndTime();
                break;
            case R.id.service_info_tv:
                // Opens the service terms page under the app's base URL in a web view, titled from
                // the vote terms string.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("uri_key", AppConfig.BASE_URL+"wweb_8/contract.php?appid=YOUR_APP_ID");
                intent.putExtra("name", getString(R.string.query_menu_txt_vote_service_pact));
                startActivity(intent);
                break;
        }
    }

    // 进入投票结束日期设置界面
    private void clickSelVOteEndTime() {
        // The picked date comes back through onActivityResult under the same request code.
        Intent intent = new Intent(this,DateTimeSettingActivity.class);
        intent.putExtra("request_code",REQUESTCODE_VOTE_END_DATETIME);
        startActivityForResult(intent,REQUESTCODE_VOTE_END_DATETIME);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Title bar first, then the views and the choice list that the publish handler reads.
        initTitleBar();
        initViews();
    }

    @Override
    public void initData() {
        super.initData();
        // The category may come from the intent; the upload receiver is registered here so it is
        // active before any upload starts.
        forumSort = (AppForumCategoryEntity) getIntent().getSerializableExtra(KEY_OBJ);
        if (forumSort == null) {
            // Without a passed category, the first one of home data a vote can be posted in is used
            // (entry 0 there is 全部 with id 0, which is no board).
            for (AppForumCategoryEntity sort : BaseApplication.getInstance().getHomeResultBean().getmForumCategory()) {
                if (forumSort == null && sort.getId() != 0) {
                    forumSort = sort;
                }
            }
        }

        // Both the task-level and the per-image actions from the upload service are received.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");

        // 注册广播
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, filter);
    }

    @Override
    protected void dispatchNetResponse(String type, int mark, String response, Object code) {
        // Only responses with mark 16656 are handled; type "500" takes the branch that reads the
        // created topic, any other type counts as failure.
        switch (mark) {
            case 16656:
                if ("500".equals(type)) {
                    JSONObject data = null;
                    try {
                        // The "msg" field holds a JSON text of its own, so it is parsed a second
                        // time to reach id and the reward fields.
                        data = new JSONObject(new JSONObject(response).optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure the publish guard is cleared and the progress dialog
                        // closed so the user can submit again.
                        isToPublish = true;
                        dismissCustomProcessDialog();
                        ViewInject.toast("发帖失败");
                        break;
                    }
                    int topicId = data.optInt("id");
                    String jifen = data.optString("add_jifen");
                    empiric = data.optInt("add_empiric");
                    // add_jifen counts only when it parses to a positive number; otherwise the
                    // reward is stored as 0.
                    if (jifen != null && data.optInt("add_jifen") > 0) {
                        addJifen = data.optInt("add_jifen");
                    } else {
                        addJifen = 0;
                    }
                    // Picture votes keep the progress dialog open and continue with the image
                    // upload, with isToPublish still false; text votes are done here.
                    if (mChoiceType == 1) { // 图片上传
                        // 开始上传投票相关图片
                        processDiaolog.showSuccess();
                        pulishImgs(topicId + "");
                    }else {
                        isToPublish = true;
                        dismissCustomProcessDialog();
                        JumpToSortActivity();
                    }
                } else {
                    // On failure the server's code text is shown when present, and the form can be
                    // submitted again.
                    isToPublish = true;
                    dismissCustomProcessDialog();
                    if (code != null) {
                        ViewInject.toast(code.toString());
                    } else {
                        ViewInject.toast("发帖失败");
                    }
                }
            break;
        }
    }

    /**
     * 将图片暂时写入本地目录【缓存目录】
     *
     * @param bitmap   图片
     * @param filePath 文件路径
     */
    private boolean writeBitmapToFile(Bitmap bitmap, String filePath) throws IOException {
        // A null bitmap writes nothing and returns false; the stream is closed in every case, and
        // the result reports whether compress succeeded.
        if (bitmap == null) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
            // The format is taken from the file name: e.g. "12345.png" upper-cases to "12345.PNG",
            // contains "PNG" and is written as PNG; any other name becomes JPEG, both at quality
            // 100.
            String substring = filePath.substring(filePath.lastIndexOf("/") + 1).toUpperCase();
            return bitmap.compress(substring.contains("PNG") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os);
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    // 结果处理
    private void resultForImages(String filePath, String cacheImg){
        // Does nothing when no choice was tapped; otherwise stores the local and thumbnail paths,
        // the image size and the server paths, which together make the choice pass the picture
        // checks on publish.
        if(selitem!=null){
            // 前背景图片地址保存
            selitem.setLocalPic(filePath);
            selitem.setLocalthbPic(cacheImg);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds only the size is read into opts and no pixels are decoded.
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(filePath, opts);
            selitem.setPw(opts.outWidth);
            selitem.setPh(opts.outHeight);

            // Falls back to "1001" when no one is logged in; the user id and the choice id must
            // both parse as integers or parseInt throws.
            String uid = "1001";
            loginBean = mAppcation.getLoginBean();
            if (loginBean != null) {
                uid = loginBean.id;
            }

            // 获取上传路径
            String pic = Util.getUploadPicPath(Integer.parseInt(selitem.getId()),Integer.valueOf(uid));
            selitem.setPic(pic);
            // 获取上传路径
            String  thbpic = Util.getUploadThumbPicPath(Integer.parseInt(selitem.getId()),Integer.valueOf(uid));
            selitem.setThbpic(thbpic);
            choiceGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resltCode, Intent data) {
        // Only results with RESULT_OK are handled for the camera and picker; a cancelled pick
        // leaves the choice unchanged.
        if(resltCode==RESULT_OK){
            switch (requestCode){
                /**
                 * 拍摄照片
                 */
                case REQUEST_CODE_CAMERA:
                    Bitmap bitmap = null;
                    String cacheImg = null;
                    String filePath = null;
                    if (cameraFile != null) {
                        filePath = cameraFile;
                        // 压缩图片
                        BitmapParam param = new BitmapParam();
                        // The photo is decoded to at most two thirds of the screen width in both
                        // sides, e.g. 720 by 720 on a 1080-pixel-wide screen.
                        param.setHeight(DensityUtils.getDisplayMetrics(this).widthPixels*2/3);
                        param.setWidth(DensityUtils.getDisplayMetrics(this).widthPixels*2/3);
                        bitmap = BitmapUtil.decodeBitmap(filePath, param);// 通过路径压缩图片

                        // Photos saved rotated are turned upright using the rotation read from the
                        // file before being cached.
                        int degree = BitmapUtil.readPictureDegree(filePath);
                        if (degree > 0) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(degree);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        // The compressed photo goes into the image disk cache under a time-based
                        // ".png" name.
                        cacheImg = System.currentTimeMillis() + ".png";
                        cacheImg = DiskLruCache.createFilePath(ImageLoaderManager.getInstance(this).getDiskCache().getCacheDir(),cacheImg);
                        try {
                            writeBitmapToFile(bitmap, cacheImg);
                            // The cached file serves as both the full picture and the thumbnail
                            // for this choice.
                            resultForImages(cacheImg, cacheImg);// 结果处理
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The full-size capture is deleted after processing; the compressed copy
                        // in the cache is what gets uploaded.
                        IOUtil.deleteFile(new File(filePath));
                    }
                    break;
                /**
                 *选择照片
                 */
                case REQ_CUSTOM_IMAGES_CODE:
                    // The picker fills the shared Bimp lists; with one picture allowed, index 0
                    // holds the choice's image and its thumbnail.
                    if(!Bimp.selectedPaths.isEmpty()){
                        resultForImages(Bimp.selectedPaths.get(0),Bimp.selectedThumbPaths.get(0));// 结果处理
                    }
                    break;
            }
        }else if(resltCode == 841){
            switch (requestCode){
                case REQUESTCODE_VOTE_END_DATETIME:
                    // The picked date arrives under the "birthday" extra and is shown as-is;
                    // publish later appends the end-of-day time to it.
                    String date = data.getStringExtra("birthday");
                    mValidTime.setText(date);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An edited form always asks before leaving; otherwise back is ignored while the progress
        // or failure dialog is showing, and the screen closes only when neither is.
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            if (processDiaolog != null && processDiaolog.isShowing()){

            }else if(postdialog !=null && postdialog.isShowing()){
            }else {
                finish();
            }
        }
    }
}
