/*
 * Runs the screen where a user replies to the forum post whose id arrives under KEY_ID, with text
 * and up to nine pictures. The right title button checks login, the forbid flag, that there is
 * content and that the terms box is ticked, then sends the reply through ForumRequestHelper.
 * dispatchNetResponse reads the returned reply id. With no pictures it finishes at once. With
 * pictures, pulishImgs stores a task row and image rows, then starts UploadImgService, whose local
 * broadcasts reach msgReceiver and drive the progress dialog to success or a retry dialog.
 * imgItems holds the chosen pictures plus one empty trailing placeholder that opens the
 * add-picture popup, and the static Bimp lists carry picker selections between activities.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.SelPicDictionaryActivity;
import com.ralnevio.gushitongcheng.activity.ShowImagesActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPublishContentImgsGridAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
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
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.utils.Bimp;
import com.ralnevio.gushitongcheng.utils.BitmapUtil;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IOUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.dialog.PostProcessDialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumReplyMainPostActivity extends BaseActivity implements TextWatcher {

    /**
     * Intent extra key for the forum post id; launcherForResult writes it and initData reads it
     * into forumId.
     */
    public static final String KEY_ID = "KEY_ID";
    /*筛选板块*/
    @BindView(id = R.id.tv_sort,click = true)
    private TextView tv_sort;
    /*编辑框*/
    @BindView(id = R.id.et_content)
    private EditText et_content;
    /*发帖的图层*/
    @BindView(id = R.id.imgs_grid)
    private IGridView imgGridView;


    /**
     * Side length in pixels of each square grid cell, set once in initParams and used for adapter
     * thumbnails and for the camera decode size.
     */
    private int gridItmeWidth, gridItmeHeight;
    private LoginBean loginBean;
    /**
     * Request code for the full-size image viewer opened from gotoShowImgs.
     */
    public static final int REQ_SHOWIMG_CODE = 1003;
    /**
     * Path the camera app is told to write to; onActivityResult reads it back, re-encodes the
     * image elsewhere and deletes this file.
     */
    private String cameraFile;
    private static final int REQUEST_CODE_CAMERA = 1001;
    /**
     * Pictures in display order, then the empty placeholder while fewer than MAXIMGSIZE pictures
     * are present; a size above 1 therefore means at least one picture.
     */
    private List<ForumPublishContentImgsItem> imgItems = new ArrayList<>();
    private ForumPublishContentImgsGridAdapter imgGridAdapter;
    /**
     * content is the text captured at send time, curtaskId the reply id whose upload broadcasts
     * this screen accepts, forumId the post being replied to and replyId the id returned to the
     * caller.
     */
    private String content, curtaskId, forumId,replyId;
    /**
     * isToPublish blocks a second send until a response re-enables it; issend is cleared in recyle
     * so a late response cannot finish an already destroyed screen.
     */
    private boolean isToPublish = true, issend = true;
    private int addJifen = 0;
    private int empiric = 0;
    /*弹出图片dailog*/
    private PopupWindow mPopupWindow;
    /**
     * Inner layout of the popup that setPopupwindParams slides up from the bottom.
     */
    private LinearLayout ll_pop;
    /*服务条款*/
    @BindView(id = R.id.cb_select_service)
    private CheckBox mServiceCheckBox;
    /**
     * Tapping this text opens the service terms page in WebViewActivity.
     */
    @BindView(id = R.id.tv_serve_info, click = true)
    private TextView mServeInfoTv;

    /**
     * Anchor view for showing the add-picture popup at the bottom of the window.
     */
    @BindView(id = R.id.scrollView)
    private ScrollView mainView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forum_reply_main_post);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // initParams must run before initViews, because the grid adapter is built with the cell
        // size it computes.
        initParams();
        initTitleBar();
        initViews();

    }

    /**
     * Reports success by returning RESULT_OK with the reply id under "id" and closing the screen;
     * it is reached with no pictures, after the upload task succeeds, or through the 16389
     * response branch.
     */
    private void JumpToSortActivity() {
        ViewInject.toast("回贴成功");
        Intent intent=new Intent();
        intent.putExtra("id",replyId);
        ForumReplyMainPostActivity.this.setResult(RESULT_OK,intent);
        finish();

    }

    private void initParams() {
        // Three columns share the screen width minus a 55dp margin; if Util.dp2px returns 165 for
        // 55, a 1080-pixel screen gives (1080 − 165) / 3 = 305 pixels per cell.
        gridItmeWidth = (DensityUtils.getScreenWidth(mContext) - Util.dp2px(this, 55)) / 3;
        gridItmeHeight = gridItmeWidth;
    }

    private void initTitleBar() {
        PublicTitleBarBuilder builder = TitleBarUtils.createForumReplyTitleBar(mActivity);
        builder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v, Object... extras) {
                // Leaving with typed text or at least one picture asks for confirmation first;
                // otherwise the screen just closes.
                if (isUpdateInfo()) {
                    showDelDialog();
                } else {
                    finish();
                }
            }
        });
        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View v, Object... extras) {
                // isLogined also refreshes loginBean, which the forbid check and the later upload
                // task both read.
                if (isLogined()) {
                    closeKeyBoard();
                    if (!(loginBean.forbid == 1)) {
                        if (isToPublish) {
                        // Cleared so a stale id from an earlier attempt is not returned before the
                        // new response sets it.
                        replyId=null;
                            content = et_content.getText().toString();
                            // Empty means blank text and no picture, since one entry is always the
                            // placeholder.
                            if ((StringUtils.isBlank(content) && imgItems.size() <= 1)) {
                                ViewInject.toast(getString(R.string.toast_bad_content_empty));
                            } else {
                                if (mServiceCheckBox.isChecked()){
                                    publishForumPost();
                                    // Set only after the request is started, so a rejected attempt
                                    // (no terms agreement, empty content) leaves the button
                                    // usable.
                                    isToPublish = false;

                                }else{
                                    ViewInject.toast("未同意同城服务条款,不能发布");
                                }
                            }
                        } else {
                            ViewInject.toast(getString(R.string.toast_bad_publishing));
                        }
                    } else
                        ViewInject.toast(getString(R.string.toast_forbid));

                }
            }
        });
    }

    private void initViews() {
        initGridView();
    }

    /**
     * When nothing has focus getCurrentFocus returns null; the resulting exception is caught and
     * printed, so this method does not throw.
     */
    private void closeKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLogined() {
        // Reads the stored user object; when absent the login screen is opened and the caller's
        // action is dropped rather than resumed.
        loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean == null) {
            startActivity(new Intent(ForumReplyMainPostActivity.this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 是否修改信息
     *
     * @return
     */
    private boolean isUpdateInfo() {
        // Same test as the empty-content check in reverse: any non-blank text or any real picture
        // counts as unsaved work.
        return !StringUtils.isBlank(et_content.getText().toString()) || imgItems.size() > 1;
    }

    /**
     * The caller gets RESULT_OK and the reply id under "id" through onActivityResult, or
     * RESULT_CANCELED when the user backs out.
     */
    public static void launcherForResult(Activity context, String id, int requestCode) {
        Intent intent = new Intent(context, ForumReplyMainPostActivity.class);
        intent.putExtra(ForumReplyMainPostActivity.KEY_ID, id);
        context.startActivityForResult(intent, requestCode);
    }

    private void initGridView() {
        // Seeds the list with the placeholder entry that later pictures are inserted ahead of.
        ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
        imgItems.add(item);
        imgGridAdapter = new ForumPublishContentImgsGridAdapter(this, imgItems, new BitmapParam(gridItmeWidth, gridItmeHeight));
        // Passing the activity as click listener routes the per-item delete button to widgetClick.
        imgGridAdapter.setClickListener(this);
        imgGridView.setAdapter(imgGridAdapter);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeKeyBoard();
                ForumPublishContentImgsItem item = imgItems.get(position);
                // The placeholder has no local path, so tapping it opens the add-picture popup;
                // tapping a picture opens the viewer at the same position, which matches its index
                // there because the placeholder is always last.
                if (StringUtils.isEmpty(item.getLocalPic())) {
                    showAddPicPop();
                } else {
                    gotoShowImgs(position);
                }
            }
        });
    }

    /**
     * 发贴
     */
    private void publishForumPost() {
        showCustomProcessDialog();
        // Only starts the request; its outcome arrives later in dispatchNetResponse.
        ForumRequestHelper.bbsFourmReply(this, loginBean.id, forumId, content, imgItems);

    }

    /**
     * 上传图片
     */
    private void pulishImgs(String postId, String subTaskId) {
        // Images go up after the reply exists: postId receives forumId and subTaskId receives the
        // new reply id, which also keys every image row.
        if (imgItems.size() > 1) {
            processDiaolog.showSuccess();
            // Setting curtaskId is what makes msgReceiver start accepting broadcasts for this
            // task; until then it ignores them all.
            this.curtaskId = subTaskId;
            TaskInfoEntity taskInfoEntity = new TaskInfoEntity();
            taskInfoEntity.setStarttime(System.currentTimeMillis());
            taskInfoEntity.setTaskId(subTaskId);
            taskInfoEntity.setTaskSubId(postId);
            taskInfoEntity.setTaskInfo(et_content.getText().toString());
            taskInfoEntity.setTasktype(TaskType.BBS_POST.getType());
            taskInfoEntity.setStarttime(System.currentTimeMillis());
            taskInfoEntity.setUserId(loginBean.id);
            taskInfoEntity.setTasktype(TaskType.BBS_POST.getType());
            taskInfoEntity.setTaskStatus(0);
            // The task row starts with status 0 and is the record the retry dialog reloads by task
            // id, user id and type.
            TaskInfoDB.getInstance(this).save(taskInfoEntity);

            // Skips the placeholder; each real picture gets a row with upload status 0 carrying
            // local paths, server names and pixel size.
            for (ForumPublishContentImgsItem item : imgItems) {
                if (!StringUtils.isEmpty(item.getLocalPic())) {
                    UploadImgEntity entity = new UploadImgEntity();
                    entity.setLocalPic(item.getLocalPic());
                    entity.setLocalThumbPic(item.getLocalthbPic());
                    entity.setServerPicUrl(item.getPic());
                    entity.setServerThumbPicUrl(item.getThbpic());
                    entity.setPh(item.getPh());
                    entity.setPw(item.getPw());
                    entity.setTime(System.currentTimeMillis());
                    entity.setRecordeId(subTaskId);
                    entity.setUploadStatus(0);
                    entity.setRecordeType(TaskType.BBS_POST.getType());
                    ImgUploadDB.getInstance(this).save(entity);
                }
            }
            // The service receives the task entity and reports back through the local broadcasts
            // registered in initData.
            goupload(taskInfoEntity);
        }
    }

    /**
     * Clears the shared Bimp selection lists so the next picker session starts empty, and disables
     * the late success path in dispatchNetResponse.
     */
    private void recyle() {
        issend = false;
        Bimp.selectedImages.clear();
        Bimp.imagePaths.clear();
        Bimp.thumbPaths.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no broadcast reaches this activity after it
        // is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
        recyle();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.item_img_ib_del:
                // The delete button carries its grid entry under tag_item_entity, and removal is
                // by that object.
                removeItem((ForumPublishContentImgsItem) v.getTag(R.id.tag_item_entity));
                break;
            case R.id.tv_sort:
                closeKeyBoard();
                break;

            case R.id.tv_serve_info:
                // 服务条款
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("uri_key",
                        AppConfig.BASE_URL + "wweb_8/contract.php?appid=307");
                intent.putExtra("name",
                        getString(R.string.text_publish_serve_info));
                startActivity(intent);
                break;
        }
    }

    /**
     * After removing a picture, a placeholder is appended if none is left and there is room. For
     * example, with nine pictures and no placeholder, deleting one leaves eight, so an empty entry
     * is added back to give nine entries.
     */
    private void removeItem(ForumPublishContentImgsItem item) {
        imgItems.remove(item);
        if (imgItems.size() < MAXIMGSIZE) {
            boolean hasHeader = true;
            for (int i = 0; i < imgItems.size(); i++) {
                if (StringUtils.isEmpty(imgItems.get(i).getLocalPic())) {
                    hasHeader = false;
                    break;
                }
            }
            if (hasHeader) {
                ForumPublishContentImgsItem header = new ForumPublishContentImgsItem();
                imgItems.add(header);
            }
        }
        // Resetting the same adapter forces the grid to redraw from the changed list.
        imgGridView.setAdapter(imgGridAdapter);
    }

    /**
     * Returns the byte count reported by available() on a fresh stream; when the file does not
     * exist it is created empty and 0 is returned.
     */
    private long getFileSize(File file) throws IOException {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(file);
            size = fis.available();
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Adds one camera image, using the same path for full image and thumbnail, and places it
     * before all existing entries.
     */
    private void resultForImages(final String filePath) {
        final ForumPublishContentImgsItem imgItem = new ForumPublishContentImgsItem();
        imgItem.setLocalPic(filePath);
        imgItem.setLocalthbPic(filePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, which is
        // all that is stored here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        imgItem.setPw(options.outWidth);
        imgItem.setPh(options.outHeight);
        // Fallback id for naming when no user is stored; the id must parse as an integer for the
        // name builders.
        String userId = "1001";
        loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean != null) {
            userId = loginBean.id;
        }
        imgItem.setPic(Util.buildPicName(0,
                Integer.valueOf(userId)));
        imgItem.setThbpic(Util.buildThumbPicName(0,
                Integer.valueOf(userId)));

        imgItems.add(0, imgItem);
        // At most one entry can overflow. With eight pictures plus the placeholder, adding one
        // makes ten entries, and removing index 9 drops the placeholder, leaving nine pictures.
        if (imgItems.size() > 9) {
            imgItems.remove(9);
        }
        imgGridView.setAdapter(imgGridAdapter);
    }

    /**
     * Adds picker results; imgPaths and thumbPaths are read pair by pair, so thumbPaths must be at
     * least as long as imgPaths.
     */
    private void resultForImages(List<String> imgPaths, List<String> thumbPaths) {
        for (int i = 0; i < imgPaths.size(); i++) {
            String imgPath = imgPaths.get(i);
            String thumbPath = thumbPaths.get(i);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);
            ForumPublishContentImgsItem imgItem = new ForumPublishContentImgsItem();
            imgItem.setLocalPic(imgPath);
            imgItem.setLocalthbPic(thumbPath);

            imgItem.setPw(options.outWidth);
            imgItem.setPh(options.outHeight);
            String userId = "1001";
            loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
            if (loginBean != null) {
                userId = loginBean.id;
            }
            // The loop index goes into the server names so that pictures added in one batch get
            // distinct names.
            imgItem.setPic(Util.buildPicName(i,
                    Integer.valueOf(userId)));
            imgItem.setThbpic(Util.buildThumbPicName(i,
                    Integer.valueOf(userId)));

            // Each insert goes to the front, so the batch appears in reverse selection order ahead
            // of the earlier pictures.
            imgItems.add(0, imgItem);
        }
        // A single removal is enough because selectPhoto caps the picker at the free slots plus
        // one. With three pictures and the placeholder, six may be picked, making ten entries, and
        // the placeholder at index 9 is dropped.
        if (imgItems.size() > 9) {
            imgItems.remove(9);
        }
        imgGridView.setAdapter(imgGridAdapter);
    }

    /**
     * 查看高清大图
     */
    private void gotoShowImgs(int position) {
        // Only real pictures are sent, so the viewer's list has no placeholder and the clicked
        // position indexes it directly.
        ArrayList<String> imgsList = new ArrayList<String>();
        for (ForumPublishContentImgsItem item : imgItems){
            if (!StringUtils.isEmpty(item.getLocalPic())){
                imgsList.add(item.getLocalPic());
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgurllist", imgsList);
        startActivityForResult(intent, REQ_SHOWIMG_CODE);
    }

    private View.OnClickListener popOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The full-screen backdrop behind the popup panel; tapping it just closes the
                // popup.
                case R.id.rl_ui__layer:
                    dismissPopupWindow();
                    break;
                case R.id.tv_select_from_photo:
                    selectPhoto();
                    dismissPopupWindow();
                    break;
                case R.id.tv_take_photo:
                    camera();
                    dismissPopupWindow();
                    break;
                case R.id.tv_cancel:
                    dismissPopupWindow();
                    break;
            }
        }
    };

    private void camera() {
        // The capture intent is built only after camera permission is granted; on denial nothing
        // happens.
        requestCameraPerssion(new PermissCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动照相机程序
                File file = FileDeskAllocator.allocateDir(mContext, false);
                // A timestamped name keeps each capture in a separate file in the allocated
                // directory.
                String filename = System.currentTimeMillis() + ".png";
                File imgFile = new File(file, filename);
                // Kept in a field because the camera app returns no path; onActivityResult reads
                // it.
                cameraFile = imgFile.getPath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                startActivityForResult(intent, REQUEST_CODE_CAMERA);// 拍照完成后，回调onActivityResult()方法
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void selectPhoto() {
        // Clears the shared lists that the picker fills, so onActivityResult sees only this
        // session's choices.
        Bimp.selectedImages.clear();
        Bimp.imagePaths.clear();
        Bimp.thumbPaths.clear();
        // Free slots plus one, because the data list includes the placeholder. For example, four
        // pictures and the placeholder give 9 − 5 + 1 = 5.
        Constant.TakePhotoImages.maxSelectCount = (9 - imgGridAdapter.getDataList().size()) + 1;
        Intent intent = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Nulled so the next showAddPicPop builds a fresh window instead of reusing a
            // dismissed one.
            mPopupWindow = null;
        }
    }

    /**
     * 设置popupwindow的参数
     */
    private void setPopupwindParams() {
        // Must run after mPopupWindow and ll_pop are assigned in showAddPicPop. The popup is
        // focusable and closes on outside touches, with an empty drawable as its background.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.PopAnimStyle);
        mPopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        // Slides the panel up from one full panel height below its resting place to its laid-out
        // position over 300 ms, and keeps it there when the animation ends.
        TranslateAnimation an = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        an.setDuration(300);
        an.setFillAfter(true);
        ll_pop.startAnimation(an);
    }

    /**
     * Upper limit on grid entries, used by removeItem to decide whether a placeholder may be added
     * back.
     */
    private static final int MAXIMGSIZE = 9;
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    /**
     * Progress dialog shared by the send, the upload progress updates and the retry path;
     * showCustomProcessDialog replaces it each time.
     */
    private PostProcessDialog processDiaolog;

    private void showAddPicPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.updatehead_photo,
                null);
        // The popup fills the screen, so the backdrop view can catch taps outside the option
        // panel.
        mPopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) view.findViewById(R.id.pop_layout);
        setPopupwindParams();
        view.findViewById(R.id.rl_ui__layer).setOnClickListener(
                popOnclickListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(
                popOnclickListener);
        view.findViewById(R.id.tv_select_from_photo).setOnClickListener(
                popOnclickListener);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(
                popOnclickListener);
    }

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Task-level events: only those for the current reply id and forum-post type are
            // handled. Status 2 completes the reply and status 3 shows the retry dialog.
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");

                // Before pulishImgs runs, curtaskId is null, so every broadcast is dropped.
                if (curtaskId == null || !curtaskId.equals(item.getTaskId())) {
                    return;
                }
                if (TaskType.BBS_POST.getType() != item.getType()) {
                    return;
                }
                if (item.getStatus() == 2) {
                    postSuccess(item.getBean());
                } else if (item.getStatus() == 3) {
                    postFailure(item);
                }

            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");
                if (curtaskId == null || !curtaskId.equals(item.getTaskId())) {
                    return;
                }
                if (TaskType.BBS_POST.getType() != item.getType()) {
                    return;
                }
                // Status 1 updates the progress bar and the count text; any other image status is
                // only logged.
                if (item.getStatus() == 1) {
                    // Only entries with a local picture are counted, so the placeholder is left
                    // out. For example, 3 images and a leftcount of 2 show "1/3".
                    int total = 0;
                    for (ForumPublishContentImgsItem img : imgItems) {
                        if (!StringUtils.isEmpty(img.getLocalPic())) {
                            total++;
                        }
                    }
                    processDiaolog.setProgress(item.getProcess());
                    processDiaolog.setMessage("正在上传图片" + (total - item.getLeftcount()) + "/" + total);
                    OLog.debug("test", "上传图片process=" + item.getProcess());
                } else {
                    OLog.debug("test", "图片上传成功了" + item.getStatus() + "&" + item.getTasksubId());
                }
            }

        }
    };

    @Override
    protected void dispatchNetResponse(String method, int responseCode, String response, Object data) {
        switch (responseCode){
            // Re-enables sending and closes the base progress dialog; for method "500" it also
            // finishes with success unless recyle has cleared issend.
            case 16389:
                isToPublish = true;
                cancelProgressDialog();
                if ("500".equals(method)){
                    if (issend){
                        JumpToSortActivity();
                     }
                }
                break;

            case 16662:
                // The response's "msg" field is itself a JSON string that holds "replyid". A parse
                // failure resets sending and reports failure.
                if ("500".equals(method)) {
                    JSONObject json = null;
                    try {
                        JSONObject jObject = new JSONObject(response);
                        json = new JSONObject(jObject.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isToPublish = true;
                        ViewInject.toast("提交失败");
                        dismissCustomProcessDialog();
                        break;
                    }
                    replyId = json.optString("replyid");

                    // With pictures, the progress dialog stays open for the upload; without, the
                    // reply is done and the screen closes now.
                    if (imgItems.size() > 1) {
                        pulishImgs(forumId, replyId);
                    } else {
                        dismissCustomProcessDialog();
                        JumpToSortActivity();

                    }
                } else {
                    isToPublish = true;
                    ViewInject.toast("提交失败");
                    dismissCustomProcessDialog();
                }
                break;
        }

        // The base class still receives every response after the branches above, including handled
        // ones.
        super.dispatchNetResponse(method, responseCode, response, data);
    }

    private void dismissCustomProcessDialog() {
        if (processDiaolog != null && processDiaolog.isShowing()) {
            processDiaolog.dismiss();
        }
    }

    /**
     * 启动上传服务
     *
     * @param ac 上传任务
     */
    private void goupload(TaskInfoEntity ac) {
        // The task entity travels as the intent extra; the service looks it up under this key.
        Intent service = new Intent(this, UploadImgService.class);
        service.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", ac);
        startService(service);
    }

    private void showCustomProcessDialog() {
        // A new dialog per call; it cannot be closed by an outside touch, so the user waits for
        // the result broadcast.
        processDiaolog = new PostProcessDialog(this);
        processDiaolog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        processDiaolog.setCanceledOnTouchOutside(false);
        processDiaolog.show();
    }

    private Dialog dialog = null;

    private void showDelDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // The first callback discards the draft and closes the screen; the second only closes the
        // dialog.
        dialog = DialogUtils.ComfirmDialog.showGiveUpEditDialog(mContext, new DialogCallBack() {

            @Override
            public void onCallBack() {
                // 确定取消编辑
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

    private Dialog postdialog = null;

    /**
     * 显示提交失败dialog
     *
     * @param item
     */
    private void showPostFailureDialog(final UploadItem item) {
        // A dialog that is still showing is dismissed before a new one is shown.
        if (postdialog != null && postdialog.isShowing())
            postdialog.dismiss();
        postdialog = DialogUtils.ComfirmDialog.showPublishFailureDialog(mContext,
                new DialogCallBack() {

                    @Override
                    public void onCallBack() {
                        // 点击重试
                        if (isNetwork()) {
                            postdialog.dismiss();
                            showCustomProcessDialog();
                            processDiaolog.showSuccess();
                            TaskInfoDB infoDB = TaskInfoDB.getInstance(ForumReplyMainPostActivity.this);
                            TaskInfoEntity taskInfoEntity = infoDB.queryObjByTaskId(item.getTaskId(), item.getUserId(), item.getType());
                            goupload(taskInfoEntity);
                        }
                    }
                }, new DialogCallBack() {

                    @Override
                    public void onCallBack() {
                        // Giving up closes the screen without setResult, so the caller receives
                        // RESULT_CANCELED.
                        postdialog.dismiss();
                        finish();
                    }
                });
        postdialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The back key is consumed while this dialog shows, so the user must choose retry
                // or give up.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }

    /**
     * 帖子提交成功
     *
     * @param bean
     */
    private void postSuccess(PublishSetBean bean) {
        // Closes the progress dialog and returns the reply id to the caller.
        dismissCustomProcessDialog();
        JumpToSortActivity();
    }

    /**
     * 帖子提交失败
     *
     * @param item
     */
    private void postFailure(UploadItem item) {
        // The progress dialog is closed before the retry dialog opens, so onBackPressed sees only
        // the retry dialog.
        dismissCustomProcessDialog();
        showPostFailureDialog(item);
    }

    @Override
    public void initData() {
        super.initData();
        // Sets forumId, which every send and the image task use.
        forumId = getIntent().getStringExtra(KEY_ID);
        IntentFilter filter = new IntentFilter();
        // Both upload actions go to one receiver, which tells them apart by action string.
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // Unsaved text or pictures ask for confirmation first; otherwise back is ignored while
        // either the progress or the failure dialog is showing.
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            if (processDiaolog != null && processDiaolog.isShowing()) {

            } else {
                if (postdialog != null && postdialog.isShowing()) {

                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: //用相机拍照
                    // Decodes at twice the cell size, turns the image by the rotation read from
                    // the file, saves it as a new PNG in the image loader's disk cache directory,
                    // and deletes the camera's own file.
                    if (cameraFile != null) {
                        BitmapParam param = new BitmapParam();
                        param.setWidth(gridItmeWidth * 2);
                        param.setHeight(gridItmeHeight * 2);
                        bitmap = BitmapUtil.decodeBitmap(cameraFile, param);
                        int degree = BitmapUtil.readPictureDegree(cameraFile);
                        // Only a positive angle triggers a rotated copy; 0 keeps the decoded
                        // bitmap as is.
                        if(degree > 0) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(degree);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        String filename = System.currentTimeMillis() + ".png";
                        String path = DiskLruCache.createFilePath(ImageLoaderManager.getInstance(this).getDiskCache().getCacheDir(), filename);
                        try {
                            writeBitmapToFile(bitmap, path, 100);
                            resultForImages(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        } catch (IOException e) {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        }
                        // Runs whether or not saving succeeded, so the camera's full-size file is
                        // always removed.
                        IOUtil.deleteFile(new File(cameraFile));
                    }
                    break;
                case REQ_CUSTOM_IMAGES_CODE:
                    // The picker has filled the shared Bimp lists, which are read here as parallel
                    // paths and thumbnails.
                    resultForImages(Bimp.imagePaths, Bimp.thumbPaths);
                    break;
            }
        }
    }

    /**
     * Returns false for a null bitmap, otherwise the result of compress. The stream is closed in
     * finally even if compress throws.
     */
    private boolean writeBitmapToFile(Bitmap bitmap, String filePath, int quality) throws IOException {
        if (bitmap == null) {
            return false;
        }
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
            // The format is chosen from the file name alone: for example "photo.png" becomes
            // "PHOTO.PNG", contains "PNG" and gets PNG; any name without it gets JPEG.
            String upcaseStr = filePath.substring(filePath.lastIndexOf("/") + 1).toUpperCase();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (upcaseStr.contains("PNG")) {
                format = Bitmap.CompressFormat.PNG;
            }
            return bitmap.compress(format, quality, bufferedOutputStream);
        } finally {
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
        }
    }

    /**
     * The three TextWatcher callbacks are empty, so text changes trigger no work in this class.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
