/*
 * Collects a house rental listing, checks it and submits it in two stages: a create request
 * through HouseRequestHelper, then a background photo upload run by UploadImgService. Some form
 * values come from EditTexts and others from chooser screens started for a result;
 * onActivityResult picks those answers out by result code and keeps them in string fields. The
 * photo grid is backed by imgItems, where an item with no local picture is the add-photo slot at
 * the end of the list. When the create response arrives, its id becomes curtaskId, the task and
 * its photos are saved to TaskInfoDB and ImgUploadDB, and the service starts. msgReceiver then
 * follows that task's broadcasts to show progress and either finish or offer a retry;
 * Constant.APP_ID 61 switches to a reduced form checked by publishHousewidthBBG.
 */
package com.ralnevio.gushitongcheng.activity.house;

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
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ScrollView;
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
import com.ralnevio.gushitongcheng.adapter.HouseEquipmentAdapter;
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
import com.ralnevio.gushitongcheng.data.helper.HouseRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppHouseEquipmentEntity;
import com.ralnevio.gushitongcheng.data.house.HouseVillageBean;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RadioGroup.OnCheckedChangeListener so that one onCheckedChanged handles the rental
 * type, housing type and source radio groups, telling them apart by the group's id.
 */
public class HousePublishActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Request code for the camera capture; onActivityResult only reaches it when the result code
     * is RESULT_OK.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;
    /**
     * Request code for the multi-photo picker, whose picks come back through the shared Bimp lists
     * rather than the result Intent.
     */
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;
    public static final int REQ_SHOWIMG_CODE = 1003;
    private static final int UPLOAD_SUCCEED = 100;
    /**
     * Cap on imgItems size, counting the add-photo placeholder while it is present, so five real
     * photos fill the list and leave no placeholder.
     */
    private static final int MAXIMGSIZE = 5;

    @BindView(R.id.house_publish_village_ll)
    LinearLayout house_publish_village_ll;
    @BindView(R.id.village_tv)
    TextView village_tv;
    @BindView(R.id.address_tv)
    TextView address_tv;
    @BindView(R.id.house_publish_address_ll)
    LinearLayout house_publish_address_ll;
    @BindView(R.id.house_publish_orientation_ll)
    LinearLayout house_publish_orientation_ll;
    @BindView(R.id.house_publish_renovation_type_ll)
    LinearLayout house_publish_renovation_type_ll;
    @BindView(R.id.rent_et)
    EditText rent_et;
    @BindView(R.id.house_publish_room_ly)
    LinearLayout house_publish_room_ly;
    @BindView(R.id.room_et)
    EditText room_et;
    @BindView(R.id.hall_et)
    EditText hall_et;
    @BindView(R.id.bathroom_et)
    EditText bathroom_et;
    @BindView(R.id.house_publish_bet_ly)
    LinearLayout house_publish_bet_ly;
    @BindView(R.id.bet_et)
    EditText bet_et;
    @BindView(R.id.pay_et)
    EditText pay_et;
    @BindView(R.id.house_publish_area_ly)
    LinearLayout house_publish_area_ly;
    @BindView(R.id.area_et)
    EditText area_et;
    @BindView(R.id.floor_et)
    EditText floor_et;
    @BindView(R.id.floor_sum_et)
    EditText floor_sum_et;
    @BindView(R.id.orientation_tv)
    TextView orientation_tv;
    @BindView(R.id.renovation_type_tv)
    TextView renovation_type_tv;
    @BindView(R.id.description_tv)
    TextView description_tv;
    @BindView(R.id.equiGridView)
    IGridView equiGridView;
    @BindView(R.id.link_man_et)
    EditText link_man_et;
    @BindView(R.id.mobile_et)
    EditText mobile_et;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.house_publish_title_ll)
    LinearLayout house_publish_title_ll;
    @BindView(R.id.house_publish_floor_ly)
    LinearLayout house_publish_floor_ly;
    @BindView(R.id.house_publish_floor_sum_ly)
    LinearLayout house_publish_floor_sum_ly;
    @BindView(R.id.house_publish_description_ll)
    LinearLayout house_publish_description_ll;
    @BindView(R.id.house_publish_rent_label)
    TextView house_publish_rent_label;
    @BindView(R.id.house_publish_rental_type_ly)
    LinearLayout house_publish_rental_type_ly;
    @BindView(R.id.house_publish_rental_type_ly_bbg)
    LinearLayout house_publish_rental_type_ly_bbg;
    @BindView(R.id.house_publish_housing_type_ly)
    LinearLayout house_publish_housing_type_ly;
    @BindView(R.id.house_publish_housing_type_ly_bbg)
    LinearLayout house_publish_housing_type_ly_bbg;
    @BindView(R.id.rental_type_rg)
    RadioGroup rental_type_rg;
    @BindView(R.id.house_publish_rental_type_tv)
    TextView house_publish_rental_type_tv;
    @BindView(R.id.housing_type_rg)
    RadioGroup housing_type_rg;
    @BindView(R.id.house_publish_housing_type_tv)
    TextView house_publish_housing_type_tv;
    @BindView(R.id.house_publish_housing_type_label)
    TextView house_publish_housing_type_label;
    @BindView(R.id.mServiceCheckBox)
    CheckBox mServiceCheckBox;
    @BindView(R.id.mServeInfoTv)
    TextView mServeInfoTv;
    @BindView(R.id.from_rg)
    RadioGroup from_rg;
    @BindView(R.id.upload_img)
    ImageView upload_img;
    @BindView(R.id.imgGridView)
    IGridView imgGridView;
    @BindView(R.id.parentScrollView)
    ScrollView parentScrollView;
    @BindView(R.id.house_publish_orientation_ll_ly)
    LinearLayout house_publish_orientation_ll_ly;

    private Unbinder unbinder;
    /**
     * Null until the village chooser returns a HouseVillageBean; both publish paths refuse to
     * submit while it is null, and a non-null value counts as an unsaved change.
     */
    private HouseVillageBean village;
    /**
     * Filled from the inputs only while publishHouse or publishHousewidthBBG runs, and then passed
     * to houseCreate; in the APP_ID 61 form, room instead holds the id returned by the rental type
     * chooser.
     */
    private String rent,room,hall,bathroom,bet,pay,area,description,link_man,mobile;
    /**
     * Orientation and renovation_type stay empty until their chooser returns and are required by
     * publishHouse; the radio groups set rental_type and housing_type to "0" or "1", and the
     * APP_ID 61 form treats housing_type "0" as not chosen.
     */
    private String orientation = "", renovation_type = "", rental_type = "0", housing_type = "0";
    /**
     * Type is sent as "0" on every create request; from follows from_rg.
     */
    private String type = "0",from = "0";
    private String title;
    private String the_floor, highest_floor;
    /**
     * Shared by reference with HouseEquipmentAdapter, so refilling this list and calling
     * notifyDataSetChanged redraws the grid; an entity whose flag is "1" is shown as selected.
     */
    private List<AppHouseEquipmentEntity> equipment;
    private HouseEquipmentAdapter equipmentAdapter;
    /**
     * Ids of the selected equipment, sent to houseCreate; kept in step with the flags by the
     * equipment grid's click handler.
     */
    private List<String> equiIds = new ArrayList<String>();
    /**
     * Holds the photos, newest first, and after them the empty placeholder item that opens the
     * add-photo popup.
     */
    private List<ForumPublishContentImgsItem> imgItems = new ArrayList<ForumPublishContentImgsItem>();
    private ForumPublishContentImgsGridAdapter contentImgsGridAdapter;
    /**
     * Path the camera app was told to write to; set just before the capture starts and read back
     * when the result arrives.
     */
    private String cameraFile;
    private LoginBean mLoginBean;
    private PostProcessDialog processDiaolog;
    private List<String> dataList;
    /**
     * Side length in pixels of a square photo grid cell; camera captures are decoded at twice this
     * size.
     */
    private int gridItmeWidth;
    private int gridItmeHeight;
    private PopupWindow mPopupWindow;
    private LinearLayout ll_pop;
    private boolean issend = true;
    /**
     * Cleared when a create request is sent and set again when its response arrives, so that a
     * second tap on publish meanwhile only shows a toast.
     */
    private boolean isToPublish = true;
    private Dialog dialog;
    private Dialog postdialog = null;
    /**
     * Id of the task this screen started; the receiver ignores any broadcast for another task.
     */
    private String curtaskId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_house_publish);
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // layout that was just inflated.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // Created before hasFurnitureData fills it, and before initEquiGridView, which builds its
        // adapter only when this list is non-null.
        equipment = new ArrayList<AppHouseEquipmentEntity>();
        hasFurnitureData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");
        // Listens for the upload service's task-level and image-level broadcasts; onDestroy
        // removes the receiver again.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, filter);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        PublicTitleBarBuilder titleBarBuilder = TitleBarUtils.createHousePublishTitleBar(mActivity);
        titleBarBuilder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View view, Object... params) {
                // Publishing passes a network check, then a login check that opens LoginActivity
                // when nobody is logged in, then the forbid flag, and only then validates the
                // form.
                if (isNetwork()) {
                    closeKeyborad();
                    if (isLogined()) {
                        if(mLoginBean.forbid == 1){
                            ViewInject.toast(getString(R.string.noPulishPower));
                        } else {
                            if (isToPublish) {
                                publishHouse();
                            } else {
                                ViewInject.toast(mContext, getString(R.string.post));
                            }
                        }
                    }
                }
            }
        });
        titleBarBuilder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, Object... params) {
                // The title bar's back button asks for confirmation only when isUpdateInfo finds
                // entered data; unlike onBackPressed, it does not check whether a progress dialog
                // is showing.
                if (isUpdateInfo()) {
                    showDelDialog();
                } else {
                    finish();
                }
            }
        });
    }

    private void initViews() {
        // APP_ID 61 shows a weekly rent label, hides room, deposit, area, orientation, floor and
        // the two radio rows, and shows chooser rows in their place; isUpdateInfo and publishHouse
        // branch on the same visibility and id.
        if(Constant.APP_ID == 61){
            house_publish_rent_label.setText("$/周");
            house_publish_room_ly.setVisibility(View.GONE);
            house_publish_bet_ly.setVisibility(View.GONE);
            house_publish_area_ly.setVisibility(View.GONE);
            house_publish_rental_type_ly.setVisibility(View.GONE);
            house_publish_rental_type_ly_bbg.setVisibility(View.VISIBLE);
            house_publish_orientation_ll_ly.setVisibility(View.GONE);
            house_publish_floor_ly.setVisibility(View.GONE);
            house_publish_floor_sum_ly.setVisibility(View.GONE);
            house_publish_housing_type_ly.setVisibility(View.GONE);
            house_publish_housing_type_ly_bbg.setVisibility(View.VISIBLE);
        } else {
            house_publish_rent_label.setText("元/月");
            house_publish_room_ly.setVisibility(View.VISIBLE);
            // APP_ID 88 keeps the full form but hides the deposit and payment row, so neither
            // isUpdateInfo nor publishHouse checks bet or pay.
            if(Constant.APP_ID == 88){
                house_publish_bet_ly.setVisibility(View.GONE);
            } else {
                house_publish_bet_ly.setVisibility(View.VISIBLE);
            }
            house_publish_area_ly.setVisibility(View.VISIBLE);
            house_publish_rental_type_ly.setVisibility(View.VISIBLE);
            house_publish_rental_type_ly_bbg.setVisibility(View.GONE);
            house_publish_orientation_ll_ly.setVisibility(View.VISIBLE);
            house_publish_floor_ly.setVisibility(View.VISIBLE);
            house_publish_floor_sum_ly.setVisibility(View.VISIBLE);
            house_publish_housing_type_ly.setVisibility(View.VISIBLE);
            house_publish_housing_type_ly_bbg.setVisibility(View.GONE);
        }

        // Fills in the stored user's mobile number ahead of time; the user can still change it,
        // and publishing checks it with isMobile.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean != null && mLoginBean.mobile != null) {
            mobile_et.setText(mLoginBean.mobile);
        }

        //设置上传图片大小(宽度＊288/640)
        int width = DensityUtils.getScreenWidth(mContext);
        // The upload banner keeps a 640:288 shape across the screen width; for example, a width of
        // 1080 gives a height of 1080 * 288 / 640 = 486.
        int height = width * 288 / 640;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        upload_img.setLayoutParams(layoutParams);

        rental_type_rg.setOnCheckedChangeListener(this);
        housing_type_rg.setOnCheckedChangeListener(this);
        from_rg.setOnCheckedChangeListener(this);
        // Three cells per row after 55dp of padding; for example, at width 1080 and a density of
        // 3, (1080 - 165) / 3 = 305 pixels per cell.
        gridItmeWidth = (width - Util.dip2px(this, 55.0F)) / 3;
        gridItmeHeight = gridItmeWidth;
        initImgGridView();
        initEquiGridView();
    }

    private void initImgGridView() {
        // The starting placeholder: an item with no local picture, which the grid shows as the
        // add-photo slot.
        ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
        imgItems.add(item);

        contentImgsGridAdapter = new ForumPublishContentImgsGridAdapter(this, imgItems, new BitmapParam(gridItmeWidth, gridItmeHeight));
        // Clicks inside grid items, such as the delete button, go to this activity's onClick,
        // which reads the item back from the view's tag.
        contentImgsGridAdapter.setOnClickListener(this);
        imgGridView.setAdapter(contentImgsGridAdapter);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                closeKeyborad();
                // The placeholder has no local picture, so tapping it opens the add-photo popup;
                // tapping a photo opens the viewer at that position.
                if (StringUtils.isEmpty(contentImgsGridAdapter.getItems().get(i).getLocalPic())) {
                    showAddPicPop();
                } else {
                    gotoShowImgs(i);
                }
            }
        });
    }

    /**
     * Builds the viewer's list from real photos only. The grid position can be passed as is
     * because photos come first and the placeholder is last.
     */
    private void gotoShowImgs(int position){
        ArrayList<String> imgurllist = new ArrayList<String>();
        for (ForumPublishContentImgsItem item:imgItems){
            if(!StringUtils.isEmpty(item.getLocalPic())){
                imgurllist.add(item.getLocalPic());
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position",position);
        intent.putStringArrayListExtra("imgurllist",imgurllist);
        startActivity(intent);
    }

    /**
     * Builds nothing if equipment is null; when the list is filled later, setFurintureData
     * refreshes the adapter made here.
     */
    private void initEquiGridView(){
        if (equipment != null) {
            equipmentAdapter = new HouseEquipmentAdapter(mContext, equipment);
            equiGridView.setAdapter(equipmentAdapter);
            equiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AppHouseEquipmentEntity equipmentEntity = equipment.get(i);
                    // Tapping toggles the flag between "1" and "0", adding the id to equiIds or
                    // taking it out, and then redraws the grid.
                    if (equipmentEntity.getFlag() != null && equipmentEntity.getFlag().equals("1")) {
                        equipmentEntity.setFlag("0");
                        for(int k = 0; k< equiIds.size();k++){
                            if (equipmentEntity.getId() == equiIds.get(k)){
                                equiIds.remove(k);
                            }
                        }
                    } else {
                        equipmentEntity.setFlag("1");
                        equiIds.add(equipmentEntity.getId());
                    }
                    equipmentAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Asks for camera permission first; on grant, the capture is written to a timestamped PNG in
     * the app cache directory, and its path is kept in cameraFile for onActivityResult. Denial
     * does nothing.
     */
    private void camera(){
        requestCameraPerssion(new BaseActivity.PermissCallback() {
            @Override
            public void onGranted() {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                File cacheDir = FileDeskAllocator.allocateCacheDir(mContext, false);
                String fileName = System.currentTimeMillis() + ".png";
                File out = new File(cacheDir, fileName);
                cameraFile = out.getPath();
                getImageByCamera.putExtra("output", Uri.fromFile(out));
                startActivityForResult(getImageByCamera, REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void selectPhoto(){
        // The Bimp lists are static and shared with the picker, so they are cleared first so that
        // onActivityResult sees only this selection.
        Bimp.selectedList.clear();
        Bimp.imagePaths.clear();
        Bimp.thumbPaths.clear();
        // The +1 discounts the placeholder: with two photos plus the placeholder the size is 3, so
        // 5 - 3 + 1 = 3 more may be picked, for five in total.
        Constant.TakePhotoImages.maxCount = MAXIMGSIZE - contentImgsGridAdapter.getItems().size() + 1;
        Intent intent = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(intent, REQ_CUSTOM_IMAGES_CODE);
    }

    /**
     * Inflates a new full-screen popup on each call; setPopupwindParams shows it, and the four
     * buttons share popOnclickListener.
     */
    private void showAddPicPop() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.pop_add_topic_pic, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) view.findViewById(R.id.ll_pop);
        setPopupwindParams();
        view.findViewById(R.id.btn_selectpic_select).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.btn_selectpic_cancle).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.btn_selectpic_select_photo).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.btn_selectpic_camera).setOnClickListener(popOnclickListener);
    }

    private void setPopupwindParams() {
        // Focusable, with a background drawable set, so that outside touches and the back key can
        // dismiss the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.anim_pick_auto);
        // The anchor only supplies the window token; the popup sits at the bottom of the screen.
        mPopupWindow.showAtLocation(village_tv, Gravity.BOTTOM, 0, 0);
        // Slides the sheet from one full height below its place up to its place over 300 ms, and
        // fillAfter keeps it at the end position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        ll_pop.startAnimation(animation);
    }

    /**
     * Camera and gallery start their flow and then dismiss the popup; the remaining two buttons
     * only dismiss it.
     */
    private View.OnClickListener popOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_selectpic_camera:
                    camera();
                    dismissPopupWindow();
                    break;
                case R.id.btn_selectpic_select:
                    dismissPopupWindow();
                    break;
                case R.id.btn_selectpic_cancle:
                    dismissPopupWindow();
                    break;
                case R.id.btn_selectpic_select_photo:
                    selectPhoto();
                    dismissPopupWindow();
                    break;
                default:
                    break;
            }
        }
    };
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Cleared after dismissal so that a later check does not act on a popup that is gone;
            // showAddPicPop builds a new one anyway.
            mPopupWindow = null;
        }
    }

    /**
     * getCurrentFocus returns null when no view has focus; the NullPointerException that follows
     * is caught and printed, so callers need no check of their own.
     */
    public void closeKeyborad() {
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.upload_img,R.id.house_publish_village_ll,R.id.house_publish_address_ll,R.id.house_publish_renovation_type_ll,
            R.id.house_publish_orientation_ll,R.id.house_publish_rental_type_ly_bbg,R.id.house_publish_housing_type_ly_bbg,
            R.id.house_publish_title_ll,R.id.house_publish_description_ll,R.id.mServeInfoTv})
    public void onClick(View view){
        // Each chooser is started with its own request code, but onActivityResult picks the answer
        // by the result code the chooser returns (100, 101, 103, 104, 300, 500, 607).
        switch (view.getId()){
            case R.id.upload_img:
                closeKeyborad();
                showAddPicPop();
                break;
            case R.id.house_publish_village_ll:
                Intent villageIntent = new Intent(this, HouseVillageActivity.class);
                startActivityForResult(villageIntent, 500);
                break;
            case R.id.house_publish_address_ll:
                break;
            case R.id.house_publish_orientation_ll:
                Intent intent = new Intent(this, HouseChooseActivity.class);
                intent.putExtra("choose_flag", 101);
                // Sends the orientation currently shown, so the chooser can mark the present
                // choice.
                intent.putExtra("choose_obj",orientation_tv.getText().toString());
                startActivityForResult(intent, 101);
                break;
            case R.id.house_publish_renovation_type_ll:
                Intent intent_type = new Intent(this, HouseChooseActivity.class);
                intent_type.putExtra("choose_flag", 100);
                startActivityForResult(intent_type, 100);
                break;
            case R.id.house_publish_rental_type_ly_bbg:
                Intent intent_renta2 = new Intent(this, HouseChooseActivity.class);
                intent_renta2.putExtra("choose_flag", 103);
                startActivityForResult(intent_renta2, 103);
                break;
            case R.id.house_publish_housing_type_ly_bbg:
                Intent intent_housing2 = new Intent(this, HouseChooseActivity.class);
                intent_housing2.putExtra("choose_flag", 104);
                startActivityForResult(intent_housing2, 104);
                break;
            case R.id.house_publish_title_ll:
                Intent titleIntent = new Intent(this, PhoneSettingActivity.class);
                titleIntent.putExtra("flag", 607);
                String title = title_tv.getText().toString();
                // The title row shows its hint as real text, so the hint is held back and the
                // editor opens empty.
                if (!title.equals(getString(R.string.house_publish_title_hint))) {
                    titleIntent.putExtra("content", title);
                }
                startActivityForResult(titleIntent, 607);
                break;
            case R.id.house_publish_description_ll:
                Intent descIntent = new Intent(this, DescriptionActivity.class);
                String content = description_tv.getText().toString();
                descIntent.putExtra("content",content);
                startActivityForResult(descIntent, 300);
                break;
            // Reached through the adapter's listener set in initImgGridView; the tag holds the
            // grid item whose delete button was pressed.
            case R.id.item_img_ib_del:
                removeItem((ForumPublishContentImgsItem)view.getTag(R.id.tag_item_entity));
                break;
            case R.id.serve_info_tv:
                Intent serverInfoIntent = new Intent(HousePublishActivity.this, WebViewActivity.class);
                serverInfoIntent.putExtra("uri_key", AppConfig.BASE_URL + "wweb_8/contract.php?appid=307");
                serverInfoIntent.putExtra("name", getString(R.string.cityServeInfo));
                startActivity(serverInfoIntent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the first and second button of each group to "0" and "1"; a checked id not listed
        // leaves the field unchanged.
        switch (group.getId()){
            case R.id.rental_type_rg:
                switch (checkedId){
                    case R.id.rental_rb_one:
                        rental_type = "0";
                        break;
                    case R.id.rental_rb_two:
                        rental_type = "1";
                        break;
                }
                break;
            case R.id.housing_type_rg:
                switch (checkedId){
                    case R.id.housing_rb_one:
                        housing_type = "0";
                        break;
                    case R.id.housing_rb_two:
                        housing_type = "1";
                        break;
                }
                break;
            case R.id.from_rg:
                switch (checkedId){
                    case R.id.from_rb_one:
                        from = "0";
                        break;
                    case R.id.from_rb_two:
                        from = "1";
                        break;
                }
                break;
        }
    }

    /**
     * Reports whether leaving would lose input: any photo (size above the lone placeholder), a
     * village, a typed field, an orientation, or a title or description that differs from its hint
     * text.
     */
    private boolean isUpdateInfo() {
        String floor = floor_et.getText().toString().trim();
        String floor_sum = floor_sum_et.getText().toString().trim();
        String rent = rent_et.getText().toString().trim();
        String title = title_tv.getText().toString().trim();
        String description = description_tv.getText().toString().trim();
        String link_man = link_man_et.getText().toString().trim();
        String room = room_et.getText().toString().trim();
        String hall = hall_et.getText().toString().trim();
        String bathroom = bathroom_et.getText().toString().trim();
        String bet = bet_et.getText().toString().trim();
        String pay = pay_et.getText().toString().trim();
        String area = area_et.getText().toString().trim();
        // Bet and pay count only while their row is visible, matching what publishHouse asks for.
        if(house_publish_bet_ly.getVisibility() == View.VISIBLE){
            if (imgItems.size() > 1
                    || village != null
                    || (!StringUtils.isEmpty(rent))
                    || (!StringUtils.isEmpty(room))
                    || (!StringUtils.isEmpty(hall))
                    || (!StringUtils.isEmpty(bathroom))
                    || (!StringUtils.isEmpty(bet))
                    || (!StringUtils.isEmpty(pay))
                    || (!StringUtils.isEmpty(area))
                    || (!StringUtils.isEmpty(orientation))
                    || ((!StringUtils.isEmpty(title)) && !title.equals(getString(R.string.house_publish_title_hint)))
                    || ((!StringUtils.isEmpty(description)) && !description.equals(getString(R.string.description_hint)))
                    || (!StringUtils.isEmpty(link_man))
                    || (!StringUtils.isEmpty(floor))
                    || (!StringUtils.isEmpty(floor_sum)))
                return true;
        } else {
            if (imgItems.size() > 1
                    || village != null
                    || (!StringUtils.isEmpty(rent))
                    || (!StringUtils.isEmpty(room))
                    || (!StringUtils.isEmpty(hall))
                    || (!StringUtils.isEmpty(bathroom))
                    || (!StringUtils.isEmpty(area))
                    || (!StringUtils.isEmpty(orientation))
                    || ((!StringUtils.isEmpty(title)) && !title.equals(getString(R.string.house_publish_title_hint)))
                    || ((!StringUtils.isEmpty(description)) && !description.equals(getString(R.string.description_hint)))
                    || (!StringUtils.isEmpty(link_man))
                    || (!StringUtils.isEmpty(floor))
                    || (!StringUtils.isEmpty(floor_sum)))
                return true;
        }
        return false;
    }

    /**
     * Dismisses any confirm dialog still showing before making a new one. Confirming closes the
     * screen, and cancelling only dismisses.
     */
    private void showDelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.ComfirmDialog.showQuitConfirmDialog(mContext, new DialogCallBack() {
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
     * Ignores a null or empty list, and does nothing if the application has no home result.
     * Otherwise it stores the list there for reuse, copies it into equipment, redraws and scrolls
     * back to the top.
     */
    private void setFurintureData(List<AppHouseEquipmentEntity> furnitureList) {
        if (BaseApplication.getInstance().getHomeResultBean() != null && furnitureList != null && furnitureList.size() > 0) {
            BaseApplication.getInstance().getHomeResultBean().setFurnitureList(furnitureList);
            equipment.clear();
            for (AppHouseEquipmentEntity item : furnitureList) {
                equipment.add(item);
            }
            equipmentAdapter.notifyDataSetChanged();
            parentScrollView.scrollTo(0,0);
        }
    }

    /**
     * Uses the furniture list cached on the application's home result when there is one; if that
     * list is null it requests it, and the response is handled in dispatchNetResponse.
     */
    private void hasFurnitureData() {
        if (BaseApplication.getInstance().getHomeResultBean() != null) {
            List<AppHouseEquipmentEntity> furnitureList = BaseApplication.getInstance().getHomeResultBean().getFurnitureList();
            if (furnitureList != null) {
                for (AppHouseEquipmentEntity item : furnitureList) {
                    equipment.add(item);
                }
            } else {
                HouseRequestHelper.getFurnitureList(this);
            }
        }
    }

    /**
     * Reads the login again from preferences on each publish, so a login made after this screen
     * opened is seen; when there is none it opens LoginActivity and returns false.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Validates in a fixed order and stops at the first gap with a toast: photo, village, rent,
     * rooms, deposit and payment when shown, area, renovation, orientation, floors, title,
     * description, contact, mobile format and terms checkbox.
     */
    private void publishHouse(){
        if(Constant.APP_ID == 61){
            publishHousewidthBBG();
        } else {
            if (imgItems.size() <= 1) {
                ViewInject.toast(getString(R.string.non_select_img));
            } else if (village == null) {
                ToastUtils.showToast(mContext, R.string.select_village);
            } else {
                rent = rent_et.getText().toString().trim();
                if (StringUtils.isEmpty(rent)) {
                    ToastUtils.showToast(mContext, R.string.house_publish_rent_tx);
                } else {
                    room = room_et.getText().toString().trim();
                    hall = hall_et.getText().toString().trim();
                    bathroom = bathroom_et.getText().toString().trim();
                    if (StringUtils.isEmpty(room) || StringUtils.isEmpty(hall) || StringUtils.isEmpty(bathroom)) {
                        ToastUtils.showToast(mContext, R.string.house_room_tx);
                    } else {
                        // Deposit and payment are required only when their row is visible;
                        // returning here skips all the checks that follow.
                        if (house_publish_bet_ly.getVisibility() == View.VISIBLE) {
                            bet = bet_et.getText().toString().trim();
                            pay = pay_et.getText().toString().trim();
                            if (StringUtils.isEmpty(bet) || StringUtils.isEmpty(pay)) {
                                ToastUtils.showToast(mContext, R.string.house_bet_pay);
                                return;
                            }
                        }
                        area = area_et.getText().toString().trim();
                        if (StringUtils.isEmpty(area)) {
                            ToastUtils.showToast(mContext, R.string.house_publish_area_tx);
                        } else if (StringUtils.isEmpty(renovation_type)) {
                            ToastUtils.showToast(mContext, R.string.house_publish_renovation_type_tx);
                        } else if (StringUtils.isEmpty(orientation)) {
                            ToastUtils.showToast(mContext, R.string.select_orientation);
                        } else {
                            the_floor = floor_et.getText().toString().trim();
                            highest_floor = floor_sum_et.getText().toString().trim();
                            if (StringUtils.isEmpty(the_floor)) {
                                ToastUtils.showToast(mContext, R.string.floor);
                            } else if (StringUtils.isEmpty(highest_floor)) {
                                ToastUtils.showToast(mContext, R.string.highest_floor);
                            } else {
                                title = title_tv.getText().toString().trim();
                                if (StringUtils.isEmpty(title) || title.equals(getString(R.string.house_publish_title_hint))) {
                                    ToastUtils.showToast(mContext, R.string.house_publish_title_tx);
                                } else {
                                    description = description_tv.getText().toString().trim();
                                    if (StringUtils.isEmpty(description) || description.equals(getString(R.string.description_hint))) {
                                        ToastUtils.showToast(mContext, R.string.description_tx);
                                    } else {
                                        link_man = link_man_et.getText().toString().trim();
                                        if (StringUtils.isEmpty(link_man)) {
                                            ToastUtils.showToast(mContext, R.string.link_man);
                                        } else {
                                            mobile = mobile_et.getText().toString().trim();
                                            if (StringUtils.isEmpty(mobile)) {
                                                ToastUtils.showToast(mContext, R.string.mobile);
                                            } else if (!StringUtils.isMobile((CharSequence) mobile)) {
                                                ToastUtils.showToast(mContext, R.string.not_mobile);
                                            } else if(!mServiceCheckBox.isChecked()){
                                                ViewInject.toast("未同意同城服务条款,不能发布");
                                            } else {
                                                // Blocks repeated taps until the create response
                                                // arrives, and shows the progress dialog that the
                                                // upload broadcasts later update.
                                                isToPublish = false;
                                                showCustomProcessDialog();
                                                HouseRequestHelper.houseCreate(this,mLoginBean.id,title,imgItems,village.getId(),
                                                        rent,room,hall,bathroom,description,bet,pay,orientation,renovation_type,
                                                        housing_type,area,the_floor,highest_floor,equiIds,
                                                        type,link_man,mobile,from,rental_type);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The reduced form for APP_ID 61. Room holds the rental type chooser's id, and housing_type
     * "0" means unchosen. Hall, bathroom, bet, pay, area, orientation, floors and the terms
     * checkbox are not checked, and they are sent with whatever they hold, which is null if never
     * assigned.
     */
    private void publishHousewidthBBG() {
        if (imgItems.size() <= 1) {
            ViewInject.toast(getString(R.string.non_select_img));
        } else if (village == null) {
            ToastUtils.showToast(mContext, R.string.select_village);
        } else {
            rent = rent_et.getText().toString().trim();
            if (StringUtils.isEmpty(rent)) {
                ToastUtils.showToast(mContext, R.string.house_publish_rent_tx);
            } else if (StringUtils.isEmpty(room)) {
                ToastUtils.showToast(mContext, R.string.house_room_bbg_tx);
            } else if (StringUtils.isEmpty(renovation_type)) {
                ToastUtils.showToast(mContext, R.string.house_publish_renovation_type_tx);
            }else if("0".equals(housing_type)){
                ToastUtils.showToast(mContext, R.string.house_publish_housing_type_tx);
            } else {
                title = title_tv.getText().toString().trim();
                if (StringUtils.isEmpty(title) || title.equals(getString(R.string.house_publish_title_hint))) {
                    ToastUtils.showToast(mContext, R.string.house_publish_title_tx);
                } else {
                    description = description_tv.getText().toString().trim();
                    if (StringUtils.isEmpty(description) || description.equals(getString(R.string.description_hint))) {
                        ToastUtils.showToast(mContext, R.string.description_tx);
                    } else {
                        link_man = link_man_et.getText().toString().trim();
                        if (StringUtils.isEmpty(link_man)) {
                            ToastUtils.showToast(mContext, R.string.link_man);
                        } else {
                            mobile = mobile_et.getText().toString().trim();
                            if (StringUtils.isEmpty(mobile)) {
                                ToastUtils.showToast(mContext, R.string.mobile);
                            } else if (!StringUtils.isMobile((CharSequence) mobile)) {
                                ToastUtils.showToast(mContext, R.string.not_mobile);
                            } else {
                                isToPublish = false;
                                showCustomProcessDialog();
                                HouseRequestHelper.houseCreate(this,mLoginBean.id,title,imgItems,village.getId(),
                                        rent,room,hall,bathroom,description,bet,pay,orientation,renovation_type,
                                        housing_type,area,the_floor,highest_floor,equiIds,
                                        type,link_man,mobile,from,rental_type);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void dispatchNetResponse(String ResponseCode, int requestCode,
                                       String result, Object entity) {
        // The first branch handles the house create response and the second the furniture list
        // request, going by what each does with its result.
        switch (requestCode) {
            case 524292:
                // Publishing is allowed again whatever the outcome, because the request is
                // finished.
                isToPublish = true;
                // "500" is the success code here; msg is itself a JSON string, for example
                // {"id":"42"}, whose id becomes the upload task id.
                if ("500".equals(ResponseCode)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject resultJson = new JSONObject(json.optString("msg"));
                        pulishImgs(resultJson.optString("id"));
                    } catch (JSONException e){
                        e.printStackTrace();
                        dismissCustomProcessDialog();
                        ViewInject.toast("提交失败");
                    }

                } else {
                    dismissCustomProcessDialog();
                    // On failure, the response entity's text is shown when present, or a generic
                    // failure message otherwise.
                    if(entity != null){
                        ViewInject.toast(entity.toString());
                    } else {
                        ViewInject.toast("提交失败");
                    }
                }
                break;
            case 524294:
                if("500".equals(ResponseCode)){
                    if(entity != null){
                        // Only a success code with a non-null entity, taken as the furniture list,
                        // reaches setFurintureData.
                        List<AppHouseEquipmentEntity> furnitureList = (List<AppHouseEquipmentEntity>) entity;
                        if(furnitureList != null){
                            setFurintureData(furnitureList);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called when the upload service reports the task done; closing the screen ends the publish
     * flow.
     */
    private void postSuccess(PublishSetBean bean){
        dismissCustomProcessDialog();
        finish();
    }

    /**
     * Called when the service reports the task failed; the dialog it opens can restart the same
     * task.
     */
    private void postFailure(UploadItem item){
        dismissCustomProcessDialog();
        showPostFailureDialog(item);
    }

    private void dismissCustomProcessDialog(){
        if(processDiaolog != null && processDiaolog.isShowing()){
            processDiaolog.dismiss();
        }
    }

    private void showCustomProcessDialog(){
        // Builds a new dialog on each call, which replaces the reference. Outside touches cannot
        // close it, so only code dismisses it.
        processDiaolog = new PostProcessDialog(this);
        processDiaolog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        processDiaolog.setCanceledOnTouchOutside(false);
        processDiaolog.show();
    }

    private void showPostFailureDialog(final UploadItem uploadItem) {
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }
        // Retry works only with a network: it reloads the saved task by id, user and type from
        // TaskInfoDB and starts the service again, so the image rows saved earlier are reused.
        postdialog = DialogUtils.ComfirmDialog.showUploadFailureDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {//再次上传
                if(isNetwork()){
                    postdialog.dismiss();
                    showCustomProcessDialog();
                    processDiaolog.showSuccess();
                    TaskInfoEntity taskInfoEntity = TaskInfoDB.getInstance(HousePublishActivity.this).queryObjByTaskId(uploadItem.getTaskId(),
                            uploadItem.getUserId(), uploadItem.getType());
                    goupload(taskInfoEntity);
                }
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {//关闭当前页面
                postdialog.dismiss();
                finish();
            }
        });
        // Swallows the back key so that the user has to choose between retry and close.
        postdialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // RESULT_OK carries the two photo flows; the other cases are chooser screens that report
        // which one answered through the result code itself.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_CAMERA:
                        if (cameraFile != null) {
                            BitmapParam bitmapParam = new BitmapParam();
                            // Decodes at twice the grid cell size, which keeps memory down while
                            // staying sharp in the cell.
                            bitmapParam.setWidth(gridItmeWidth * 2);
                            bitmapParam.setHeight(gridItmeHeight * 2);
                            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(cameraFile, bitmapParam);
                            // Turns the bitmap by the degree that readPictureDegree reports for
                            // the capture, so the saved image is upright.
                            int degree = BitmapUtil.readPictureDegree(cameraFile);
                            if (degree > 0) {
                                Matrix matrix = new Matrix();
                                matrix.setRotate(degree);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }
                            // The image is written again as a new PNG in the image loader's disk
                            // cache directory, and that path is what gets listed and uploaded.
                            String fileName = System.currentTimeMillis() + ".png";
                            String outPath = DiskLruCache.getFilePath(ImageLoaderManager.getInstance(this).getDiskCache().getDirectory(), fileName);
                            try {
                                writeBitmapToFile(bitmap, outPath);
                                resultForImages(outPath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                ViewInject.toast("图片保存失败");
                            } catch (IOException e) {
                                e.printStackTrace();
                                ViewInject.toast("图片保存失败");
                            }
                            // The camera's own file is deleted whether or not the save worked.
                            IOUtil.deleteFile(new File(cameraFile));
                        } else {
                            // Returns without touching the grid's visibility when no capture path
                            // was recorded.
                            return;
                        }
                        break;
                    case REQ_CUSTOM_IMAGES_CODE:
                        resultForImages(Bimp.imagePaths,Bimp.thumbPaths);
                        break;
                }
                // More than one adapter item means at least one photo, so the grid replaces the
                // upload banner; otherwise the banner comes back.
                if(contentImgsGridAdapter.getCount() > 1){
                    upload_img.setVisibility(View.GONE);
                    imgGridView.setVisibility(View.VISIBLE);
                } else {
                    upload_img.setVisibility(View.VISIBLE);
                    imgGridView.setVisibility(View.GONE);
                }
                break;
            case 100:
                // Renovation_type takes the returned id even when the name is the prompt text;
                // only the label refuses to show the prompt.
                renovation_type = data.getExtras().getString("choose_ID");
                String type_obj = data.getExtras().getString("choose_obj");
                if (!type_obj.equals(getString(R.string.select_renovation_type))) {
                    renovation_type_tv.setText(type_obj);
                    renovation_type_tv.setTextColor(getResources().getColor(R.color.question_tx_color));
                }
                break;
            case 101:
                orientation = data.getExtras().getString("choose_ID");
                String obj = data.getExtras().getString("choose_obj");
                if (!obj.equals(getString(R.string.select_orientation))) {
                    orientation_tv.setText(obj);
                    orientation_tv.setTextColor(getResources().getColor(R.color.question_tx_color));
                }
                break;
            case 103:
                // In the APP_ID 61 form, the rental type chooser's id is stored in room, which
                // publishHousewidthBBG then requires.
                room = data.getExtras().getString("choose_ID");
                String rental_obj = data.getExtras().getString("choose_obj");
                house_publish_rental_type_tv.setText(rental_obj);
                house_publish_rental_type_tv.setTextColor(getResources().getColor(R.color.question_tx_color));
                break;
            case 104:
                housing_type = data.getExtras().getString("choose_ID");
                String housing_obj = data.getExtras().getString("choose_obj");
                house_publish_housing_type_tv.setText(housing_obj);
                house_publish_housing_type_tv.setTextColor(getResources().getColor(R.color.question_tx_color));
                break;
            case 300:
                String get_title = data.getExtras().getString("content");
                // Text equal to the description hint leaves the row as it was.
                if (!get_title.equals(getString(R.string.description_hint))) {
                    description_tv.setText(get_title);
                    description_tv.setTextColor(getResources().getColor(R.color.question_tx_color));
                }
                break;
            case 500:
                // The village sets both the name row and the district shown as the address; a null
                // bean leaves both unchanged.
                village = (HouseVillageBean) data.getExtras().getSerializable("villageEntity");
                if (village != null){
                    village_tv.setText(village.getName());
                    village_tv.setTextColor(getResources().getColor(R.color.question_tx_color));
                    address_tv.setText(village.getDistrict());
                }
                break;
            case 607:
                // The title editor sends its text under "house_publish_title"; text equal to the
                // hint is ignored.
                String get_house_publish_title = data.getExtras().getString("house_publish_title");
                if (!get_house_publish_title.equals(getString(R.string.house_publish_title_hint))) {
                    title_tv.setText(get_house_publish_title);
                    title_tv.setTextColor(getResources().getColor(R.color.question_tx_color));
                }
                break;
        }
    }

    /**
     * Paths and thumbpaths are parallel picker lists, so thumbpaths must have at least as many
     * entries as paths; either being null adds nothing.
     */
    private void resultForImages(List<String> paths, List<String> thumbpaths){
        if(paths == null || thumbpaths == null){
            return ;
        }
        for(int l = 0; l < paths.size(); ++l) {
            String path = paths.get(l);
            String thumbpath = thumbpaths.get(l);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding bounds only reads the image's width and height without loading its pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
            item.setLocalPic(path);
            item.setLocalthbPic(thumbpath);
            item.setPw(options.outWidth);
            item.setPh(options.outHeight);
            // A user id of 1001 is used when nobody is logged in; otherwise the login id is parsed
            // as an int.
            int uid = 1001;
            if (mLoginBean != null) {
                uid = Integer.valueOf(mLoginBean.id).intValue();
            }
            // The server names are built from the index in this batch and the user id, and stored
            // with the item for the upload service.
            item.setPic(Util.getUploadPicUrl(l, uid));
            item.setThbpic(Util.getUploadThumbPicUrl(l, uid));
            // Inserting at the front keeps the placeholder last.
            imgItems.add(0, item);
        }
        // Removes one item at index 5. That is the placeholder once the list passes five, which
        // holds because maxCount caps the pick so that only one item can overflow.
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Adds one camera photo; the same file serves as its own thumbnail, and server names use index
     * 0.
     */
    private void resultForImages(String path) {
        ForumPublishContentImgsItem item = new ForumPublishContentImgsItem();
        item.setLocalPic(path);
        item.setLocalthbPic(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        item.setPw(options.outWidth);
        item.setPh(options.outHeight);
        int uid = 1001;
        if (mLoginBean != null) {
            uid = Integer.valueOf(mLoginBean.id).intValue();
        }
        item.setPic(Util.getUploadPicUrl(0, uid));
        item.setThbpic(Util.getUploadThumbPicUrl(0, uid));
        imgItems.add(0, item);
        // A sixth item can only be the placeholder, pushed to index 5 by the insert, so five
        // photos leave no add slot.
        if(imgItems.size() > MAXIMGSIZE){
            imgItems.remove(MAXIMGSIZE);
        }
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Returns false without writing when the bitmap is null; otherwise returns what compress
     * reports, and opening or closing the file can throw.
     */
    private boolean writeBitmapToFile(Bitmap bmp, String filePath) throws IOException {
        if (bmp == null){
            return false;
        }
        boolean bSave = false;
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(filePath), 8192);
            Bitmap.CompressFormat outFmt = null;
            // The format follows the file name; for example "123.png" becomes "123.PNG", which
            // contains "PNG", so it is written as PNG, and any other name is written as JPEG.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1).toUpperCase();
            if (fileName.contains("PNG")){
                outFmt = Bitmap.CompressFormat.PNG;
            }else{
                outFmt = Bitmap.CompressFormat.JPEG;
            }
            // Quality 100 matters only for JPEG; PNG is lossless and ignores it.
            bSave = bmp.compress(outFmt, 100, os);
        } finally {
            // Closing in finally releases the file even when compress throws.
            if (os != null){
                os.close();
            }
        }
        return bSave;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initData registered, so that later broadcasts do not reach
        // a destroyed screen, and then unbinds the views.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With unsaved input, back asks for confirmation. Without it, back closes the screen only
        // when neither the progress dialog nor the failure dialog is showing, so an upload in
        // progress cannot be left this way.
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            if((processDiaolog == null || !processDiaolog.isShowing()) && (postdialog == null || !postdialog.isShowing())){
                finish();
            }
        }
    }

    /**
     * Removes the photo and adds a placeholder back at the end if there is room and none is
     * present. For example, deleting one of five photos leaves four, so the add slot comes back.
     */
    private void removeItem(ForumPublishContentImgsItem item) {
        imgItems.remove(item);
        if (imgItems.size() < MAXIMGSIZE) {
            boolean noPh = true;
            for (ForumPublishContentImgsItem contentImgsItem : imgItems) {
                if (StringUtils.isEmpty(contentImgsItem.getLocalPic())) {
                    noPh = false;
                    break;
                }
            }
            if (noPh) {
                ForumPublishContentImgsItem contentImgsItem = new ForumPublishContentImgsItem();
                imgItems.add(contentImgsItem);
            }
        }
        imgGridView.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Hands the saved task to UploadImgService, which reads its image rows from the database and
     * broadcasts progress.
     */
    private void goupload(TaskInfoEntity taskInfoEntity) {
        Intent intent = new Intent(this, UploadImgService.class);
        intent.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", taskInfoEntity);
        startService(intent);
    }

    /**
     * Does nothing unless a photo exists. Otherwise it saves a task row for curtaskId, saves one
     * ImgUploadDB row per photo (skipping the placeholder) with status 0, and then starts the
     * upload.
     */
    private void pulishImgs(String taskId) {
        if(imgItems.size() > 1) {
            processDiaolog.showSuccess();
            curtaskId = taskId;
            TaskInfoEntity taskInfoEntity = new TaskInfoEntity();
            taskInfoEntity.setStarttime(System.currentTimeMillis());
            taskInfoEntity.setTaskId(taskId);
            taskInfoEntity.setTaskInfo(title);
            taskInfoEntity.setStarttime(System.currentTimeMillis());
            taskInfoEntity.setUserId(mLoginBean.id);
            taskInfoEntity.setTasktype(TaskType.HOUSE.getValue());
            taskInfoEntity.setTaskStatus(0);
            TaskInfoDB.getInstance(this).save(taskInfoEntity);
            for(ForumPublishContentImgsItem imgsItem: imgItems){
                if(!StringUtils.isEmpty(imgsItem.getLocalPic())){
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
                    uploadImgEntity.setRecordeType(TaskType.HOUSE.getValue());
                    ImgUploadDB.getInstance(this).save(uploadImgEntity);
                }
            }
            goupload(taskInfoEntity);
        }
    }

    /**
     * Handles the upload service's broadcasts, but only those whose task id matches curtaskId and
     * whose type is HOUSE.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)){
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if(curtaskId != null && curtaskId.equals(item.getTaskId()) && TaskType.HOUSE.getValue() == item.getType()) {
                    // Task status 2 closes the screen and status 3 opens the retry dialog; any
                    // other task status is ignored.
                    if (item.getStatus() == 2) {
                        postSuccess(item.getBean());
                    } else if (item.getStatus() == 3) {
                        postFailure(item);
                    }
                }
            } else if("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(action)){
                UploadItem imgitem = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");
                if(curtaskId != null && curtaskId.equals(imgitem.getTaskId()) && TaskType.HOUSE.getValue() == imgitem.getType()) {
                    // Image status 1 carries progress and a count of files left, and other
                    // statuses are only logged.
                    if (imgitem.getStatus() == 1) {
                        // total leaves out the placeholder while the list still holds it. For
                        // example, with 3 items total is 2, and a leftcount of 1
                        // shows "正在上传图片1/2".
                        int total;
                        // A list under five items always still holds the placeholder, since
                        // resultForImages and removeItem keep it while there is room, so only a
                        // five-item list needs its last element checked.
                        if(imgItems.size() < MAXIMGSIZE || StringUtils.isEmpty(imgItems.get(imgItems.size() - 1).getLocalPic())){
                            total = imgItems.size() - 1;
                        } else {
                            total = imgItems.size();
                        }
                        processDiaolog.setProgress(imgitem.getProcess());
                        processDiaolog.setMessage("正在上传图片"+ (total-imgitem.getLeftcount()) + "/" + total);
                        OLog.d("test","上传图片process="+imgitem.getProcess());
                    } else {
                        OLog.d("test","图片上传成功了"+imgitem.getStatus()+"&"+imgitem.getTasksubId());
                    }
                }
            }
        }
    };

}
