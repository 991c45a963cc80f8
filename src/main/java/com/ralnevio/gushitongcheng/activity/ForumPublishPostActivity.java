/*
 * Runs the screen for writing a forum post: a title, body text, up to nine images from the gallery
 * or camera, a category, and agreement to the service terms. Publishing sends a create request
 * first. When the reply carries a post id and images are attached, that id becomes an upload task
 * stored in TaskInfoDB and ImgUploadDB, and UploadImgService is started. Local broadcasts from
 * that service drive the progress dialog and end in success (the page closes) or a retry dialog.
 * The receiver is registered in initData and unregistered in onDestroy, and imgItems is the image
 * list shared by the grid, the pickers and the upload step.
 */
package com.ralnevio.gushitongcheng.activity;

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
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.ForumPublishSortAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPublishContentImgsGridAdapter;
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
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.utils.Bimp;
import com.ralnevio.gushitongcheng.utils.BitmapUtil;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IOUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.AsyncImageView;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.dialog.PostProcessDialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumPublishPostActivity extends BaseActivity implements TextWatcher {

    /**
     * Intent extra key for a category chosen by the caller; when it is present, initViews hides
     * the category picker row.
     */
    public static final String KEY_OBJ = "forumSortEntity";
    /**
     * Request code used when opening ShowImagesActivity; onActivityResult has no branch for it, so
     * its result falls into the default case.
     */
    public static final int REQ_SHOWIMG_CODE = 1003;
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    /**
     * Upper bound on imgItems entries, counting the blank add cell; with nine real images the
     * blank cell is dropped.
     */
    private static final int MAXIMGSIZE = 9;

    @BindView(id = R.id.et_title)
    private EditText et_title;
    @BindView(id = R.id.et_content)
    private EditText et_content;

    @BindView(id = R.id.iv_topic_image_list)
    private IGridView imgGridView;
    private ForumPublishContentImgsGridAdapter imgGridAdapter;
    /**
     * Images are stored newest first, and an item with a blank local path stands for the add cell
     * at the end of the list.
     */
    private List<ForumPublishContentImgsItem> imgItems = new ArrayList();

    private PopupWindow mPopupWindow;
    private LinearLayout ll_pop;
    @BindView(id = R.id.tv_sort)
    private TextView tv_sort;
    private List<AppForumCategoryEntity> forumSorts;
    /**
     * Index into forumSorts of the last category picked; it starts at 0, so the picker highlights
     * the first entry until the user chooses one.
     */
    private int selectedPos;
    @BindView(id = R.id.cbox_service_contract)
    private CheckBox mServiceCheckBox;
    @BindView(id = R.id.tv_publish_post_server_info_btn, click = true)
    private TextView mServeInfoTv;
    @BindView(id = R.id.ly_sort, click = true)
    private LinearLayout mCategoryLy;

    /**
     * Grid cell size in pixels, set in initParams before initGridView uses it to size thumbnails.
     */
    private int gridItmeWidth;
    private int gridItmeHeight;
    private LoginBean loginBean;

    private String title;
    private String content;
    /**
     * Post id returned by the create request, set in pulishImgs; until it is set, every upload
     * broadcast is ignored, and afterwards only broadcasts with a matching task id are handled.
     */
    private String curtaskId;
    /**
     * Guards against double submission: it is cleared once validation passes and set back to true
     * when the create request fails.
     */
    private boolean isToPublish = true;
    private boolean issend = true;
    private AppForumCategoryEntity forumSort;
    /**
     * Path the camera app is told to write to; onActivityResult reads the photo back from it.
     */
    private String cameraFile;
    /**
     * Reward counts parsed from the create response and shown by JumpToSortActivity.
     */
    private int addJifen = 0;
    private int empiric = 0;
    private Dialog dialog = null;
    /**
     * Retry dialog shown when the background upload fails.
     */
    private Dialog postdialog = null;
    private PostProcessDialog processDiaolog;

    /**
     * Shared by both popups: the photo and camera options launch a picker, and every other id,
     * including the dimmed background and the sure/cancel buttons, only closes the popup.
     */
    private View.OnClickListener popOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ly_photo:
                    selectPhoto();
                    dismissPopupWindow();
                    break;
                case R.id.ly_camera:
                    camera();
                    dismissPopupWindow();
                    break;
                case R.id.ll_pop_layout:
                case R.id.ll_pop_cancel:
                case R.id.ll_pop_layout_sort:
                case R.id.ll_pop_sure:
                default:
                    dismissPopupWindow();
                    break;
            }
        }
    };

    /**
     * Handles progress from UploadImgService, acting only on items whose task id equals curtaskId
     * and whose type is BBS_POST.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if (curtaskId != null && curtaskId.equals(item.getTaskId()) && TaskType.BBS_POST.getValue() == item.getType()) {
                    // Status 2 ends in postSuccess and status 3 in postFailure; any other task
                    // status is ignored.
                    if (item.getStatus() == 2) {
                        postSuccess(item.getBean());
                    } else if (item.getStatus() == 3) {
                        postFailure(item);
                    }
                }

            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {

                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");
                if (curtaskId != null && curtaskId.equals(item.getTaskId()) && TaskType.BBS_POST.getValue() == item.getType()) {
                    // Status 1 is a progress update; for example, with total 3 and a left count of
                    // 1 the message reads 2/3.
                    if (item.getStatus() == 1) {

                        int total = 0;
                        // imgItems keeps one blank "add" cell at the end until nine real images
                        // are chosen, so the image count is size minus one while that blank cell
                        // is last and the full size otherwise. For example, 4 items means 3
                        // images, and 9 items with no blank cell means 9 images.
                        if (StringUtils.isBlank(imgItems.get(imgItems.size() - 1).getLocalPic())) {
                            total = imgItems.size() - 1;
                        } else {
                            total = imgItems.size();
                        }

                        // processDiaolog already exists here because it is created before the
                        // create request, and curtaskId only matches after that request succeeds.
                        processDiaolog.setProgress(item.getProcess());
                        processDiaolog.setMessage("正在上传图片" + (total - item.getLeftcount()) + "/" + total);
                        OLog.debug("test", "上传图片process=" + item.getProcess());
                    } else {
                        OLog.debug("test", "图片上传成功了" + item.getStatus() + "&" + item.getTasksubId());
                    }
                }
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forum_publish_post);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of the title, so the toast repeats for each change while the length
        // is 30 or more; it does not stop the input.
        if (et_title.getText().length() >= 30) {
            ViewInject.toast(getString(R.string.forum_publish_title_length_max_hint));
        }
    }

    @Override
    public void initData() {
        super.initData();
        // May be null, in which case the user has to pick a category before publishing.
        forumSort = (AppForumCategoryEntity) getIntent().getSerializableExtra(KEY_OBJ);
        // Category list taken from the application-wide home result; the picker popup indexes into
        // it.
        forumSorts = BaseApplication.getInstance().getHomeResultBean().getmForumCategory();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");
        // Registered before any upload can start, so no service broadcast for this screen is
        // missed.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, filter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // initParams has to run before initViews because initGridView builds the adapter with the
        // cell size.
        initParams();
        initTitleBar();
        initViews();
    }

    /**
     * 添加点击button的响应
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.item_img_ib_del:
                // The adapter gets this activity as its click listener, and the item to remove is
                // read from the delete button's tag.
                removeItem((ForumPublishContentImgsItem) v.getTag(R.id.tag_item_entity));
                break;
            case R.id.ly_sort:
                showChooseSortPop();
                break;
            case R.id.tv_publish_post_server_info_btn:
                //到服务协议
                Intent intent = new Intent(this, WebViewActivity.class);
                // The terms page address is built from AppConfig.serverUrl.
                intent.putExtra("uri_key", AppConfig.serverUrl + "wweb_8/contract.php?appid=YOUR_APP_ID");
                intent.putExtra("name", getString(R.string.forum_publish_fuwu));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void dispatchNetResponse(String type, int requestType, String result, Object objResult) {


        switch (requestType) {
            // 发帖请求
            case 16388:
                // Only type "500" continues publishing; its msg field is itself a JSON string, so
                // it is parsed a second time.
                if ("500".equals(type)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(new JSONObject(result).optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure the dialog closes and isToPublish is restored, so the
                        // user can submit again.
                        dismissCustomProcessDialog();
                        isToPublish = true;
                        ViewInject.toast("提交失败");
                        break;
                    }
                    int postId = object.optInt("id");
                    String jifen = object.optString("add_jifen");
                    empiric = object.optInt("add_empiric");
                    // An empty or non-positive add_jifen leaves addJifen at 0.
                    if (!StringUtils.isEmpty(jifen) && Integer.valueOf(jifen) > 0) {
                        addJifen = Integer.valueOf(jifen);
                    } else {
                        addJifen = 0;
                    }
                    // More than one item means at least one real image: with no images the list
                    // holds only the blank cell.
                    if (imgItems.size() > 1) {
                        //需要上传图片
                        pulishImgs(postId + "");
                    } else {
                        dismissCustomProcessDialog();
                        // Posts without images finish right here with the reward toast; posts with
                        // images finish through the broadcast path instead.
                        JumpToSortActivity();
                    }
                } else {
                    dismissCustomProcessDialog();
                    isToPublish = true;
                    if (objResult != null) {
                        ViewInject.toast(objResult.toString());
                    } else {
                        ViewInject.toast("提交失败");
                    }
                }
                break;
            default:
                break;
        }
        // The parent handler is called for every request type, after this class's own handling.
        super.dispatchNetResponse(type, requestType, result, objResult);
    }

    private void initParams() {
        // Three columns share the screen width minus 22 dp; if the screen is 1080 px wide and 22
        // dp comes to 66 px, each cell is (1080 - 66) / 3 = 338 px, using integer division.
        gridItmeWidth = (DensityUtils.getScreenWidth(mContext) - Util.dip2px(this, 22.0f)) / 3;
        gridItmeHeight = gridItmeWidth;
    }

    private void initTitleBar() {
        PublicTitleBarBuilder builder = TitleBarUtils.buildForumPublishTitleBar(mActivity);
        builder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onClick(View v, Object... params) {
                // The back arrow asks for confirmation only when something has been entered.
                if (isUpdateInfo()) {
                    showDelDialog();
                } else {
                    finish();
                }
            }
        });
        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View v, Object... params) {
                // Checks run in order: login, then the forbid flag, then network, then the
                // double-submit guard, then field validation. isLogined also refreshes loginBean,
                // which the forbid check and the publishing code read.
                if (!isLogined()) {
                    return;
                }
                if (loginBean.forbid == 1) {
                    ViewInject.toast(getString(R.string.forum_publish_forbidden));
                    return;
                }
                if (!isNetwork()) {
                    return;
                }
                if (isToPublish) {
                    closeKeyBoard();
                    title = et_title.getText().toString();
                    content = et_content.getText().toString();

                    if (StringUtils.isEmpty(title)) {
                        ViewInject.toast(getString(R.string.forum_publish_title));
                        return;
                    }
                    // The body may be left empty as long as at least one image is attached.
                    if (StringUtils.isEmpty(content) && imgItems.size() <= 1) {
                        ViewInject.toast(getString(R.string.forum_publish_content));
                        return;
                    }
                    // 帖子需选择分类
                    if (null == forumSort) {
                        ViewInject.toast("请选择分类");
                        return;
                    }

                    // 未同意服务条款不能发布
                    if (!mServiceCheckBox.isChecked()) {
                        ViewInject.toast("未同意同城服务条款,不能发布");
                        return;
                    }
                    // Cleared before the request so that more taps only show a toast and send
                    // nothing.
                    isToPublish = false;
                    publishForumPost();
                } else {
                    ViewInject.toast(getString(R.string.forum_publish_ent));
                }
            }
        });
    }

    private void initViews() {
        if (forumSort != null) {
            mCategoryLy.setVisibility(View.GONE);
        } else {
            mCategoryLy.setVisibility(View.VISIBLE);
        }
        et_title.addTextChangedListener(this);
        initGridView();
    }

    private void initGridView() {
        // This first blank item is the add cell.
        ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
        imgItems.add(item);
        imgGridAdapter = new ForumPublishContentImgsGridAdapter(this, imgItems, new BitmapParam(gridItmeWidth, gridItmeHeight));
        imgGridAdapter.setClickListener(this);
        imgGridView.setAdapter(imgGridAdapter);

        // 点击空白项添加图片，否则查看大图
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeKeyBoard();
                // Tapping the blank cell opens the add-picture popup; tapping any other cell opens
                // the preview.
                if (StringUtils.isBlank(imgItems.get(position).getLocalPic())) {
                    showAddPicPop();
                } else {
                    gotoShowImgs(position);
                }
            }
        });
    }

    /**
     * The grid position passed here matches the index in the filtered list because the blank cell
     * is always last; for example, items [a, b, blank] with b tapped give the list [a, b] and
     * position 1.
     */
    private void gotoShowImgs(int pos) {
        ArrayList<String> array = new ArrayList<String>();
        for (ForumPublishContentImgsItem item : imgItems) {
            if (!StringUtils.isBlank(item.getLocalPic())) {
                array.add(item.getLocalPic());
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position", pos);
        intent.putStringArrayListExtra("imgurllist", array);
        startActivityForResult(intent, REQ_SHOWIMG_CODE);
    }


    /**
     * A new PopupWindow replaces mPopupWindow each time; ll_pop must be set before
     * setPopupwindParams, which animates it.
     */
    private void showAddPicPop() {
        View popview = LayoutInflater.from(this).inflate(R.layout.public_dialog_bottom_photo, null);
        mPopupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) popview.findViewById(R.id.ll_pop_window);
        setPopupwindParams();
        popview.findViewById(R.id.ll_pop_layout).setOnClickListener(popOnclickListener);
        popview.findViewById(R.id.ll_pop_cancel).setOnClickListener(popOnclickListener);
        popview.findViewById(R.id.ly_photo).setOnClickListener(popOnclickListener);
        popview.findViewById(R.id.ly_camera).setOnClickListener(popOnclickListener);
    }

    /**
     * Picking an entry stores it in forumSort and selectedPos and shows its title in tv_sort.
     */
    private void showChooseSortPop() {
        View popview = LayoutInflater.from(this).inflate(R.layout.publish_sort_chooses, null);
        mPopupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) popview.findViewById(R.id.ll_pop_window_sort);
        setPopupwindParams();
        popview.findViewById(R.id.ll_pop_layout_sort).setOnClickListener(popOnclickListener);
        popview.findViewById(R.id.ll_pop_sure).setOnClickListener(popOnclickListener);
        GridView gridView = (GridView) popview.findViewById(R.id.gridview_popwindow);
        ForumPublishSortAdapter sortAdapter = new ForumPublishSortAdapter(this, forumSorts);
        sortAdapter.setSelectedPosition(selectedPos);
        gridView.setAdapter(sortAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPopupWindow();
                selectedPos = position;
                forumSort = forumSorts.get(position);
                tv_sort.setText(forumSort.getTitle());
            }
        });
    }

    // 拍照
    private void camera() {
        // requestCameraPerssion is inherited; if permission is denied, nothing happens.
        requestCameraPerssion(new PermissCallback() {

            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File tempFile = FileDeskAllocator.getDirectory(mContext, false);
                String imgName = System.currentTimeMillis() + ".png";
                File imgFile = new File(tempFile, imgName);
                // Saved so onActivityResult knows where the photo was written, since EXTRA_OUTPUT
                // makes the camera write to a file.
                cameraFile = imgFile.getPath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void selectPhoto() {
        // The picker returns its results through these static lists, so they are cleared first to
        // avoid mixing in an earlier selection.
        Bimp.selectedBitmaps.clear();
        Bimp.selectedPaths.clear();
        Bimp.selectedThumbPaths.clear();
        // Remaining slots while the blank cell is present; for example, 3 images give a size of 4,
        // so 9 - 4 + 1 = 6 more can be picked.
        Constant.TakePhotoImages.maxCount = MAXIMGSIZE - imgGridAdapter.getItems().size() + 1;
        Intent intent1 = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(intent1, REQ_CUSTOM_IMAGES_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CUSTOM_IMAGES_CODE: {
                    // Paths come from the static Bimp lists, not from the result intent.
                    List<String> imgPubOriArray = Bimp.selectedPaths;
                    List<String> imgPubThb = Bimp.selectedThumbPaths;
                    resultForImages(imgPubOriArray, imgPubThb);
                }
                break;
                case REQUEST_CODE_CAMERA: {
                    if (cameraFile != null) {
                        BitmapParam bitmapParam = new BitmapParam();
                        // Decoded at twice the cell size to keep the bitmap small.
                        bitmapParam.setWidth(gridItmeWidth * 2);
                        bitmapParam.setHeight(gridItmeHeight * 2);
                        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(cameraFile, bitmapParam);
                        // Rotated by the degree read from the photo's orientation, so the saved
                        // copy is upright.
                        int angle = BitmapUtil.readPictureDegree(cameraFile);
                        if (angle > 0) {
                            Matrix m = new Matrix();
                            m.setRotate(angle);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        }
                        //保存到缓存目录
                        String name = System.currentTimeMillis() + ".png";

                        String fileName = DiskLruCache.getFilePath(ImageLoaderManager.getInstance(this).getDiskCache().getDirectory(), name);
                        try {
                            writeBitmapToFile(bitmap, fileName, 100);
                            resultForImages(fileName);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        } catch (IOException e) {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        }
                        // The camera's original file is deleted whether or not the copy was saved.
                        IOUtil.deleteFile(new File(cameraFile));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Returns false for a null bitmap without opening any file. The format comes from the
     * upper-cased file name: for example, "123.png" becomes "123.PNG" and is saved as PNG, while
     * any name without PNG is saved as JPEG. The stream is closed in finally even if compress
     * throws.
     */
    private boolean writeBitmapToFile(Bitmap bitmap, String filePath, int quality) throws IOException {


        if (bitmap == null) {
            return false;
        }

        OutputStream outputStream = null;

        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(filePath), 8 * 1024);
            String name = filePath.substring(filePath.lastIndexOf("/") + 1).toUpperCase();
            Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;
            if (!name.contains("PNG")) {
                fmt = Bitmap.CompressFormat.JPEG;
            } else {
                fmt = Bitmap.CompressFormat.PNG;
            }
            return bitmap.compress(fmt, quality, outputStream);
        } finally {
            if (null != outputStream) {
                outputStream.close();
            }

        }
    }

    /**
     * Adds one camera photo, using the same file as both the full image and the thumbnail.
     */
    private void resultForImages(String fileName) {
        ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
        item.setLocalPic(fileName);
        item.setLocalthbPic(fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only reads the width and height without loading any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        item.setPw(options.outWidth);
        item.setPh(options.outHeight);
        // When no login is present, a fixed fallback id is used; either way the id must be a
        // numeric string for Integer.valueOf.
        String id = "1001";
        loginBean = mAppcation.getLoginBean();
        if (loginBean != null) {
            id = loginBean.id;
        }
        item.setPic(Util.getUploadPicName(0, Integer.valueOf(id)));
        item.setThbpic(Util.getUploadThumbPicName(0, Integer.valueOf(id)));
        // Inserting at the front keeps the blank cell last; for example, 8 images plus the blank
        // cell make 9 items, adding one makes 10, and removing index 9 drops the blank cell,
        // leaving 9 images.
        imgItems.add(0, item);
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        // Setting the adapter again makes the grid redraw from imgItems.
        imgGridView.setAdapter(imgGridAdapter);
    }


    /**
     * oriList and thbList are parallel lists. Each item is inserted at index 0, so the picked
     * order appears reversed in the grid, and the upload names use the loop index.
     */
    private void resultForImages(List<String> oriList, List<String> thbList) {
        for (int i = 0; i < oriList.size(); i++) {
            String filepath = oriList.get(i);
            String thbpath = thbList.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);
            ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
            item.setLocalPic(filepath);
            item.setLocalthbPic(thbpath);
            item.setPw(options.outWidth);
            item.setPh(options.outHeight);
            String id = "1001";
            loginBean = mAppcation.getLoginBean();
            if (loginBean != null) {
                id = loginBean.id;
            }
            item.setPic(Util.getUploadPicName(i, Integer.valueOf(id)));
            item.setThbpic(Util.getUploadThumbPicName(i, Integer.valueOf(id)));
            imgItems.add(0, item);
        }
        // Only one entry is removed; this works because maxCount keeps the list at no more than
        // ten items.
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        imgGridView.setAdapter(imgGridAdapter);

    }

    /**
     * Uses available() on a new stream as the size; for a missing file it creates an empty one and
     * returns 0.
     */
    private long getFileSize(File f) throws IOException {
        long size = 0;

        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = fis.available();
        } else {
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    private void setPopupwindParams() {
        // Focusable and outside-touchable with a transparent background so that touches outside
        // the content close the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        PaintDrawable cd = new PaintDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(cd);
        mPopupWindow.setAnimationStyle(R.style.public_Dialog_Bottop_Photo_Anim);
        mPopupWindow.showAtLocation(et_title, Gravity.BOTTOM, 0, 0);
        // Slides ll_pop up from one full height below its place over 300 ms and keeps it at its
        // final position.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(300);
        ta.setFillAfter(true);
        ll_pop.startAnimation(ta);
    }

    private void closeKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null when no view has focus; the exception is caught and the
            // keyboard stays as it is.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Cleared so later dismiss calls do nothing.
            mPopupWindow = null;
        }
    }

    private void removeItem(ForumPublishContentImgsItem item) {
        imgItems.remove(item);
        // For example, with 9 images and no blank cell, removing one leaves 8, so a blank cell is
        // appended at the end; if a blank cell is already present, nothing is added.
        if (imgItems.size() < MAXIMGSIZE) {
            // 没有空白的添加项时补上一个
            boolean isContains = false;
            for (ForumPublishContentImgsItem member : imgItems) {
                if (StringUtils.isBlank(member.getLocalPic())) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                ForumPublishContentImgsItem tmp = new ForumPublishContentImgsItem();
                imgItems.add(tmp);
            }
        }
        imgGridView.setAdapter(imgGridAdapter);
    }

    private boolean isLogined() {
        // Also refreshes loginBean; when no one is logged in, it opens the login screen and
        // returns false.
        loginBean = mAppcation.getLoginBean();
        if (loginBean == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    private boolean isUpdateInfo() {
        String title = et_title.getText().toString();
        String content = et_content.getText().toString();
        // True when the title or body has text or at least one image has been added.
        return !StringUtils.isEmpty(title) || !StringUtils.isEmpty(content) || imgItems.size() > 1;
    }

    @Override
    public void onBackPressed() {
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            // Back is swallowed while the progress or retry dialog is showing, so an upload in
            // progress is not left.
            if ((processDiaolog != null && processDiaolog.isShowing())
                    || (postdialog != null && postdialog.isShowing())) {
                return;
            }
            finish();
        }
    }

    private void showPostFailureDialog(final UploadItem item) {
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }
        // Retry works only when the network is available: it reloads the stored task by id, user
        // and type and restarts the service; otherwise the dialog stays open. The other button
        // closes the page.
        postdialog = DialogUtils.ComfirmDialog.showRetryUploadDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {
                if (isNetwork()) {
                    postdialog.dismiss();
                    showCustomProcessDialog();
                    processDiaolog.showSuccess();
                    TaskInfoEntity task = TaskInfoDB.getInstance(ForumPublishPostActivity.this)
                            .queryObjByTaskId(item.getTaskId(), item.getUserId(), item.getType());
                    goupload(task);
                }
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                postdialog.dismiss();
                finish();
            }
        });
        postdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed, so the retry dialog can only be closed with its
                // buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private void showDelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The first callback gives up editing and closes the page; the second only closes the
        // dialog.
        dialog = DialogUtils.ComfirmDialog.showGiveUpEditDialog(mContext, new DialogCallBack() {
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

    private void showCustomProcessDialog() {

        // A new dialog is created on every call, replacing the earlier reference.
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

    private void recyle() {

        issend = false;
        // Clears the static picker state and detaches the bitmaps from the grid cells; any
        // exception while walking the children is ignored.
        Bimp.selectedBitmaps.clear();
        Bimp.selectedPaths.clear();
        Bimp.selectedThumbPaths.clear();
        try {
            for (int i = 0; i < imgGridView.getChildCount(); i++) {
                View gridView_child = imgGridView.getChildAt(i);
                AsyncImageView view = (AsyncImageView) gridView_child.findViewById(R.id.image);
                view.setImageBitmap(null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so that service broadcasts after the screen closes are not delivered to it.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
        recyle();
    }

    private void goupload(TaskInfoEntity task) {
        Intent intent = new Intent(this, UploadImgService.class);
        // The whole task entity goes to UploadImgService as an extra.
        intent.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", task);
        startService(intent);
    }

    private void pulishImgs(String curId) {
        if (imgItems.size() > 1) {
            // Marks the progress dialog before the image upload starts.
            processDiaolog.showSuccess();

            // Set before the service starts, so the first broadcasts already match this task.
            curtaskId = curId;
            TaskInfoEntity task = new TaskInfoEntity();
            task.setStarttime(System.currentTimeMillis());
            task.setTaskId(curId);
            task.setTaskInfo(title);
            task.setTasktype(TaskType.BBS_POST.getValue());

            task.setStarttime(System.currentTimeMillis());
            task.setUserId(loginBean.id);
            task.setTasktype(TaskType.BBS_POST.getValue());
            // The task row is saved with status 0, and each real image gets a row keyed by the
            // post id; the blank cell is skipped.
            task.setTaskStatus(0);
            TaskInfoDB.getInstance(ForumPublishPostActivity.this).save(task);

            for (ForumPublishContentImgsItem item : imgItems) {
                if (!StringUtils.isBlank(item.getLocalPic())) {
                    // 发布贴子图片
                    UploadImgEntity img = new UploadImgEntity();
                    img.setLocalPic(item.getLocalPic());
                    img.setLocalThumbPic(item.getLocalthbPic());
                    img.setServerPicUrl(item.getPic());
                    img.setServerThumbPicUrl(item.getThbpic());
                    img.setPh(item.getPh());
                    img.setPw(item.getPw());
                    img.setTime(System.currentTimeMillis());
                    img.setRecordeId(curId);
                    img.setUploadStatus(0);
                    img.setRecordeType(TaskType.BBS_POST.getValue());
                    ImgUploadDB.getInstance(this).save(img);
                }
            }

            goupload(task);
        }
    }

    private void publishForumPost() {

        showCustomProcessDialog();

        // The request is posted to a Handler so it runs after the progress dialog is shown; all of
        // imgItems goes with it, including the blank cell.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ForumRequestHelper.bbsFourmCreate(ForumPublishPostActivity.this,
                        forumSort.getId(), loginBean.id, title, content, "", "", "", imgItems);
            }
        });

    }

    private void postSuccess(PublishSetBean bean) {
        // Reached from the broadcast path once the service reports status 2.
        dismissCustomProcessDialog();
        finish();
    }

    private void postFailure(UploadItem item) {
        dismissCustomProcessDialog();
        showPostFailureDialog(item);
    }

    // 提示发帖获得的奖励并关闭页面
    private void JumpToSortActivity() {
        // For example, addJifen 5 and empiric 2 produce the reward line with both parts; when both
        // are 0, a fixed string resource is shown instead.
        StringBuilder builder = new StringBuilder();
        builder.append("发帖成功,").append("获得");
        if (addJifen > 0) {
            builder.append(addJifen).append("个").append(Constant.TypeLable.jifenName+" ");
        }
        if (empiric > 0) {
            builder.append("增加了").append(empiric).append("积分");
        }
        if (addJifen > 0 || empiric > 0) {
            ViewInject.toast(builder.toString());
        } else {
            ViewInject.toast(getString(R.string.forum_publish_getshuoshuoyi));
        }
        finish();
    }
}
