/*
 * Lets a logged-in user post a text comment with one to four images for the product and term
 * passed in the launching intent. The images come from a gallery picker or the camera and sit in a
 * grid whose last tile is an empty "add" placeholder. Submitting sends the text through
 * OneShoppingRequestHelper and waits for the response in dispatchNetResponse. If that response
 * carries a new id, the task and each image are saved to TaskInfoDB and ImgUploadDB and
 * UploadImgService is started. Local broadcasts from that service, filtered by curtaskId, then
 * drive the progress dialog and end in either a RESULT_OK finish or a retry dialog.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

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
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneShoppingPublishCommentActivity extends BaseActivity {

    /**
     * Cap on the size of imgItems, counting the placeholder tile. When a fourth image is added,
     * the placeholder is pushed past index 3 and removed, so the grid holds at most four images.
     */
    private static final int MAXIMGSIZE = 4;

    public static final String KEY_PROID = "KEY_PROID";
    public static final String KEY_TERMID = "KEY_TERMID";
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;            //选择自定义相册
    public static final int REQ_SHOWIMG_CODE = 1003;
    @BindView(id = R.id.index_oneshopping_cmt_gridview)
    private IGridView imgGridView;
    @BindView(id = R.id.index_oneshopping_cmt_title)
    private EditText contentET;

    private ForumPublishContentImgsGridAdapter contentImgsGridAdapter;
    /**
     * Grid backing list. Selected images are inserted at index 0, so any item with an empty local
     * path (the add tile) stays last. Several methods rely on this, reading "size greater than 1"
     * as "has at least one image".
     */
    private List<ForumPublishContentImgsItem> imgItems = new ArrayList<ForumPublishContentImgsItem>();
    /**
     * Path given to the camera as its output file in camera(). onActivityResult reads it back when
     * REQUEST_CODE_CAMERA returns.
     */
    private String cameraFile;

    /**
     * Set in initParams to a quarter of the screen width after 40dp is subtracted. The grid uses
     * it as a square cell size, and the camera decode uses twice this size.
     */
    private int gridItmeWidth;
    private int gridItmeHeight;

    /**
     * Both ids are read from the launching intent and sent back unchanged in the result bundle on
     * success.
     */
    private String proId = null;
    private String termId = null;
    private LoginBean loginBean;
    /**
     * Id returned by the server for the new post. The broadcast receiver ignores upload events
     * whose task id differs, and ignores all events while this is still null.
     */
    private String curtaskId;//上传图片回调

    /**
     * Created afresh by showCustomProcessDialog on each submit or retry. pulishImgs and the
     * receiver assume it already exists.
     */
    private PostProcessDialog processDiaolog;

    /**
     * Set in onDestroy so that a late JumpToSortActivity call neither toasts nor finishes a
     * destroyed activity.
     */
    private boolean isfinish;

    /**
     * Points and experience parsed from the publish response. JumpToSortActivity reads them only
     * to build its toast.
     */
    private int addJifen = 0;
    private int empiric = 0;

    int ptcsize = 0;
    int psize = 0;

    /**
     * Nulled after dismissal, so dismissPopupWindow is a no-op until showAddPicPop creates a new
     * window.
     */
    private PopupWindow mPopupWindow;

    private Dialog dialog;

    /**
     * Retry dialog shown when an upload fails. While it is showing, onBackPressed will not finish
     * the activity.
     */
    private Dialog postdialog = null;

    /**
     * Each branch closes the popup. The gallery and camera branches launch their activity first,
     * so the popup is dismissed after the launch call.
     */
    private View.OnClickListener popOnclickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_ptc_img_cancel:
                    dismissPopupWindow();
                    break;
                case R.id.pop_ptc_img_selimg:
                    selectPhoto();
                    dismissPopupWindow();
                    break;
                case R.id.pop_ptc_img_takephoto:
                    camera();
                    dismissPopupWindow();
                    break;
                case R.id.pop_ptc_img_bg:
                    dismissPopupWindow();
                    break;
            }
        }
    };

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_one_publish_comment);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	/**
	 * Registers msgReceiver for the two upload-service actions. onDestroy unregisters it, so
	 * broadcasts are only handled while this activity is alive.
	 */
	@Override
	public void initData() {
		super.initData();
        initParams();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        iFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, iFilter);
	}

	/**
	 * Handles the delete button inside a grid cell, which the adapter reports through the listener
	 * set in initGridView. The item to delete is read from the view's tag_item_entity tag.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
        switch (v.getId()) {
            case R.id.item_img_ib_del:
                ForumPublishContentImgsItem item = (ForumPublishContentImgsItem)v.getTag(R.id.tag_item_entity);
                removeItem(item);
                break;
            default:
                break;
        }
	}

    /**
     * With text or images present, asks for confirmation before leaving. Otherwise the activity
     * finishes only when neither the progress dialog nor the retry dialog is showing, so Back is
     * ignored during an upload.
     */
    @Override
    public void onBackPressed() {
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            if (!(processDiaolog != null && processDiaolog.isShowing())
                    && !(postdialog != null && postdialog.isShowing())) {
                finish();
                System.gc();
            }
        }
        return;
    }

    /**
     * Results arrive only with RESULT_OK. The gallery result is read from the static Bimp lists
     * that selectPhoto cleared before launching the picker.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CUSTOM_IMAGES_CODE:
                    resultForImages(Bimp.localPaths, Bimp.thumbPaths);
                    break;
                case REQUEST_CODE_CAMERA:
                    if(null != cameraFile){
                        BitmapParam param = new BitmapParam();
                        // Decodes at twice the grid cell size. For example, a 240px cell requests
                        // 480x480, which keeps the copy small compared with the full camera file.
                        param.setWidth(gridItmeWidth * 2);
                        param.setHeight(gridItmeHeight * 2);
                        Bitmap bitmap = BitmapUtil.decodeBitmap(cameraFile, param);
                        // When the reported degree is positive, the bitmap is redrawn through a
                        // rotation matrix so the stored copy is upright.
                        int degree = BitmapUtil.getRotateDegree(cameraFile);
                        if (degree > 0) {
                            Matrix m = new Matrix();
                            m.setRotate(degree);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), m, true);
                        }
                        // The name ends in ".png", so writeBitmapToFile chooses PNG compression
                        // for this copy in the image disk cache.
                        String uuidfilename = System.currentTimeMillis() + ".png";
                        ImageLoaderManager localLoaderManager = ImageLoaderManager.getInstance(this);
                        DiskLruCache diskLruCache = localLoaderManager.getDiskLruCache();
                        String path = DiskLruCache.createFilePath(diskLruCache.getCacheDir(), uuidfilename);
                        try {
                            // Only a successful write adds the image to the grid. A write
                            // exception is printed and the grid stays unchanged.
                            if (writeBitmapToFile(bitmap, path)) {
                                resultForImages(path);
                                // The full-size camera file is deleted once the copy is written;
                                // only the cache copy is kept.
                                IOUtil.deleteFile(new File(cameraFile));
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only action 5397, the publish request, is handled. The base progress dialog is cancelled
     * first in every case.
     */
    @Override
    protected void dispatchNetResponse(String method, int action, String response, Object extra) {
        switch (action) {
            case 5397:
                cancelProgressDialog();
                // A method of "500" takes the branch that parses the post id and bonuses. Any
                // other value dismisses the custom dialog and toasts the response's msg field.
                if("500".equals(method)){
                    String msg = null;
                    try {
                        msg = new JSONObject(response).optString("msg");
                        // The msg field itself holds a JSON object in this branch. A msg that does
                        // not start with "{" is not parsed, and nothing further happens.
                        if(null != msg && msg.startsWith("{")){
                            JSONObject job = new JSONObject(msg);
                            String addJifenstr = job.optString("add_jifen");
                            int tid = job.optInt("id");
                            empiric = job.optInt("add_empiric");
                            // add_jifen is a string. For example, "5" gives addJifen 5, while "",
                            // "0" or a negative value gives 0.
                            if (!StringUtils.isEmpty(addJifenstr) && Integer.valueOf(addJifenstr) > 0) {
                                addJifen = Integer.valueOf(addJifenstr);
                            } else {
                                addJifen = 0;
                            }
                            // More than one grid item means at least one image, so the images are
                            // queued for upload under the new id. Otherwise the post is already
                            // complete.
                            if (imgItems.size() > 1) {
                                pulishImgs(termId, String.valueOf(tid));
                            } else {
                                dismissCustomProcessDialog();
                                JumpToSortActivity();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    dismissCustomProcessDialog();
                    try {
                        JSONObject job = new JSONObject(response);
                        ViewInject.toast( job.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cancelProgressDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提示发帖结果并返回
     */
    private void JumpToSortActivity() {
        // Builds the toast from the points and experience values when either is positive, and uses
        // the plain success string otherwise. It then returns the same bundle as postSuccess.
        if (!isfinish) {
            StringBuilder sb = new StringBuilder();
            sb.append("\u53d1\u5e16\u6210\u529f,");
            if (addJifen > 0) {
                sb.append("\u83b7\u5f97").append(addJifen).append("\u4e2a").append(Constant.TypeLable.jifenName);
            }
            if (empiric > 0) {
                sb.append("\u589e\u52a0").append(empiric).append("\u7ecf\u9a8c");
            }
            if (addJifen > 0 || empiric > 0) {
                ViewInject.toast(sb.toString());
            } else {
                ViewInject.toast(getString(R.string.publish_success));
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PROID, proId);
            bundle.putString(KEY_TERMID, termId);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, before the receiver is unregistered.
        isfinish = true;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
    }

    private void initParams() {
        proId = getIntent().getStringExtra(OneShoppingPublishCommentActivity.KEY_PROID);
        termId = getIntent().getStringExtra(OneShoppingPublishCommentActivity.KEY_TERMID);

        // Example: a 1080px-wide screen at density 3 subtracts 120px for 40dp, giving (1080 - 120)
        // / 4 = 240px for each square cell.
        gridItmeWidth = (DensityUtils.getScreenWidth(mContext) - Util.dip2px(this, 40.0F)) / 4;
        gridItmeHeight = gridItmeWidth;

    }

	private void initTitleBar() {
		// 设置标题栏
        PublicTitleBarBuilder builder = TitleBarUtils.initOneShoppingCommentTitleBar(mActivity);
        // Right button submits the comment. Left button mirrors onBackPressed but does not check
        // whether a dialog is showing.
        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

            @Override
            public void onClick(View v, Object... args) {
                // 提交信息
                commitComment();
            }
        });
        builder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

            @Override
            public void onClick(View v, Object... args) {
                if (isUpdateInfo()) {
                    showDelDialog();
                } else {
                    finish();
                }
            }
        });
	}

    /**
     * 初始化views
     *
     */
    private void initViews() {
        initGridView();
    }

    private void initGridView() {
        // Seeds the list with one empty item, which becomes the add tile at the end of the grid.
        imgItems.add(new ForumPublishContentImgsItem());
        contentImgsGridAdapter = new ForumPublishContentImgsGridAdapter(this, imgItems, new BitmapParam(gridItmeWidth, gridItmeWidth));
        contentImgsGridAdapter.setOnDelClickListener(this);
        imgGridView.setAdapter(contentImgsGridAdapter);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeKeyBoard();
                ForumPublishContentImgsItem item = contentImgsGridAdapter.getItems().get(position);
                // An empty local path marks the placeholder, which opens the add-picture popup.
                // Any other tile opens the preview.
                if (StringUtils.isEmpty(item.getLocalPic())) {   //添加图片
                    showAddPicPop();
                } else {
                    gotoShowImgs(position);
                }
            }
        });
    }

    /**
     * Only the image items are collected. Since the placeholder is always last, the grid position
     * clicked is also the index into this list.
     */
    private void gotoShowImgs(int position) {
        ArrayList<String> imgurls = new ArrayList<String>();
        for (ForumPublishContentImgsItem item : imgItems) {
            if (!StringUtils.isEmpty(item.getLocalPic())) {
                imgurls.add(item.getLocalPic());
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgurllist", imgurls);
        startActivity(intent);
    }

    /**
     * feedid receives termId and curtaskId receives the server's post id. The post id is stored so
     * the receiver can match service broadcasts.
     */
    private void pulishImgs(String feedid, String curtaskId) {
        if (imgItems.size() > 1) {
            // Relies on processDiaolog created in commitComment. loginBean, set by isLogined,
            // supplies the user id below.
            processDiaolog.showSuccess();
            this.curtaskId = curtaskId;
            TaskInfoEntity entity = new TaskInfoEntity();
            entity.setStarttime(System.currentTimeMillis());
            entity.setTaskId(curtaskId);//回复帖子id
            entity.setTaskInfo(contentET.getText().toString());//评论内容
            entity.setTaskSubId(feedid);
            entity.setStarttime(System.currentTimeMillis());
            entity.setUserId(loginBean.id);
            entity.setTasktype(TaskType.ONESHOP.getValue());
            entity.setTaskStatus(0);
            // Saves the task with status 0 before its images. UploadImgService is then started
            // with this entity, and its images share the post id as recordeId.
            TaskInfoDB.getInstance(this).save(entity);
            // The placeholder has no local path and is skipped, so one UploadImgEntity is saved
            // per real image. It carries the server URLs computed when the image was added.
            for (ForumPublishContentImgsItem item : imgItems) {
                if (!StringUtils.isEmpty(item.getLocalPic())) {
                    UploadImgEntity imgEntity = new UploadImgEntity();
                    imgEntity.setLocalPic(item.getLocalPic());
                    imgEntity.setLocalThumbPic(item.getLocalthbPic());
                    imgEntity.setServerPicUrl(item.getPic());
                    imgEntity.setServerThumbPicUrl(item.getThbpic());
                    imgEntity.setPh(item.getPh());
                    imgEntity.setPw(item.getPw());
                    imgEntity.setTime(System.currentTimeMillis());
                    imgEntity.setRecordeId(curtaskId);//回复帖子id
                    imgEntity.setUploadStatus(0);
                    imgEntity.setRecordeType(TaskType.ONESHOP.getValue());
                    ImgUploadDB.getInstance(this).save(imgEntity);
                }
            }
            goupload(entity);
        }
    }

    /**
     * Used both for the first upload and for a retry. The task entity travels in the intent extra
     * under the service's task-id key.
     */
    private void goupload(TaskInfoEntity entity) {
        Intent intent = new Intent(this, UploadImgService.class);
        intent.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", entity);
        startService(intent);
    }

    /**
     * Handles two broadcast kinds, both filtered by curtaskId and the ONESHOP type. Task events
     * end the flow: status 2 means success and status 3 means failure. Image events with status 1
     * update the progress dialog.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if (curtaskId != null && curtaskId.equals(item.getTaskId()) && TaskType.ONESHOP.getValue() == item.getType()) {
                    if (item.getStatus() == 2) {//提交成功
                        postSuccess(item.getBean());
                    } else if (item.getStatus() == 3) {
                        postFailure(item);
                    }
                }
            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");
                if (curtaskId != null && curtaskId.equals(item.getTaskId()) && TaskType.ONESHOP.getValue() == item.getType()) {
                    if (item.getStatus() == 1) {
                        int total = 0;
                        // Counts only real images: when the last item is the empty placeholder, it
                        // is excluded. For example, three images plus the placeholder with
                        // leftcount 2 shows "1/3".
                        if (StringUtils.isEmpty(imgItems.get(imgItems.size() - 1).getLocalPic())) {
                            total = imgItems.size() - 1;
                        } else {
                            total = imgItems.size();
                        }
                        processDiaolog.setProgress(item.getProcess());
                        processDiaolog.setMessage("\u6b63\u5728\u4e0a\u4f20\u56fe\u7247" + (total - item.getLeftcount()) + "/" + total);
                        OLog.debug("test", "\u4e0a\u4f20\u56fe\u7247process=" + item.getProcess());
                    } else {
                        OLog.debug("test", "\u56fe\u7247\u4e0a\u4f20\u6210\u529f\u4e86" + item.getStatus() + "&" + item.getTasksubId());
                    }
                }
            }
        }
    };

    /**
     * The returned bean is not read here. The activity returns RESULT_OK with the product and term
     * ids and finishes.
     */
    private void postSuccess(PublishSetBean bean) {
        dismissCustomProcessDialog();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(OneShoppingPublishCommentActivity.KEY_PROID, proId);
        bundle.putString(OneShoppingPublishCommentActivity.KEY_TERMID, termId);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Closes the progress dialog first, so the retry dialog is the only one showing.
     */
    private void postFailure(UploadItem item) {
        dismissCustomProcessDialog();
        showPostFailureDialog(item);
    }


    /**
     * 关闭键盘
     */
    private void closeKeyBoard() {
        // If no view has focus, getCurrentFocus returns null and the resulting exception is caught
        // and printed.
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(OneShoppingPublishCommentActivity.this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否已登陆
     *
     * @return
     */
    private boolean isLogined() {
        // Also refreshes the loginBean field, which commitComment and pulishImgs read afterwards.
        // A missing user opens LoginActivity and stops the submit.
        loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
        if (null == loginBean) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 提交晒单
     *
     */
    private void commitComment() {
        // Checks run in order: network, login, the forbid flag, then content. Each failing check
        // returns before any dialog or request is made.
        closeKeyBoard();

        if (!isNetwork()) {
            return;
        }
        if (!isLogined()) {
            return;
        }
        if (loginBean.forbid == 1) {
            ViewInject.toast(getString(R.string.publish_flog));
            return;
        }

        // Requires trimmed text and more than one grid item, meaning at least one image besides
        // the placeholder.
        if (StringUtils.isEmpty(contentET.getText().toString().trim()) || contentImgsGridAdapter.getItems().size() <= 1) {
            ViewInject.toast("\u8bf7\u8f93\u5165\u6652\u5355\u5185\u5bb9\u5e76\u4e14\u6dfb\u52a0\u56fe\u7247!");
            return;
        }
        showCustomProcessDialog();
        // 提交晒单内容
        requestCommit();
    }


	/**
     * 请求提交
     */
    private void requestCommit() {
        String content = contentET.getText().toString().trim();
        OneShoppingRequestHelper.publishOneShoppingCmt(this, loginBean.id, proId, termId, content, imgItems);
    }

    /**
     * Shows the popup full-screen at the bottom of contentET with a transparent background, then
     * animates the inner panel.
     */
    private void setPopupwindParams(PopupWindow popwnd, LinearLayout ll) {
        // 设置popuwnd的一些属性
        popwnd.setFocusable(true);
        popwnd.setOutsideTouchable(true);
        popwnd.setBackgroundDrawable(new PaintDrawable(0));
        // 设置popuwindow弹出窗体的动画效果
        popwnd.setAnimationStyle(R.style.AnimationFade);
        popwnd.showAtLocation(contentET, Gravity.BOTTOM, 0, 0);
        // The panel slides from one of its own heights below its position up to its resting place
        // over 300 ms. fillAfter keeps it at the end position.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(300);
        ta.setFillAfter(true);
        ll.startAnimation(ta);
    }

    /**
     * A new window is inflated on each call. The full-screen background, cancel, gallery and
     * camera views all share popOnclickListener.
     */
    private void showAddPicPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_ptc_img, null);
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.pop_ptc_img_ll);
        setPopupwindParams(mPopupWindow, ll);
        contentView.findViewById(R.id.pop_ptc_img_cancel).setOnClickListener(popOnclickListener);
        contentView.findViewById(R.id.pop_ptc_img_bg).setOnClickListener(popOnclickListener);
        contentView.findViewById(R.id.pop_ptc_img_selimg).setOnClickListener(popOnclickListener);
        contentView.findViewById(R.id.pop_ptc_img_takephoto).setOnClickListener(popOnclickListener);
    }

    /**
     * 删除图片
     */
    private void removeItem(ForumPublishContentImgsItem item) {
        // After the removal, a placeholder is appended only if the list is below the cap and has
        // no empty item yet. For example, deleting one of four images leaves three images and
        // brings back the add tile.
        imgItems.remove(item);
        if (imgItems.size() < MAXIMGSIZE) {
            boolean addNew = true;
            for (ForumPublishContentImgsItem tt : imgItems) {
                if (StringUtils.isEmpty(tt.getLocalPic())) {
                    addNew = false;
                    break;
                }
            }
            if (addNew) {
                ForumPublishContentImgsItem imgsItem = new ForumPublishContentImgsItem();
                imgItems.add(imgsItem);
            }
        }
        // Resetting the adapter redraws the grid from the changed imgItems list.
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    private void dismissPopupWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 照相
     */
    private void camera() {
        // The capture intent is built only after the camera permission is granted. A denied
        // request does nothing.
        requestCameraPerssion(new PermissCallback() {
            @Override
            public void onGranted() {
                Intent I = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File fold = FileDeskAllocator.allocateDir(mContext, false);
                String picName = System.currentTimeMillis() + ".png";
                File top = new File(fold, picName);
                // Stored before launching the camera so that onActivityResult can find the file
                // the camera writes.
                cameraFile = top.getPath();
                I.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(top));
                startActivityForResult(I, REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 图库
     */
    private void selectPhoto() {
        // The picker returns its selection through the static Bimp lists, so they are emptied
        // before each launch.
        Bimp.selectedImages.clear();
        Bimp.localPaths.clear();
        Bimp.thumbPaths.clear();
        // Free slots equal the cap minus current items, plus one for the placeholder. For example,
        // one image plus the placeholder gives 4 - 2 + 1 = 3.
        Constant.TakePhotoImages.maxCount = MAXIMGSIZE - contentImgsGridAdapter.getItems().size() + 1;
        Intent inn = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(inn, REQ_CUSTOM_IMAGES_CODE);
    }

    /**
     * Pairs localpaths[i] with thbpaths[i], so the thumb list must be at least as long as the
     * local list. Either list being null adds nothing.
     */
    private void resultForImages(List<String> localpaths, List<String> thbpaths) {
        if (localpaths == null || thbpaths == null) {
            return;
        }
        // Only the image bounds are decoded, to record its pixel width and height without loading
        // the pixels.
        for (int i = 0; i < localpaths.size(); i++) {
            ForumPublishContentImgsItem item = null;
            String local = localpaths.get(i);
            String thbpic = thbpaths.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(local, options);
            item = new ForumPublishContentImgsItem();
            item.setLocalPic(local);
            item.setLocalthbPic(thbpic);
            item.setPw(options.outWidth);
            item.setPh(options.outHeight);
            // The server URLs are built from the index and the user id parsed as an integer. The
            // literal fallback is used when no login bean is available.
            String imgurl = "1001";
            loginBean = mAppcation.getLoginBean();
            if (loginBean != null) {
                imgurl = loginBean.id;
            }
            item.setPic(Util.getPicUrl(i, Integer.valueOf(imgurl)));
            item.setThbpic(Util.getThumbPicUrl(i, Integer.valueOf(imgurl)));
            // Inserting at the front reverses the picked order and keeps the placeholder last.
            imgItems.add(0, item);
        }
        // Only one item is removed. The picker's maxCount keeps the list at or below five, so the
        // item removed is the one at index four, which is the placeholder when the grid fills.
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        // 添加图片
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Camera variant: the same path serves as both image and thumbnail, and the index passed for
     * the server URLs is always 0.
     */
    private void resultForImages(String local) {
        ForumPublishContentImgsItem item = null;
        item = new ForumPublishContentImgsItem();
        item.setLocalPic(local);
        item.setLocalthbPic(local);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(local, options);
        item.setPw(options.outWidth);
        item.setPh(options.outHeight);
        String imgurl = "1001";
        loginBean = mAppcation.getLoginBean();
        if (loginBean != null) {
            imgurl = loginBean.id;
        }
        item.setPic(Util.getPicUrl(0, Integer.valueOf(imgurl)));
        item.setThbpic(Util.getThumbPicUrl(0, Integer.valueOf(imgurl)));
        imgItems.add(0, item);
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        // 添加图片
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Replaces any earlier reference with a new dialog, and touches outside it do not close it.
     */
    private void showCustomProcessDialog() {
        processDiaolog = new PostProcessDialog(this);
        processDiaolog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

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


    /**
     * Returns true when there is trimmed text or at least one image, meaning anything beyond the
     * lone placeholder.
     */
    private boolean isUpdateInfo() {
        return !StringUtils.isEmpty(contentET.getText().toString().trim())
                || contentImgsGridAdapter.getItems().size() > 1 ? true : false;
    }

    /**
     * Any confirmation dialog already showing is closed first. Confirming finishes the activity,
     * and cancelling only closes the dialog.
     */
    private void showDelDialog() {
        Context context = mContext;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.ComfirmDialog.showExitDialog(context, new DialogCallBack() {
            @Override
            public void onCallBack() {
                dialog.dismiss();
                OneShoppingPublishCommentActivity.this.finish();
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 发帖失败弹出框
     */
    private void showPostFailureDialog(final UploadItem item) {
        // Any retry dialog already showing is closed before a new one is created for the failed
        // item.
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }
        postdialog = DialogUtils.ComfirmDialog.showRepostDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {
                // Without a network the retry does nothing and the dialog stays open. With one, it
                // re-reads the saved task by id, user and type and restarts the service.
                if (isNetwork()) {
                    postdialog.dismiss();
                    showCustomProcessDialog();
                    processDiaolog.showSuccess();
                    TaskInfoEntity entity = TaskInfoDB.getInstance(OneShoppingPublishCommentActivity.this).queryObjByTaskId(item.getTaskId(), item.getUserId(), item.getType());
                    goupload(entity);
                }
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                postdialog.dismiss();
                OneShoppingPublishCommentActivity.this.finish();
            }
        });

        // Consumes the Back key, so this dialog closes only through one of its two buttons.
        postdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Returns false without writing for a null bitmap. Otherwise it returns the compress result,
     * and the stream is closed in finally even if compress fails.
     */
    private boolean writeBitmapToFile(Bitmap bitmap, String filePath)
            throws IOException {
        if (bitmap == null) {   //没有图片不压缩
            return false;
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
            // Takes the part after the last "/", then checks its uppercase form for "PNG". For
            // example, "123.png" is written as PNG, and any name without those letters is written
            // as JPEG at quality 100.
            String suffix = filePath.substring(filePath.lastIndexOf("/") + 1);//提取文件名
            boolean isJpg = !suffix.toUpperCase().contains("PNG");
            if (isJpg) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }


}
