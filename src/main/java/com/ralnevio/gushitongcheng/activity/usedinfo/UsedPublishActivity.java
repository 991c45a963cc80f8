/*
 * Lets a signed-in user compose and publish a second-hand item listing with photos, district,
 * condition, a two-level category, prices, title, description, contact and seller kind. Chooser
 * screens are started for results, and their replies fill the summary labels and the district,
 * condition and category values. Images live in imgItems with an empty placeholder at the end that
 * acts as the add button. Publishing checks the form and sends the text fields through
 * UsedRequestHelper; the reply's listing id becomes an upload task saved with one row per image
 * before UploadImgService starts. The service's local broadcasts, matched on curtaskId, drive the
 * progress dialog and end by closing the screen or offering a retry.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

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
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.DescriptionActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.PhoneSettingActivity;
import com.ralnevio.gushitongcheng.activity.SelPicDictionaryActivity;
import com.ralnevio.gushitongcheng.activity.ShowImagesActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseChooseActivity;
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
import com.ralnevio.gushitongcheng.data.helper.UsedRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.data.used.UsedSecondSortEntity;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.utils.Bimp;
import com.ralnevio.gushitongcheng.utils.BitmapUtil;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IOUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the radio-group listener so the personal or merchant choice in from_rg updates from
 * directly. View clicks reach onClick both through the ButterKnife binding and through the image
 * grid adapter.
 */
public class UsedPublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.upload_img)
    ImageView upload_img;
    @BindView(R.id.used_publish_address_ll)
    LinearLayout used_publish_address_ll;
    @BindView(R.id.new_or_old_tv)
    TextView new_or_old_tv;
    @BindView(R.id.used_publish_new_or_old_ll)
    LinearLayout used_publish_new_or_old_ll;
    @BindView(R.id.used_publish_type_ll)
    LinearLayout used_publish_type_ll;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.price_et)
    EditText price_et;
    @BindView(R.id.pre_price_et)
    EditText pre_price_et;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.used_publish_title_ll)
    LinearLayout used_publish_title_ll;
    @BindView(R.id.description_tv)
    TextView description_tv;
    @BindView(R.id.used_publish_description_ll)
    LinearLayout used_publish_description_ll;
    @BindView(R.id.link_man_et)
    EditText link_man_et;
    @BindView(R.id.mobile_et)
    EditText mobile_et;
    @BindView(R.id.address_tv)
    TextView address_tv;
    @BindView(R.id.from_rg)
    RadioGroup from_rg;
    @BindView(R.id.imgGridView)
    IGridView imgGridView;
    @BindView(R.id.serve_info_tv)
    TextView mServeInfoTv;
    @BindView(R.id.service_checkBox)
    CheckBox mServiceCheckBox;

    /**
     * Size of one square grid cell in pixels, computed in initViews. It is handed to the grid
     * adapter as a BitmapParam, and doubled as the decode target for camera shots.
     */
    private int gridItmeWidth, gridItmeHeight;
    /**
     * Picked images, newest first, followed by one placeholder item with an empty local path while
     * fewer than five images are held; with five images no placeholder remains. Its size counts
     * the placeholder, which is why several checks compare against 1.
     */
    private List<ForumPublishContentImgsItem> imgItems = new ArrayList<>();

    private ForumPublishContentImgsGridAdapter contentImgsGridAdapter;
    /**
     * Intent extra keys under which the sort list and the district list are handed to the chooser
     * screens.
     */
    public static final String USED_CATEGORY_TYPE = "USED_CATEGORY_TYPE";
    public static final String USED_DISTRICT_TYPE = "USED_DISTRICT_TYPE";
    /**
     * 图片选择
     */
    private static final int REQUEST_CODE_CAMERA = 1001;
    /**
     * Request code for the multi-image picker; the picked paths come back through the static Bimp
     * lists, not through the result Intent.
     */
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    public static final int REQ_SHOWIMG_CODE = 1003;

    /**
     * Path the camera app is told to write to; set just before the capture intent, then read and
     * deleted when the shot returns.
     */
    private String cameraFile;

    /**
     * Give-up-edit confirmation, kept so that a second request first dismisses the one already
     * showing.
     */
    private Dialog dialog;
    /**
     * Colour applied to a summary label once the user has filled it, read from app_red_1 in
     * initViews.
     */
    private int selColor;
    /**
     * Progress dialog for publishing and uploading; a new one is built per attempt, and the upload
     * receiver writes progress into it.
     */
    private PostProcessDialog processDiaolog;
    /**
     * 任务ID
     */
    private String curtaskId;
    /**
     * Cleared when a create request is sent and set again when its reply arrives, so repeated taps
     * on the publish button send no second request meanwhile.
     */
    private boolean isToPublish = true;
    /**
     * Upper limit on images; selectPhoto derives the picker's remaining quota from it.
     */
    private static final int MAXIMGSIZE = 5;
    /**
     * Seller kind sent with the listing: "0" for the personal radio button and "1" for the
     * merchant one; it starts as personal.
     */
    private String from = "0";
    /**
     * Signed-in user, loaded from preferences in getStartActivityData and reloaded by isLogined on
     * each publish tap; its id goes into the request and into the task rows.
     */
    private LoginBean mLoginBean;
    /**
     * Copies of the home data's sort and district lists; never null after getStartActivityData,
     * but empty when the application holds no home data.
     */
    private List<AppUsedSortEntity> usedTypeList;
    private List<AppUsedDistrictEntity> districtList;


    private PopupWindow mPopupWindow;

    private List<String> dataList;
    /**
     * Condition value returned by the condition chooser; it stays null until chosen, and while
     * null publishing is refused.
     */
    private String old;
    /**
     * Chosen category as [top id, sub id], set from the launch ids or from the sort chooser.
     */
    private int[] publish_ids;
    /**
     * Category ids handed in at launch under intent.parentId; may be null.
     */
    private int[] ids;
    private String title;
    /**
     * District picked in the district chooser; its id is sent with the listing.
     */
    private AppUsedDistrictEntity districtEntity;
    /**
     * The fields from price through mobile hold the trimmed form values captured by the last
     * validation pass in publishused.
     */
    private String price;
    private String pre_price;
    private String description;
    private String link_man;
    private String mobile;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    public void setRootView() {
        // The layout must be set before binding so ButterKnife can find the annotated views.
        setContentView(R.layout.activity_used_publish);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // Optional preselected category, put here by startUsedPublishActivity; initViews passes it
        // to showTypeData, which shows it only if it has two entries.
        ids = getIntent().getIntArrayExtra("intent.parentId");
        // Listens for the upload service's task-level and image-level broadcasts; the receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        intentFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, intentFilter);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    /**
     * Sliding panel inside the photo source popup, animated each time the popup opens.
     */
    private LinearLayout ll_pop;

    /**
     * 初始化GridView
     */
    private void initImgGridView() {
        // The grid starts with only the placeholder, so its first cell offers to add a photo.
        ForumPublishContentImgsItem imgItem = new ForumPublishContentImgsItem();
        imgItems.add(imgItem);
        // The adapter works on imgItems itself, so later list edits appear once the grid is reset
        // with setAdapter.
        contentImgsGridAdapter = new ForumPublishContentImgsGridAdapter(this, imgItems, new BitmapParam(gridItmeWidth, gridItmeHeight));
        // Delete taps in the grid come back through onClick as R.id.item_img_ib_del, with the item
        // stored under R.id.tag_item_entity.
        contentImgsGridAdapter.setOnDeleteClickListener(this);
        imgGridView.setAdapter(contentImgsGridAdapter);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeKeyborad();
                // An empty local path marks the placeholder: tapping it opens the photo source
                // popup, while tapping a real image opens the full-screen viewer at that position.
                if (StringUtils.isEmpty(contentImgsGridAdapter.getItems().get(position).getLocalPic())) {
                    showAddPicPop();
                } else {
                    gotoShowImgs(position);
                }
            }
        });
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        PublicTitleBarBuilder builder = TitleBarUtils.initUsedPublishTitleBar(mActivity);
        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

            @Override
            public void onRightClick(View v, Object... objs) {
                // Publishing needs a network, a logged-in user (isLogined opens the login screen
                // otherwise) and a user whose forbid flag is not 1; isToPublish then filters taps
                // while a request is in flight.
                if (isNetwork()) {
                    closeKeyborad();
                    if (isLogined()) {
                        if (mLoginBean.forbid == 1) { //1是禁言
                            ViewInject.toast(getString(R.string.is_forbid));
                        } else {
                            if (isToPublish) {
                                publishused();
                            } else {
                                ViewInject.toast(mContext, getString(R.string.used_publishing));
                            }
                        }
                    }
                }

            }
        });
        builder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v, Object... objs) {
                // The title bar back button uses the same unsaved-change check as the system back
                // key.
                if (isUpdateInfo()) {
                    showDelDialog();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 判断是否有过修改
     */
    private boolean isUpdateInfo() {
        String priceText = price_et.getText().toString().trim();
        String prePriceText = pre_price_et.getText().toString().trim();
        String titleText = title_tv.getText().toString().trim();
        String descriptionText = description_tv.getText().toString().trim();
        String linkManText = link_man_et.getText().toString().trim();
        mobile_et.getText().toString().trim();

        // True when anything differs from a fresh form: more than the placeholder image, a chosen
        // district or condition, a category array other than the launch array (compared by
        // reference), or any filled text field. Title and description count only when they differ
        // from their placeholder strings, since && binds tighter than ||.
        if (imgItems.size() > 1
                || districtEntity != null
                || old != null
                || ((publish_ids != null && publish_ids.length >= 2 && publish_ids != ids))

                || !StringUtils.isEmpty(priceText)
                || !StringUtils.isEmpty(prePriceText)
                || !StringUtils.isEmpty(titleText) && !titleText.equals(getString(R.string.used_publish_title))
                || !StringUtils.isEmpty(descriptionText) && !descriptionText.equals(getString(R.string.used_publish_desc))
                || !StringUtils.isEmpty(linkManText)) {
            return true;
        }
        return false;
    }

    private void initViews() {
        // Loads home data and the stored user first, because the mobile prefill and showTypeData
        // below depend on them.
        getStartActivityData();
        if (mLoginBean != null && mLoginBean.mobile != null) {
            mobile_et.setText(mLoginBean.mobile);
        }
        int useW = DensityUtils.getScreenWidth(mContext);
        // The banner keeps a 640:288 ratio to the screen width; a 1080-pixel screen gives a height
        // of 1080 * 288 / 640 = 486.
        int newH = useW * 288 / 640;
        upload_img.setLayoutParams(new LinearLayout.LayoutParams(useW, newH));
        from_rg.setOnCheckedChangeListener(this);
        int outPain = Util.dip2px(UsedPublishActivity.this, 55.0F);

        // Three square cells share the width left after outPain; with a width of 1080 and an
        // outPain of 165 each cell is (1080 - 165) / 3 = 305 pixels.
        gridItmeWidth = (useW - outPain) / 3;
        gridItmeHeight = gridItmeWidth;
        // Must follow the size calculation, since the adapter receives the cell size when it is
        // created.
        initImgGridView();
        selColor = getResources().getColor(R.color.app_red_1);
        // Shows the category passed at launch and, when it is valid, stores it in publish_ids.
        showTypeData(ids);
    }

    private void getStartActivityData() {
        usedTypeList = new ArrayList<>();
        districtList = new ArrayList<>();
        // Without home data both lists stay empty, and the chooser screens are then given empty
        // lists.
        if (BaseApplication.getInstance().getHomeResultBean() != null) {
            List<AppUsedSortEntity> originSortList = BaseApplication.getInstance().getHomeResultBean().getUsedSortTypeList();
            if (originSortList != null && originSortList.size() > 0) {
                usedTypeList.addAll(originSortList);
            }

            List<AppUsedDistrictEntity> originDistrictList = BaseApplication.getInstance().getHomeResultBean().getDistrictList();
            if (originDistrictList != null && originDistrictList.size() > 0) {
                districtList.addAll(originDistrictList);
            }
        }
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    /**
     * 失败dialog
     */
    private Dialog postdialog = null;

    private void showPostFailureDialog(UploadItem uploadItem) {
        // Only one retry dialog is kept; any old one is dismissed before the field is replaced.
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }

        postdialog = DialogUtils.ComfirmDialog.showRetryPostDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {
                // Retry resends only the images: the listing already exists, so the saved task is
                // read back from TaskInfoDB by task, user and type and handed to the upload
                // service again. curtaskId is unchanged, so the receiver still matches the new
                // broadcasts. Without a network the tap does nothing and the dialog stays open.
                if (isNetwork()) {
                    postdialog.dismiss();
                    showCustomProcessDialog();
                    processDiaolog.showSuccess();
                    TaskInfoEntity infoEntity = TaskInfoDB.getInstance(UsedPublishActivity.this).queryObjByTaskId(uploadItem.getTaskId(), uploadItem.getUserId(), uploadItem.getType());
                    goupload(infoEntity);
                }
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                // Abandoning closes the screen; this path leaves the saved task rows untouched.
                postdialog.dismiss();
                finish();
            }
        });
        // Consuming the back key forces the user to pick retry or abandon.
        postdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 显示自定义圆形progress
     */
    private void showCustomProcessDialog() {
        // A fresh dialog is built on every call, and it cannot be dismissed by touching outside
        // it.
        processDiaolog = new PostProcessDialog(this);
        processDiaolog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        processDiaolog.setCanceledOnTouchOutside(false);
        processDiaolog.show();
    }

    /**
     * gotoShowimg
     *
     * @param position
     */
    private void gotoShowImgs(int position) {
        // Only real images go to the viewer; since the placeholder is always last, a grid position
        // still indexes the same image in this list.
        ArrayList<String> datalist = new ArrayList<>();
        for (ForumPublishContentImgsItem imgsItem : imgItems) {
            if (!StringUtils.isEmpty(imgsItem.getLocalPic()))
                datalist.add(imgsItem.getLocalPic());
        }
        Intent itm = new Intent(this, ShowImagesActivity.class);
        itm.putExtra("position", position);
        itm.putStringArrayListExtra("imgurllist", datalist);
        startActivity(itm);
    }

    private void publishused() {
        // Checks run in a fixed order and stop at the first failure with its own toast: images,
        // district, condition and category first, then each text field, the mobile format and the
        // terms checkbox.
        if (imgItems.size() <= 1) {
            ViewInject.toast(getString(R.string.house_publish_publishhint8));
        } else if (districtEntity == null) {
            ViewInject.toast(getString(R.string.used_publish_address_hint));
        } else if (old == null) {
            ViewInject.toast(getString(R.string.used_publish_new_or_old_hint));
        } else if (publish_ids == null || (publish_ids != null && publish_ids.length < 2)) {
            ViewInject.toast(getString(R.string.used_publish_type_hint));
        } else {
            //价格即将售价
            price = price_et.getText().toString().trim();
            if (StringUtils.isEmpty(price)) {
                ToastUtils.show(mContext, R.string.used_publish_price_hint);
                return;
            }
            // 原价
            pre_price = pre_price_et.getText().toString().trim();
            if (StringUtils.isEmpty(pre_price)) {
                ToastUtils.show(mContext, R.string.used_publish_preprice_hint);
                return;
            }

            title = title_tv.getText().toString().trim();
            if (StringUtils.isEmpty(title) || title.equals(getString(R.string.used_publish_title))) {
                ToastUtils.show(mContext, R.string.used_publish_title_hint);
                return;
            }

            description = description_tv.getText().toString().trim();
            if (StringUtils.isEmpty(description) || description.equals(getString(R.string.used_publish_desc))) {
                ToastUtils.show(mContext, R.string.used_publish_desc_hint);
                return;
            }

            link_man = link_man_et.getText().toString().trim();
            if (StringUtils.isEmpty(link_man)) {
                ToastUtils.show(mContext, R.string.used_publish_linkman_hint);
                return;
            }

            mobile = mobile_et.getText().toString().trim();
            if (StringUtils.isEmpty(mobile)) {
                ToastUtils.show(mContext, R.string.used_publish_mobile_hint);
                return;
            } else if (!StringUtils.isMobileNumber((CharSequence) mobile)) {
                ToastUtils.show(mContext, R.string.used_publish_mobile_hint2);
                return;
            }else if (!mServiceCheckBox.isChecked()) {
                ViewInject.toast("未同意同城服务条款,不能发布");
                return;
            }
            // Past validation: further taps are blocked and progress is shown before the request
            // goes out; its reply arrives through dispatchNetResponse.
            isToPublish = false;
            showCustomProcessDialog();
            // publish_ids[0] and publish_ids[1] go out as top and sub category; imgItems is passed
            // as it is, placeholder included.
            UsedRequestHelper.UsedCreate(this, mLoginBean.id, title,
                    imgItems, districtEntity.getId(), price, pre_price,
                    old, String.valueOf(publish_ids[0]), String.valueOf(publish_ids[1]),
                    description, link_man, mobile, from
            );
        }
    }

    private void goupload(TaskInfoEntity taskInfoEntity) {
        // The task entity travels as a serialized extra; the service reports back through the
        // local broadcasts caught by msgReceiver.
        Intent intent = new Intent(this, UploadImgService.class);
        intent.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", taskInfoEntity);
        startService(intent);
    }

    private boolean isLogined() {
        // Reloads the user from preferences on each call so a login made since the screen opened
        // is seen; with no stored user the login screen opens and publishing stops.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void dispatchNetResponse(String actionStatus, int requestCode, String responseString, Object responseObj) {
        // Only the create-listing request code is handled here; other replies are ignored.
        switch (requestCode) {
            case 589828:
                // Any reply, success or not, re-enables publishing.
                isToPublish = true;
                // On status "500" the msg field is itself a JSON string whose id names the new
                // listing and becomes the upload task id. A parse failure ends the attempt with a
                // toast and closes the progress dialog.
                if ("500".equals(actionStatus)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONObject object = new JSONObject(jsonObject.optString("msg"));
                        String id = object.optString("id");
                        pulishImgs(id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissCustomProcessDialog();
                        ViewInject.toast("提交失败");
                    }
                } else {
                    // Otherwise the reply object, when present, is shown as the error text.
                    dismissCustomProcessDialog();
                    if (responseObj != null) {
                        ViewInject.toast(responseObj.toString());
                    } else {
                        ViewInject.toast("提交失败");
                    }
                }
                break;
        }
    }

    private void pulishImgs(String taskId) {
        // With only the placeholder nothing is saved or started; publishused never sends a request
        // in that case, so this holds after a normal publish.
        if (imgItems.size() > 1) {
            processDiaolog.showSuccess();
            // Set before the service starts so that its first broadcasts already match.
            curtaskId = taskId;
            // Task and images are recorded locally before the upload starts, so a retry can
            // rebuild the work from the databases. Each image row links to the task through the
            // listing id and starts at upload status 0; the placeholder is skipped because it has
            // no local path.
            TaskInfoEntity infoEntity = new TaskInfoEntity();
            infoEntity.setStarttime(System.currentTimeMillis());
            infoEntity.setTaskId(taskId);
            infoEntity.setTaskInfo(title);
            infoEntity.setStarttime(System.currentTimeMillis());
            infoEntity.setUserId(mLoginBean.id);
            infoEntity.setTasktype(TaskType.USED.getValue());
            infoEntity.setTaskStatus(0);
            TaskInfoDB.getInstance(this).save(infoEntity);
            for (ForumPublishContentImgsItem imgsItem : imgItems) {
                if (!StringUtils.isEmpty(imgsItem.getLocalPic())) {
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
                    uploadImgEntity.setRecordeType(TaskType.USED.getValue());
                    ImgUploadDB.getInstance(this).save(uploadImgEntity);
                }
            }
            goupload(infoEntity);
        }
    }

    /**
     * 上传广播接收
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both kinds of broadcast are dropped unless their task id and type match this
            // screen's listing. For task broadcasts, status 2 closes the screen and status 3 opens
            // the retry dialog; other statuses are ignored.
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem uploadItem = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if (curtaskId != null && curtaskId.equals(uploadItem.getTaskId()) && TaskType.USED.getValue() == uploadItem.getType()) {
                    if (uploadItem.getStatus() == 2) {
                        postSuccess(uploadItem.getBean());
                    } else if (uploadItem.getStatus() == 3) {
                        postFailure(uploadItem);
                    }
                }
            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
                UploadItem uploadImg = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");

                if (curtaskId != null && curtaskId.equals(uploadImg.getTaskId()) && TaskType.USED.getValue() == uploadImg.getType()) {
                    // Status 1 carries progress for the current image; every other status is only
                    // logged.
                    if (uploadImg.getStatus() == 1) {
                        // The placeholder has no local path, so it is not counted. For example,
                        // three images plus the placeholder give size 4 and a total of 3. The
                        // uploaded count is the total minus leftcount.
                        int totaltask = 0;
                        for (ForumPublishContentImgsItem imgsItem : imgItems) {
                            if (!StringUtils.isEmpty(imgsItem.getLocalPic())) {
                                totaltask++;
                            }
                        }
                        processDiaolog.setProgress(uploadImg.getProcess());
                        processDiaolog.setMessage("正在上传图片" + (totaltask - uploadImg.getLeftcount()) + "/" + totaltask);
                        OLog.debug("test", "上传图片process=" + uploadImg.getProcess());
                    } else {
                        OLog.debug("test", "图片上传成功了" + uploadImg.getStatus() + "&" + uploadImg.getTasksubId());
                    }
                }
            }
        }
    };

    private void dismissCustomProcessDialog() {
        if (processDiaolog != null && processDiaolog.isShowing()) {
            processDiaolog.dismiss();
        }
    }

    /**
     * 发布失败
     * @param uploadItem
     */
    private void postFailure(UploadItem uploadItem) {
        // The progress dialog is closed before the retry dialog appears.
        dismissCustomProcessDialog();
        showPostFailureDialog(uploadItem);
    }

    /**
     * 发布成功
     * @param publishSetBean
     */
    private void postSuccess(PublishSetBean publishSetBean) {
        // The result bean is not read; success simply closes the form.
        dismissCustomProcessDialog();
        finish();
    }

    /**
     * item_img_ib_del is not in the bound ids. It arrives here because the grid adapter calls this
     * activity as its delete listener.
     */
    @OnClick({R.id.upload_img, R.id.used_publish_address_ll, R.id.used_publish_new_or_old_ll,
            R.id.used_publish_type_ll, R.id.used_publish_title_ll, R.id.used_publish_description_ll, R.id.serve_info_tv})
    @Override
    public void onClick(View v) {
        // Each chooser is started with a request number equal to the result code that
        // onActivityResult later switches on.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.upload_img://手动上传图片
                closeKeyborad();
                showAddPicPop();
                break;
            case R.id.used_publish_address_ll://请选择所在区域
                Intent itm = new Intent(this, UsedpublishChooseActivity.class);
                // The district list is cast to Serializable for the extra, which the ArrayList
                // built in getStartActivityData satisfies.
                itm.putExtra(USED_DISTRICT_TYPE, (Serializable) districtList);
                startActivityForResult(itm, 500);
                break;
            case R.id.used_publish_new_or_old_ll://新旧程度
                Intent pub = new Intent(this, HouseChooseActivity.class);
                // The shared chooser gets 102 as choose_flag, and its reply is read under result
                // code 102.
                pub.putExtra("choose_flag", 102);
                startActivityForResult(pub, 102);
                break;
            case R.id.used_publish_type_ll://信息类别
                Intent i200 = new Intent(this, UsedFirstSortListActivity.class);
                i200.putExtra(USED_CATEGORY_TYPE, (Serializable) usedTypeList);
                startActivityForResult(i200, 200);
                break;
            case R.id.used_publish_title_ll://添加标题
                Intent i607 = new Intent(this, PhoneSettingActivity.class);
                i607.putExtra("flag", 607);
                String titleString = title_tv.getText().toString();
                // The placeholder title is not passed on, so the editor opens empty until a real
                // title exists.
                if (!titleString.equals(getString(R.string.used_publish_title))) {
                    i607.putExtra("content", titleString);
                }
                startActivityForResult(i607, 607);
                break;
            case R.id.used_publish_description_ll://添加描述
                Intent i300 = new Intent(this, DescriptionActivity.class);
                // Unlike the title, the description text is passed even while it is still the
                // placeholder.
                i300.putExtra("content", description_tv.getText().toString());
                startActivityForResult(i300, 300);
                break;
            case R.id.item_img_ib_del:
                // The adapter stores the tapped item under tag_item_entity, and removal is by that
                // object.
                removeItem((ForumPublishContentImgsItem) v.getTag(R.id.tag_item_entity));
                break;
            case R.id.tv_kanjianxiangqing://同城速配服务条款
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("uri_key", AppConfig.SERVER_URL + "wweb_8/contract.php?appid=YOUR_APP_ID");
                intent.putExtra("name", getString(R.string.service_info));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.from_personal_rb:
                from = "0";
                break;
            case R.id.from_merchant_rb:
                from = "1";
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits always ask first; with none, back is ignored while the progress or retry
        // dialog is showing, so the screen is not left during an upload.
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            if (processDiaolog != null && processDiaolog.isShowing()) {
                return;
            }
            if (postdialog != null && postdialog.isShowing()) {
                return;
            }
            finish();
        }
    }

    /**
     * 返回弹框
     */
    private void showDelDialog() {
        // Confirm closes the screen; cancel only closes the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.ComfirmDialog.showGiveUpEditDialog(mContext,
                new DialogCallBack() {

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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on resultCode. RESULT_OK covers the camera and the picker, while the chooser
        // screens are recognised by the result codes 200, 300, 102, 607 and 500 they return, so
        // each chooser must return its number as the result code for its data to be read.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_CAMERA:
                        if (cameraFile != null) {
                            BitmapParam param = new BitmapParam();
                            // Decodes at twice the cell size, then rotates by the angle read from
                            // the photo so a portrait shot shows upright. The copy is written as a
                            // timestamped PNG in the image cache's disk directory and added to the
                            // grid, and the camera's own file is deleted whether or not the write
                            // worked.
                            param.setWidth(gridItmeWidth * 2);
                            param.setHeight(gridItmeHeight * 2);
                            Bitmap bt = BitmapUtil.decodeBitmap(cameraFile, param);
                            int digree = BitmapUtil.readPictureDegree(cameraFile);
                            if (digree > 0) {
                                Matrix m = new Matrix();
                                m.setRotate(digree); // 旋转angle度
                                bt = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), m, true);// 从新生成图片
                            }

                            String fileName = System.currentTimeMillis() + ".png";
                            String file = ImageLoaderManager.getInstance(this).getImageCache().getDiskCacheDir();
                            String filepath = DiskLruCache.getFilePath(file, fileName);
                            try {
                                writeBitmapToFile(bt, filepath);
                                resultForImages(filepath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                ViewInject.toast("图片保存失败");
                            } catch (IOException e) {
                                e.printStackTrace();
                                ViewInject.toast("图片保存失败");
                            }

                            IOUtil.deleteFile(new File(cameraFile));
                        } else {
                            // With no pending camera path the method returns before the banner and
                            // grid visibility is updated.
                            return;
                        }
                        break;
                    case REQ_CUSTOM_IMAGES_CODE:

                        // The picker fills these static lists; selectPhoto cleared them before
                        // launching it.
                        List<String> pathLists = Bimp.selectedPaths;
                        List<String> thumbLists = Bimp.selectedThumbPaths;
                        resultForImages(pathLists, thumbLists);
                        break;
                }
                // A count above 1 means at least one real image, so the grid shows and the banner
                // hides; otherwise the reverse.
                if (contentImgsGridAdapter.getCount() > 1) {
                    upload_img.setVisibility(View.GONE);
                    imgGridView.setVisibility(View.VISIBLE);
                } else {
                    upload_img.setVisibility(View.VISIBLE);
                    imgGridView.setVisibility(View.GONE);
                }
                break;
            case 200:
                // Replaces the category and redisplays it through showTypeData.
                publish_ids = data.getIntArrayExtra("sortEntityIDs");//id[大分类,小分类]
                //拼装类别数据
                showTypeData(publish_ids);
                break;
            case 300:
                Bundle descriptionData = data.getExtras();
                String content = descriptionData.getString("content");
                description_tv.setText(content);
                description_tv.setTextColor(selColor);
                break;
            case 102:
                Bundle bundle = data.getExtras();
                // old also gates publishing; the label is the value followed by the new_old
                // suffix.
                old = bundle.getString("choose_obj");
                new_or_old_tv.setText(old + getString(R.string.new_old));
                new_or_old_tv.setTextColor(selColor);
                break;
            case 607:
                Bundle bundle3 = data.getExtras();
                String titl = bundle3.getString("house_publish_title");
                title_tv.setText(titl);
                title_tv.setTextColor(selColor);
                break;
            case 500:
                districtEntity = (AppUsedDistrictEntity) data.getSerializableExtra("districtEntity");
                // The label changes only when an entity came back.
                if (districtEntity != null) {
                    address_tv.setText(districtEntity.getName());
                    address_tv.setTextColor(selColor);
                }
                break;
        }
    }


    private boolean writeBitmapToFile(Bitmap bitmap, String file) throws IOException {
        // A null bitmap writes nothing and returns false.
        if (bitmap == null) {
            return false;
        }

        OutputStream out = null;
        Bitmap.CompressFormat format;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
            // The format depends on whether the upper-cased file name contains PNG; names made in
            // this class end in .png. Quality 100 is full quality for JPEG and is ignored by PNG.
            final String extension = file.substring(file.lastIndexOf("/") + 1).toUpperCase();
            if (extension.contains("PNG")) {
                format = Bitmap.CompressFormat.PNG;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
            return bitmap.compress(format, 100, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private void showTypeData(int[] ids) {
        String types = "";
        // Only a two-entry array is shown: the first entry is matched against top-level sort ids
        // and the second against that sort's sub ids. For ids {3, 12}, with sort 3 titled A and
        // its sub 12 titled B, the label reads A/B; an unknown sub id leaves A/ and an unknown top
        // id leaves an empty label.
        if (ids != null && ids.length == 2 && usedTypeList != null) {
            for (AppUsedSortEntity sortEntity : usedTypeList) {
                if (ids[0] == Integer.valueOf(sortEntity.getId())) {
                    types = sortEntity.getTitle() + "/";
                    for (UsedSecondSortEntity sortSubEntity : sortEntity.getSub()) {
                        if (ids[1] == Integer.valueOf(sortSubEntity.getId())) {
                            types += sortSubEntity.getTitle();
                        }
                    }
                }
            }

            type_tv.setText(types);
            type_tv.setTextColor(selColor);
            // Stored even when no title matched, so a launch array of two entries also passes the
            // category check in publishused.
            publish_ids = ids;//记录角标
        }

    }

    private void camera() {
        //申请相机权限后拍照
        requestCameraPerssion(new PermissCallback() {
            @Override
            public void onGranted() {
                // The capture app writes full-size output to the given file, and cameraFile
                // remembers its path for onActivityResult.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File currentDir = FileDeskAllocator.allocateDir(mContext, false);
                String fileName = System.currentTimeMillis() + ".png";
                File f = new File(currentDir, fileName);
                cameraFile = f.getPath();
                Uri u = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void selectPhoto() {
        Bimp.selectedImages.clear();
        Bimp.selectedPaths.clear();
        Bimp.selectedThumbPaths.clear();
        // Quota left for the picker: with only the placeholder the size is 1 and 5 - 1 + 1 = 5;
        // with two images and the placeholder it is 5 - 3 + 1 = 3.
        Constant.TakePhotoImages.maxCount = MAXIMGSIZE - contentImgsGridAdapter.getItems().size() + 1;
        Intent itm = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(itm, REQ_CUSTOM_IMAGES_CODE);
    }

    private void resultForImages(List<String> pathLists, List<String> thumbPathLists) {
        // Each path is paired with the thumbnail at the same index.
        if (pathLists == null || thumbPathLists == null) return;
        for (int i = 0; i < pathLists.size(); i++) {
            String path = pathLists.get(i);
            String thubpPth = thumbPathLists.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the pixel width and height without loading the image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
            item.setLocalPic(path);
            item.setLocalthbPic(thubpPth);
            item.setPw(options.outWidth);
            item.setPh(options.outHeight);
            // With no stored user, 1001 is used as the id for the generated server urls.
            String uid = "1001";
            if (mLoginBean != null) {
                uid = mLoginBean.id;
            }
            // Server urls are built from the loop index and the user id.
            item.setPic(Util.createPicUrl(i, Integer.valueOf(uid)));
            item.setThbpic(Util.createThumbPicUrl(i, Integer.valueOf(uid)));
            // Inserting at 0 keeps the placeholder last and puts the last picked image first. With
            // four images plus the placeholder, adding one gives six items, and removing index 5
            // drops the placeholder, leaving exactly five images.
            imgItems.add(0, item);
        }
        // imgItems 最多只能有5项
        if (imgItems.size() > 5)
            imgItems.remove(5);
        // Resetting the adapter makes the grid redraw from the edited list.
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * 图片 或者摄像头 选取
     */
    private void resultForImages(String path) {
        // Camera shots have no separate thumbnail, so the same file serves as both, and the urls
        // use index 0.
        ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
        item.setLocalPic(path);
        item.setLocalthbPic(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        item.setPw(options.outWidth);
        item.setPh(options.outHeight);
        String uid = "1001";
        if (mLoginBean != null) {
            uid = mLoginBean.id;
        }
        item.setPic(Util.createPicUrl(0, Integer.valueOf(uid)));
        item.setThbpic(Util.createThumbPicUrl(0, Integer.valueOf(uid)));
        // The same insert-at-front and trim rule as the batch version keeps at most five entries.
        imgItems.add(0, item);

        // imgItems 最多只能有5项
        if (imgItems.size() > 5)
            imgItems.remove(5);
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * 移除添加的图片项
     *
     * @param item
     */
    private void removeItem(ForumPublishContentImgsItem item) {
        // A placeholder is appended only if none is left, which happens when the list held five
        // images: removing one leaves four, and the new placeholder brings it back to five items.
        imgItems.remove(item);
        // 图片没有选择满五张时，需要添加一项作为添加图片按钮
        if (imgItems.size() < 5) {
            boolean flag = true;
            for (ForumPublishContentImgsItem i : imgItems) {
                if (StringUtils.isEmpty(i.getLocalPic()))
                    flag = false;
            }
            if (flag) {
                ForumPublishContentImgsItem item2 = new ForumPublishContentImgsItem();
                imgItems.add(item2);
            }
        }
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    private void showAddPicPop() {
        // Full-screen popup whose blank area and cancel button both just close it.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_upload_photo, null);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        ll_pop = (LinearLayout) view.findViewById(R.id.ll_pop);
        setPopupwindParams();
        view.findViewById(R.id.bt_cancel).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.blank_space).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.bt_pick_photo).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.bt_take_photo).setOnClickListener(popOnclickListener);
    }

    private void setPopupwindParams() {

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.dialog_animBottom);
        // address_tv only supplies the window to attach to; the popup sits at the bottom. The
        // panel then slides up from one of its own heights below into place over 300 ms and stays
        // there.
        mPopupWindow.showAtLocation(address_tv, Gravity.BOTTOM, 0, 0);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        ll_pop.startAnimation(animation);
    }

    private View.OnClickListener popOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_take_photo: //拍照
                    // The popup closes right after the camera or picker is started.
                    camera();
                    dismissPopupWindow();
                    break;
                case R.id.bt_pick_photo://从图库获取图片
                    selectPhoto();
                    dismissPopupWindow();
                    break;
                case R.id.bt_cancel://取消
                    dismissPopupWindow();
                    break;
                case R.id.blank_space://取消
                    dismissPopupWindow();
                    break;
            }
        }
    };

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Clearing the reference lets the next showAddPicPop build a fresh popup.
            mPopupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData; views are unbound before the base class finishes.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
        unbinder.unbind();
        super.onDestroy();
    }

    public void closeKeyborad() {
        try {
            // When no view has focus, getCurrentFocus returns null and the resulting exception is
            // caught and printed, so the keyboard is left as it is.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动当前页面
     *
     * @param context
     */
    public static void startUsedPublishActivity(Context context, int[] ids) {
        // ids, if given, should be [top id, sub id] to preselect a category; initData reads it
        // back under intent.parentId.
        Intent intent = new Intent(context, UsedPublishActivity.class);
        intent.putExtra("intent.parentId", ids);
        context.startActivity(intent);
    }
}
