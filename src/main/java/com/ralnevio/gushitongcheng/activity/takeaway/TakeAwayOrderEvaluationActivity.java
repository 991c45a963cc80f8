/*
 * Lets a signed-in user rate a finished takeaway order with two star bars, a text comment, an
 * on-time or late choice and up to four photos taken with the camera or picked from an album.
 * initWidget reads the order from the launching intent, builds the photo grid around a blank "add"
 * cell, and sets the five-star and on-time defaults; commitComment checks the form and sends the
 * scores, text and image list through TakeAwayRequestHelper. The reply arrives in
 * dispatchNetResponse, which either finishes at once or, when photos exist, records an upload task
 * and its images in local databases and starts UploadImgService. Upload progress and the final
 * outcome come back as local broadcasts to msgReceiver, registered in initData and unregistered in
 * onDestroy, which matches them against curtaskId before updating the progress dialog or
 * finishing.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.SelPicDictionaryActivity;
import com.ralnevio.gushitongcheng.activity.ShowImagesActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPublishContentImgsGridAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.cache.DiskLruCache;
import com.ralnevio.gushitongcheng.cache.FileDeskAllocator;
import com.ralnevio.gushitongcheng.cache.ImageLoaderManager;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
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
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayOrderBean;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.utils.Bimp;
import com.ralnevio.gushitongcheng.utils.BitmapUtil;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IOUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.GradeStartLayout;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.dialog.PostProcessDialog;
import com.ralnevio.gushitongcheng.view.dialog.SendTimeDialog;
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
 * 外卖评价页面
 */
public class TakeAwayOrderEvaluationActivity extends BaseActivity {

    @BindView(id = R.id.order_discuss_et)
    private EditText orderDiscussEt;

    @BindView(id = R.id.quality_start_layout)
    private GradeStartLayout qualityStartLayout;

    @BindView(id = R.id.quality_score_tv)
    private TextView qualityScoreTv;

    @BindView(id = R.id.service_start_layout)
    private GradeStartLayout serviceStartLayout;

    @BindView(id = R.id.service_score_tv)
    private TextView serviceScoreTv;

    @BindView(id = R.id.order_post_GridView)
    private GridView orderPostGridView;

    @BindView(id = R.id.order_post_GridView)
    private IGridView ordePostGridview;

    @BindView(click = true, id = R.id.okdishes_cb_layout)
    private LinearLayout cbOkLayout;

    @BindView(click = true, id = R.id.nook_dishes_cb_layout)
    private LinearLayout noSendCheckLayout;

    /**
     * Paired with nookTimeCb: widgetClick and the delivery-time dialog never leave both checked,
     * though both can end up unchecked, which commitComment rejects before sending.
     */
    @BindView(id = R.id.ok_dishes_time_cb)
    private CheckBox okTimeCb;

    @BindView(id = R.id.nook_time_cb)
    private CheckBox nookTimeCb;

    /**
     * Hidden in initWidget when DateUtils.isSameDate reports that the finish time and the planned
     * time fall on the same date.
     */
    @BindView(id = R.id.notime_send_layout)
    private RelativeLayout notimeSendLayout;

    @BindView(click = true, id = R.id.send_time_tv)
    private TextView sendTimeTv;
    private LoginBean loginBean;

    /**
     * Picked pictures come first and a blank item with no local path sits last as the grid's "add"
     * cell while fewer than four pictures are held, so the code reads a size greater than one as
     * "at least one picture".
     */
    private List<ForumPublishContentImgsItem> imgItems = new ArrayList<ForumPublishContentImgsItem>();// 本地图片
    /**
     * Path the camera app was told to write to; onActivityResult reads it back and then deletes
     * that file.
     */
    private String cameraFile;
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    public static final int REQ_SHOWIMG_CODE = 1003;
    public static final int EVALUATION_SUCCED = 1010;
    private ForumPublishContentImgsGridAdapter contentImgsGridAdapter;
    /**
     * Side of one square grid cell in pixels; the camera result is decoded at twice this size.
     */
    private int gridItmeWidth, gridItmeHeight;

    private TakeawayOrderBean orderBean;
    private SendTimeDialog timeDialog;
    private String plannedTime;
    private String finishTime;
    /**
     * Most pictures one comment may carry; also the index at which the trailing add cell sits once
     * the list is full.
     */
    private final static int MAXIMGSIZE = 4;
    int psize = 0;
    int ptcsize = 0;
    private PopupWindow mPopupWindow;
    /**
     * Set by the star listeners as twice the star count, so 4 stars give "8"; sendScoe below
     * follows the same rule for the delivery bar.
     */
    public String qualitySoce = "0";// 质量评分
    public String sendScoe = "0";// 送餐
    /**
     * Set in onDestroy so later work can tell the screen is gone.
     */
    private boolean isfinish;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_take_away_order_evaluation);
    }

    @Override
    public void initWidget() {
        // The right title-bar button submits the comment; the left one behaves like onBackPressed,
        // asking for confirmation first when isUpdateInfo reports edits.
        PublicTitleBarBuilder titleBarBuilder = TitleBarUtils.initTakeAwayOrderEvaluationTitleBar(this);
        titleBarBuilder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View v, Object... params) {
                commitComment();
            }
        });
        titleBarBuilder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onClick(View v, Object... params) {
                if (isUpdateInfo()) {
                    showDelDialog();
                } else {
                    setResult(EVALUATION_SUCCED);
                    TakeAwayOrderEvaluationActivity.this.finish();
                }
            }
        });
        // The caller must put the order under "entity"; getSerializableExtra returns null when it
        // is absent and the next line would then throw.
        orderBean = (TakeawayOrderBean) getIntent().getSerializableExtra("entity");
        plannedTime = orderBean.planned_time;
        finishTime = orderBean.finish_time;
        // The late-delivery section is only needed when the order finished on a different date
        // than planned.
        if (DateUtils.isSameDate(finishTime, plannedTime)) {
            notimeSendLayout.setVisibility(View.GONE);
        }

        // Four square cells share the screen width less 40dp of padding; on a 1080px screen at
        // density 3 this gives (1080 - 120) / 4 = 240px per cell.
        gridItmeWidth = (DensityUtils.getScreenWidth(mContext) - Util.dipToPx(this, 40)) / 4;
        gridItmeHeight = gridItmeWidth;

        // The blank item is the add cell; item clicks route on whether the clicked item has a
        // local path.
        ForumPublishContentImgsItem nullItem = new ForumPublishContentImgsItem();
        imgItems.add(nullItem);
        contentImgsGridAdapter = new ForumPublishContentImgsGridAdapter(this, imgItems,
                new BitmapParam(gridItmeWidth, gridItmeWidth));
        contentImgsGridAdapter.setClickListener(this);
        orderPostGridView.setAdapter(contentImgsGridAdapter);
        // Hides the keyboard first so the popup or preview is not covered, then opens the
        // add-picture popup for the blank cell or the viewer for a real picture.
        orderPostGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeKeyBoard();
                ForumPublishContentImgsItem imgsItem = contentImgsGridAdapter.getItems()
                        .get(position);
                if (StringUtils.isBlank(imgsItem.getLocalPic())) {
                    showAddPicPop();
                } else {
                    gotoShowImgs(position);
                }
            }
        });
        nookTimeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Each listener keeps the submitted score string and the label in step, both at twice the
        // star count, e.g. 3 stars show "6.0分".
        qualityStartLayout.setStartStatusListener(new GradeStartLayout.StartStatusListener() {
            @Override
            public void onStatusChanged(int startNumber) {
                qualitySoce = (startNumber * 2) + "";
                qualityScoreTv.setText((startNumber * 2) + ".0分");
            }
        });
        serviceStartLayout.setStartStatusListener(new GradeStartLayout.StartStatusListener() {
            @Override
            public void onStatusChanged(int startNumber) {
                sendScoe = (startNumber * 2) + "";
                serviceScoreTv.setText((startNumber * 2) + ".0分");
            }
        });
        // Five stars each is the untouched state that isUpdateInfo compares against; the on-time
        // box starts checked so a user who changes nothing can still submit.
        qualityStartLayout.setStartNumber(5);
        serviceStartLayout.setStartNumber(5);
        okTimeCb.setChecked(true);
        // Must follow the reads of plannedTime and finishTime above, and must run before
        // send_time_tv can be clicked, since widgetClick calls timeDialog.show() without a null
        // check.
        sendTimeDialog();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.send_time_tv:// 送达时间选择
                timeDialog.show();
                break;
            // Tapping a layout toggles its own box; turning one on clears the other, while turning
            // one off leaves the other unchanged.
            case R.id.okdishes_cb_layout:// 准时
                if (okTimeCb.isChecked()) {
                    okTimeCb.setChecked(false);
                    if (nookTimeCb.isChecked()) {
                        nookTimeCb.setChecked(true);
                    }
                } else {
                    okTimeCb.setChecked(true);
                    if (nookTimeCb.isChecked()) {
                        nookTimeCb.setChecked(false);
                    }
                }
                break;
            case R.id.nook_dishes_cb_layout:// 未准时
                if (nookTimeCb.isChecked()) {
                    nookTimeCb.setChecked(false);
                    if (okTimeCb.isChecked()) {
                        okTimeCb.setChecked(true);
                    }
                } else {
                    nookTimeCb.setChecked(true);
                    if (okTimeCb.isChecked()) {
                        okTimeCb.setChecked(false);
                    }
                }
                break;
            // The delete button carries its grid item as a tag, so removal is by item identity
            // rather than by position.
            case R.id.item_img_ib_del:
                ForumPublishContentImgsItem item = (ForumPublishContentImgsItem) v.getTag(R.id.tag_item_entity);
                removeItem(item);
                break;
        }
    }

    @Override
    public void initData() {
        // 设置一个 IntentFilter 并注册BroadcastReceiver 接收相应的广播消息
        IntentFilter intentFilter = new IntentFilter();
        // UploadImgService reports whole-task results under the first action and per-image
        // progress under the second, both through LocalBroadcastManager inside this process.
        intentFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        intentFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * 评论提交
     */
    private void commitComment() {
        closeKeyBoard();
        // isLogined also refreshes loginBean, which the forbid check and the request below read.
        if (!isNetwork() || !isLogined()) {
            return;
        }
        if (loginBean.forbid == 1) {
            ViewInject.toast(getString(R.string.toast_forbit_talk));
            return;
        }
        // Checks run in a fixed order and stop at the first failure: both scores, then text or
        // pictures, then the on-time choice.
        if (qualityStartLayout.getStartNumber() == 0) {
            ViewInject.toast("请对商品质量做出评分!");
            return;
        }
        if (serviceStartLayout.getStartNumber() == 0) {
            ViewInject.toast("请对配送服务做出评分!");
            return;
        }
        String content = orderDiscussEt.getText().toString().trim();
        // A size of one or less means only the add cell (or nothing) is present, so an empty text
        // needs at least one picture to pass.
        if (StringUtils.isBlank(content) && imgItems.size() <= 1) {
            ViewInject.toast("请输入您的评论!");
            return;
        }
        if (!okTimeCb.isChecked() && !nookTimeCb.isChecked()) {
            ViewInject.toast("请选择是否准时送达!");
            return;
        }
        // The progress dialog stays up until dispatchNetResponse either finishes the screen or
        // dismisses it on failure; with pictures it stays through the whole upload.
        showCustomProcessDialog();
        TakeAwayRequestHelper.outShopCmtSubmit(this, loginBean.id, orderBean.orderid, qualitySoce, sendScoe, content,
                "0", imgItems);
    }

    private void closeKeyBoard() {
        try {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus; the catch absorbs the
            // resulting exception so callers need not check.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去查看图片
     */
    private void gotoShowImgs(int position) {
        // Only real pictures are collected; because the add cell always sits last, a grid position
        // still indexes the same picture in this list.
        ArrayList<String> imgurls = new ArrayList<>();
        for (ForumPublishContentImgsItem imgItem : imgItems) {
            if (!StringUtils.isBlank(imgItem.getLocalPic())) {
                imgurls.add(imgItem.getLocalPic());
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgurllist", imgurls);
        startActivity(intent);
    }

    /**
     * 开始上传
     */
    private void goupload(TaskInfoEntity taskInfo) {
        // The service reads the task under this key and reports back through the broadcasts
        // msgReceiver listens for.
        Intent intent = new Intent(this, UploadImgService.class);
        intent.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", taskInfo);
        startService(intent);
    }

    /**
     * 选择图片
     */
    private void selectPhoto() {
        // The album screen fills these shared Bimp lists; clearing them first keeps an earlier
        // selection from being read back in onActivityResult.
        Bimp.selectedBitmaps.clear();
        Bimp.selectedPaths.clear();
        Bimp.selectedThumbPaths.clear();
        // The album limit is the room left in the grid: with one picture plus the add cell the
        // adapter holds 2 items, so 4 - 2 + 1 = 3 more may be chosen.
        Constant.TakePhotoImages.maxCount = MAXIMGSIZE - contentImgsGridAdapter.getItems().size() + 1;
        Intent intent = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
    }

    /**
     * 新发表的评论也需要上传图片
     *
     * @param publishId 订单ID
     * @param taskId    评论提交返回的ID
     */
    private void pulishImgs(String publishId, String taskId) {
        // Without pictures there is nothing to upload; dispatchNetResponse only calls this when
        // pictures exist.
        if (imgItems.size() > 1) {
            processDiaolog.showSuccess();
            // Kept so msgReceiver can ignore broadcasts that belong to other upload tasks.
            curtaskId = taskId;
            TaskInfoEntity taskInfoEntity = new TaskInfoEntity();
            taskInfoEntity.setStarttime(System.currentTimeMillis());
            taskInfoEntity.setTaskId(taskId);
            taskInfoEntity.setTaskSubId(publishId);
            taskInfoEntity.setTaskInfo(orderDiscussEt.getText().toString());
            taskInfoEntity.setStarttime(System.currentTimeMillis());
            taskInfoEntity.setUserId(loginBean.id);
            taskInfoEntity.setTasktype(TaskType.TAKEAWAY_ORDER.getValue());
            taskInfoEntity.setTaskStatus(0);
            // The task row is saved with status 0 before its images, and the failure dialog's
            // retry later reloads it from this table by task id, user and type.
            TaskInfoDB.getInstance(this).save(taskInfoEntity);
            // The add cell is skipped; each real picture gets a status-0 row keyed by the server
            // comment id and the takeaway task type.
            for (ForumPublishContentImgsItem imgsItem : imgItems) {
                if (StringUtils.isBlank(imgsItem.getLocalPic())) {
                    continue;
                }
                UploadImgEntity uploadImgEntity = new UploadImgEntity();
                uploadImgEntity.setLocalPic(imgsItem.getLocalPic());
                uploadImgEntity.setLocalThumbPic(imgsItem.getLocalthbPic());
                uploadImgEntity.setServerPicUrl(imgsItem.getPic());
                uploadImgEntity.setServerThumbPicUrl(imgsItem.getThbpic());
                uploadImgEntity.setPh(imgsItem.getPh());
                uploadImgEntity.setPw(imgsItem.getPw());
                uploadImgEntity.setTime(System.currentTimeMillis());
                uploadImgEntity.setRecordeId(taskId);
                uploadImgEntity.setUploadStatus(0);
                uploadImgEntity.setRecordeType(TaskType.TAKEAWAY_ORDER.getValue());
                ImgUploadDB.getInstance(this).save(uploadImgEntity);
            }
            goupload(taskInfoEntity);
        }
    }

    @Override
    public void onBackPressed() {
        // With edits present the user must confirm discarding them; otherwise back only closes the
        // screen while neither the progress dialog nor the upload-failure dialog is showing, so
        // back is ignored during an upload.
        if (isUpdateInfo()) {
            showDelDialog();
        } else if ((processDiaolog == null || !processDiaolog.isShowing())
                && (postdialog == null || !postdialog.isShowing())) {
            setResult(EVALUATION_SUCCED);
            this.finish();
        }
    }

    /**
     * 是否有信息需要更新
     */
    private boolean isUpdateInfo() {
        String content = orderDiscussEt.getText().toString().trim();
        // Edits mean either star bar moved off its default of five or some text was typed; picked
        // pictures are not counted here.
        return qualityStartLayout.getStartNumber() != 5 || serviceStartLayout.getStartNumber() != 5
                || !StringUtils.isBlank(content);
    }

    /**
     * 检测是否登录,未登录时跳转登录页
     */
    private boolean isLogined() {
        // Reads the saved user from preferences; when none is stored, the login screen opens and
        // the caller stops.
        loginBean = (LoginBean) BaseApplication.getInstance()
                .getUserPreference(BaseApplication.getInstance())
                .getObject("APP_USER_KEY");
        if (loginBean == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 点击照相
     */
    private void camera() {
        requestCameraPerssion(new PermissCallback() {
            @Override
            public void onGranted() {
                // The camera app writes the full picture to a new millisecond-named file in the
                // FileDeskAllocator directory, and its path is kept for onActivityResult.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = FileDeskAllocator.allocateFile(mContext, false);
                String picName = System.currentTimeMillis() + ".png";
                File f = new File(file, picName);
                cameraFile = f.getPath();
                Uri uri = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so a cancelled camera shot leaves the grid
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    if (cameraFile != null) {
                        BitmapParam bp = new BitmapParam();
                        // Decoding at twice the cell size bounds memory while keeping thumbnails
                        // sharp.
                        bp.setWidth(gridItmeWidth * 2);
                        bp.setHeight(gridItmeHeight * 2);
                        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(cameraFile, bp);
                        // Any rotation BitmapUtil reports for the file is applied so the saved
                        // copy displays upright.
                        int degree = BitmapUtil.readPictureDegree(cameraFile);
                        if (degree > 0) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(degree);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                    matrix, true);
                        }
                        // The rotated copy goes into the image loader's disk cache directory under
                        // a ".png" name, so writeBitmapToFile writes it as PNG.
                        String picName = System.currentTimeMillis() + ".png";
                        String folder = ImageLoaderManager.getInstance(this).getConfig().getDiskCacheDir();
                        String path = DiskLruCache.getFilePath(folder, picName);
                        try {
                            writeBitmapToFile(bitmap, path);
                            resultForImages(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        } catch (IOException e) {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        }
                        // The camera's original file is deleted whether or not the copy above was
                        // written.
                        IOUtil.deleteFile(new File(cameraFile));
                    }
                    break;
                case REQ_CUSTOM_IMAGES_CODE: // 自定义相册返回数据
                    // Reads the paths the album screen left in the shared Bimp lists, cleared
                    // earlier by selectPhoto.
                    resultForImages(Bimp.selectedPaths, Bimp.selectedThumbPaths);
                    break;
            }
        }
    }

    /**
     * 获取图片信息
     *
     * @param path
     */
    private void resultForImages(String path) {
        // A camera shot has one file, so it serves as both the picture and its thumbnail.
        ForumPublishContentImgsItem imgsItem = new ForumPublishContentImgsItem();
        imgsItem.setLocalPic(path);
        imgsItem.setLocalthbPic(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the width and height, with no pixel memory.
        BitmapFactory.decodeFile(path, options);
        imgsItem.setPw(options.outWidth);
        imgsItem.setPh(options.outHeight);

        String uid = "1001";
        loginBean = mAppcation.getLoginBean();
        if (loginBean != null) {
            uid = loginBean.id;
        }
        // The user id must parse as an integer, otherwise Integer.valueOf throws
        // NumberFormatException; when nobody is logged in the fixed "1001" is used.
        imgsItem.setPic(Util.buildPicUrl(0, Integer.valueOf(uid)));
        imgsItem.setThbpic(Util.buildThumbUrl(0, Integer.valueOf(uid)));

        // New pictures go to the front so the add cell stays last; with three pictures plus the
        // cell, adding one makes 5 items and removing index 4 drops the add cell, leaving four
        // pictures.
        imgItems.add(0, imgsItem);
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(4);
        }
        // Setting the adapter again makes the grid rebuild from the changed list.
        orderPostGridView.setAdapter(contentImgsGridAdapter);
    }

    private void resultForImages(List<String> imgPathList, List<String> imgThumbPathList) {
        if (imgPathList != null && imgThumbPathList != null) {
            // Each path is paired with the thumbnail at the same index, so the thumbnail list must
            // be at least as long as the path list.
            for (int i = 0; i < imgPathList.size(); i++) {
                String imgPath = imgPathList.get(i);
                String imgThumbPath = imgThumbPathList.get(i);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, options);
                ForumPublishContentImgsItem imgsItem = new ForumPublishContentImgsItem();
                imgsItem.setLocalPic(imgPath);
                imgsItem.setLocalthbPic(imgThumbPath);
                imgsItem.setPw(options.outWidth);
                imgsItem.setPh(options.outHeight);

                String userId = "1001";
                loginBean = mAppcation.getLoginBean();
                if (loginBean != null) {
                    userId = loginBean.id;
                }
                // The index within this batch goes into the server URLs so pictures picked
                // together get distinct names.
                imgsItem.setPic(Util.buildPicUrl(i, Integer.valueOf(userId)));
                imgsItem.setThbpic(Util.buildThumbUrl(i, Integer.valueOf(userId)));
                // Inserting each one at the front reverses the selection order in the grid.
                imgItems.add(0, imgsItem);
            }
            // One removal is enough when the album kept to maxCount: one picture plus the cell (2
            // items) plus three picks gives 5, and index 4 is then the add cell.
            if (imgItems.size() > MAXIMGSIZE) {
                imgItems.remove(MAXIMGSIZE);
            }
            orderPostGridView.setAdapter(contentImgsGridAdapter);
        }
    }

    /**
     * 删除图片,没有添加项时补回一个
     *
     * @param item
     */
    private void removeItem(ForumPublishContentImgsItem item) {
        // After a removal below four items, the blank add cell is appended again unless one is
        // already in the list, so there is at most one add cell, always last.
        imgItems.remove(item);
        if (imgItems.size() < MAXIMGSIZE) {
            boolean isAddItem = true;
            for (ForumPublishContentImgsItem imgsItem : imgItems) {
                if (StringUtils.isBlank(imgsItem.getLocalPic())) {
                    isAddItem = false;
                    break;
                }
            }
            if (isAddItem) {
                imgItems.add(new ForumPublishContentImgsItem());
            }
        }
        orderPostGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Both branches act only on broadcasts whose task id equals curtaskId and whose type is the
     * takeaway-order type, so uploads started by other screens are ignored.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem item = (UploadItem) intent
                        .getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if (curtaskId != null && curtaskId.equals(item.getTaskId())
                        && TaskType.TAKEAWAY_ORDER.getValue() == item.getType()) {
                    // Status 2 ends the task successfully and closes the screen; status 3 reports
                    // failure and offers a retry.
                    if (item.getStatus() == 2) {
                        PublishSetBean item2 = item.getBean();
                        postSuccess(item2);
                    } else if (item.getStatus() == 3) {
                        postFailure(item);
                    }
                }
            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
                UploadItem item = (UploadItem) intent
                        .getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");
                if (curtaskId != null && curtaskId.equals(item.getTaskId())
                        && TaskType.TAKEAWAY_ORDER.getValue() == item.getType()) {
                    // Status 1 carries progress for the current image; other statuses for single
                    // images are only logged.
                    if (item.getStatus() == 1) {
                        // When the list ends with the add cell, it is not counted. For example,
                        // two pictures plus the cell give allsize 2, and with one picture left
                        // the message reads "1/2".
                        int allsize = StringUtils.isBlank(imgItems.get(imgItems.size() - 1).getLocalPic())
                                ? imgItems.size() - 1 : imgItems.size();
                        processDiaolog.setProgress(item.getProcess());
                        processDiaolog.setMessage("正在上传图片" + (allsize - item.getLeftcount()) + "/" + allsize);
                        OLog.info("test", "上传图片process=" + item.getProcess());
                    } else {
                        OLog.info("test", "图片上传成功了" + item.getStatus() + "&" + item.getTasksubId());
                    }
                }
            }
        }
    };

    /**
     * 请求评论提交
     */
    private void requestCommit() {
        if (!isfinish) {
            String content = orderDiscussEt.getText().toString().trim();
            TakeAwayRequestHelper.outShopCmtSubmit(this, loginBean.id, orderBean.orderid, qualitySoce, sendScoe,
                    content, "0", imgItems);
        }
    }

    private PostProcessDialog processDiaolog;
    private String curtaskId;

    /**
     * A new dialog is built on each call and touches outside it do not close it; processDiaolog
     * always refers to the latest one.
     */
    private void showCustomProcessDialog() {
        processDiaolog = new PostProcessDialog(this);
        processDiaolog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
            }
        });
        processDiaolog.setCanceledOnTouchOutside(false);
        processDiaolog.show();
    }

    private void dismissCustomProcessDialog() {
        if (processDiaolog != null && processDiaolog.isShowing()) {
            processDiaolog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with initData, so no broadcast reaches this activity after it
        // is destroyed.
        isfinish = true;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
    }

    @Override
    protected void dispatchNetResponse(String tag, int netResultType, String result, Object dataBean) {
        super.dispatchNetResponse(tag, netResultType, result, dataBean);
        switch (netResultType) {
            // Handles the comment-submit reply; the "500" tag is the success case and any other
            // tag shows the failure toast.
            case 5649:
                if (tag.equals("500")) {
                    try {
                        // The "msg" field is itself a JSON string, parsed again to read the new
                        // comment id and the points and experience earned.
                        JSONObject j = new JSONObject(result);
                        String data = j.getString("msg");
                        JSONObject json = new JSONObject(data);
                        String id = json.optString("id");
                        int jifen = json.getInt("add_jifen");
                        int add_empiric = json.getInt("add_empiric");
                        StringBuilder builder = new StringBuilder();
                        // Builds the toast text, for example "获得5积分2经验" when both rewards are
                        // positive, or the plain success text when neither is.
                        if (jifen > 0 || add_empiric > 0) {
                            builder.append("获得");
                            if (jifen > 0) {
                                builder.append(jifen + "积分");
                            }
                            if (add_empiric > 0) {
                                builder.append(add_empiric + "经验");
                            }
                        } else {
                            builder.append("评论成功!");
                        }
                        // With pictures the screen stays open and the upload path takes over, and
                        // the reward toast is not shown; without them it toasts, sets the success
                        // result and finishes.
                        if (imgItems.size() > 1) {
                            pulishImgs(orderBean.orderid, id);
                        } else {
                            ViewInject.toast(builder.toString());
                            setResult(EVALUATION_SUCCED);
                            TakeAwayOrderEvaluationActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        dismissCustomProcessDialog();
                        ViewInject.toast("评论失败");
                    }
                } else {
                    dismissCustomProcessDialog();
                    ViewInject.toast("评论失败");
                }
                break;
        }
    }

    /**
     * Called on a status-2 task broadcast; the caller receives EVALUATION_SUCCED.
     */
    private void postSuccess(PublishSetBean setBean) {
        dismissCustomProcessDialog();
        setResult(EVALUATION_SUCCED);
        TakeAwayOrderEvaluationActivity.this.finish();
    }

    /**
     * 上传失败
     */
    private void postFailure(UploadItem item) {
        // The progress dialog is closed first so the retry dialog is not hidden behind it.
        dismissCustomProcessDialog();
        showPostFailureDialog(item);
    }

    private Dialog dialog;
    private Dialog postdialog = null;

    /**
     * 放弃编辑dialog
     */
    private void showDelDialog() {
        // Any earlier confirm dialog is closed before a new one replaces the field, so only one
        // shows at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.ComfirmDialog.showConfirm(mContext, new DialogCallBack() {
            @Override
            public void onConfirm() {
                // Confirm discards the edits and still returns EVALUATION_SUCCED to the caller.
                dialog.dismiss();
                setResult(EVALUATION_SUCCED);
                TakeAwayOrderEvaluationActivity.this.finish();
            }
        }, new DialogCallBack() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
    }

    private void showPostFailureDialog(final UploadItem item) {
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }
        postdialog = DialogUtils.ComfirmDialog.showRetry(mContext, new DialogCallBack() {
            @Override
            public void onConfirm() {
                // Retry only acts when the network is available; otherwise the dialog stays open.
                if (isNetwork()) {
                    postdialog.dismiss();
                    showCustomProcessDialog();
                    processDiaolog.showSuccess();
                    // Reloads the task saved by pulishImgs and restarts the service with it; the
                    // image rows saved alongside it are left in place.
                    TaskInfoEntity taskInfoEntity = TaskInfoDB.getInstance(TakeAwayOrderEvaluationActivity.this)
                            .queryObjByTaskId(item.getTaskId(), item.getUserId(), item.getType());
                    goupload(taskInfoEntity);
                }
            }
        }, new DialogCallBack() {
            @Override
            public void onConfirm() {
                // Giving up closes the screen without setting a result code.
                postdialog.dismiss();
                TakeAwayOrderEvaluationActivity.this.finish();
            }

        });
        // Back is swallowed so the user must choose retry or give up.
        postdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //这里由于BACK为系统内置按键，故我们在此将其拦截重写
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private boolean writeBitmapToFile(Bitmap bitmap, String filename) throws IOException {
        // A null bitmap writes nothing and returns false.
        if (null == bitmap) {
            return false;
        }
        boolean result = false;
        OutputStream outputStream = null;
        try {
            // The stream is closed in the finally block even when compress throws.
            outputStream = new BufferedOutputStream(new FileOutputStream(filename), 8 * 1024);

            int startFileName = filename.lastIndexOf("/") + 1;
            // The format comes from the file name after the last '/', ignoring case: "123.png"
            // becomes "123.PNG" and is written as PNG, any name without "PNG" as JPEG.
            CompressFormat ft = filename.substring(startFileName).toUpperCase().contains("PNG")
                    ? CompressFormat.PNG : CompressFormat.JPEG;
            // Quality 100; PNG ignores it, JPEG keeps the highest quality.
            result = bitmap.compress(ft, 100, outputStream);
        } finally {
            if (null != outputStream) {
                outputStream.close();
            }
        }
        return result;
    }

    /**
     * 弹出选择图片选择PopupWindow
     */
    private void showAddPicPop() {
        // The popup covers the whole screen; its cancel and dismiss views close it, while camera
        // and gallery start their flows and then close it.
        View view = LayoutInflater.from(this).inflate(R.layout.takeaway_select_image_popup, null);
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout l = (LinearLayout) view.findViewById(R.id.select_layout);
        // Shows the popup at once and animates its selection panel; orderDiscussEt only supplies
        // the window to attach to.
        setPopupwindParams(mPopupWindow, l);
        view.findViewById(R.id.tv_cancel).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.tv_camera).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.tv_gallery).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.tv_dismiss).setOnClickListener(popOnclickListener);
    }

    private View.OnClickListener popOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel: // 取消
                    dismissPopupWindow();
                    break;
                case R.id.tv_camera:// 拍照
                    // Camera permission is requested asynchronously, so the popup closes before
                    // the capture screen appears.
                    camera();
                    dismissPopupWindow();
                    break;
                case R.id.tv_dismiss: // 消失
                    dismissPopupWindow();
                    break;
                case R.id.tv_gallery:
                    selectPhoto();
                    dismissPopupWindow();
                    break;
            }
        }

    };

    /**
     * pop是否存在
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Cleared so the next showAddPicPop builds a fresh popup.
            mPopupWindow = null;
        }
    }

    /**
     * 给popupwindow添加弹入弹出效果
     */
    private void setPopupwindParams(PopupWindow mPopupWindow, LinearLayout l) {
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can close the popup.
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.Popup_animation);
        mPopupWindow.showAtLocation(orderDiscussEt, Gravity.BOTTOM, 0, 0);
        // Slides the panel up from one panel height below to its resting place over 300 ms and
        // keeps the final position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        l.startAnimation(animation);
    }

    /**
     * 选择送达时间弹出dialog
     */
    private void sendTimeDialog() {
        List<String> timeList = new ArrayList<>();
        // Without both times the choice list stays empty, the label keeps its layout text, and the
        // dialog opens with no entries.
        if (!TextUtils.isEmpty(plannedTime) && !TextUtils.isEmpty(finishTime)) {
            List<String> mList = DateUtils.getDateRange(plannedTime, finishTime);
            if (mList != null) {
                timeList.addAll(mList);
            }
        }
        // The first date in the range is shown as the default delivery time.
        if (timeList.size() > 0) {
            sendTimeTv.setText(Html.fromHtml(
                    Util.formatText("送达时间: ", timeList.get(0), getResources().getColor(R.color.c7_3))));
        }
        timeDialog = new SendTimeDialog(this, timeList, 0);
        timeDialog.setCallback(new SendTimeDialog.SelectTimeCallBack() {
            @Override
            public void onTimeSelected(String seltime, int sendType) {
                // Choosing a delivery time marks the order as late and clears the on-time box,
                // keeping the two boxes exclusive.
                nookTimeCb.setChecked(true);
                if (okTimeCb.isChecked()) {
                    okTimeCb.setChecked(false);
                }
                sendTimeTv.setText(Html
                        .fromHtml(Util.formatText("送达时间: ", seltime, getResources().getColor(R.color.c7_3))));
                if (timeDialog != null && timeDialog.isShowing()) {
                    timeDialog.dismiss();
                }
            }
        });
    }
}
