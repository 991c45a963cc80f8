/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, sex, birthday, city
 * and medals, along with entries for address, password, phone change and logout. initData reads
 * the cached LoginBean and PersonalBean from preferences, initWidget asks the server for a fresh
 * profile, and dispatchNetResponse fills the views and caches both beans again. Each text field is
 * edited in its own screen started for a result, and onActivityResult writes the returned value
 * into the matching TextView. The avatar comes from the camera or from the gallery followed by a
 * crop, and is then uploaded through UploadPicUtil, whose callbacks pass through mHandler and
 * store the server's answer in headImagePath. Saving reads the views back, compares them with
 * mPersonal and sends only on a difference, while back and the title-bar left button ask first
 * when there are unsaved changes.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.adapter.forum.ForumSelfAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.callback.EditDialogCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.im.BaseMsgReq;
import com.ralnevio.gushitongcheng.core.im.IMManager;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CityBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.PersonalBean;
import com.ralnevio.gushitongcheng.data.ProviceBean;
import com.ralnevio.gushitongcheng.data.entity.ImageItem;
import com.ralnevio.gushitongcheng.data.forum.FourmUserInfoBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.CompBitmap;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.UploadPicUtil;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.MyGridView;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:个人信息参看界面<br>
 */
public class MineSelfSettingActivity  extends BaseActivity implements UploadPicUtil.OnUploadProcessListener
{
    /**
     * Request codes 100 to 102 drive the avatar flow; onActivityResult matches them as requestCode
     * only under RESULT_OK, so they must stay distinct from each other.
     */
    private final static int REQUEST_IMG_CROP = 101; // 裁切
    private final static int CAMERA = 100; // 拍照
    private final static int REQUEST_PICK = 102; // 选择图库
    /**
     * These codes share the what-space of mHandler, so each must stay unique among 11, 12, 14 and
     * 15.
     */
    protected static final int TO_UPLOAD_FILE = 11;// 上传网络图片
    protected static final int UPLOAD_FILE_DONE = 12; // 上传网络图片完成
    public static final int TO_SELECT_PHOTO = 13;
    private static final int UPLOAD_INIT_PROCESS = 14;// 上传初始化
    private static final int UPLOAD_IN_PROCESS = 15;//正在上传图片
    /**
     * Folder for camera snapshots under external storage, ending in a separator so that doPhoto
     * can append a file name directly.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + File.separator + "com.ralnevio.gushitongcheng/ImageCache"+ File.separator;
    private static final int PERMISSION_REQEUST_CAMERA = 201;
    /**
     * Null until a city is picked in ProvinceActivity; while it is null, commitInfo and
     * isUpdateInfo fall back to the province and city ids stored in mPersonal.
     */
    private CityBean city;

    @BindView(id = R.id.self_head_img)
    private CircleImageView mCircleImageView;
    @BindView(id = R.id.self_medal_gridview)
    private MyGridView selfMedalGv;

    @BindView(id = R.id.self_medal_cont)
    private TextView self_medal_count;
    @BindView(id = R.id.self_medal_guize,click = true)
    private TextView self_medal_gz;

    /**
     * The same list instance handed to ForumSelfAdapter in initGridView; setSelfInfo edits it in
     * place and then calls notifyDataSetChanged, so assigning a new list here would detach it from
     * the adapter.
     */
    private List<FourmUserInfoBean.MedalsEntity> medalsEntityList;
    private ForumSelfAdapter forumSelfAdapter;


    /**
     * Created as an activity field, so it is bound to the main thread's looper; upload callbacks
     * posted from UploadPicUtil therefore run here, where toasts are shown and headImagePath is
     * written.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by onActivityResult once pathStr points at a local image file.
                case TO_UPLOAD_FILE:
                    //执行上传网络图片
                    toUploadPic();
                    break;
                case UPLOAD_FILE_DONE:
                    // Success is judged only by whether the returned message contains "upload",
                    // and the whole message is kept as the avatar path that commitInfo sends; any
                    // other text leaves headImagePath unchanged.
                    if (msg.obj.toString().contains("upload")) {
                        headImagePath = msg.obj.toString();
                        ViewInject.toast(getString(R.string.portrait_successfully));
                    } else {
                        ViewInject.toast(getString(R.string.photo_failed_retry));
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Local path of the image to upload, set by doPhoto for the camera or by the crop result, and
     * read by toUploadPic; null means the camera snapshot could not be saved.
     */
    private String pathStr;
    /**
     * Read from preferences in initData and rewritten after each successful profile response.
     */
    private LoginBean mLoginBean;
    /**
     * Baseline that commitInfo and isUpdateInfo compare the views against; each successful 4097 or
     * 4098 response replaces it.
     */
    private PersonalBean mPersonal;
    private PopupWindow mHeadImageWindow;
    private final BitmapManager mImageLoder = new BitmapManager();
    private Uri photoUri;
    private List<ProviceBean> mProviceList;
    /**
     * Sex labels from R.array.person_sex, indexed by sex code: entries 1 and 2 map to codes "1"
     * and "2", and any other label counts as "0".
     */
    private String[] mSex;

    @BindView(id = R.id.self_nickname_txt, click = true)
    private RelativeLayout nickname_item;
    @BindView(id = R.id.self_info_sign, click = true)
    private RelativeLayout sign_item;
    @BindView(id = R.id.root_self_info_sex, click = true)
    private RelativeLayout sex_item;
    @BindView(id = R.id.self_info_birthday, click = true)
    private RelativeLayout age_item;
    @BindView(id = R.id.self_info_location, click = true)
    private RelativeLayout city_item;
    @BindView(id = R.id.refresh_address_item_rl, click = true)
    private RelativeLayout address_item;
    @BindView(id = R.id.cancel_blin_phone, click = true)
    private RelativeLayout change_phone_rl;
    @BindView(id = R.id.owner_head, click = true)
    private RelativeLayout head_item;
    @BindView(id = R.id.self_nickname)
    private TextView nicknameTv;
    @BindView(id = R.id.self_info_sign_txt)
    private TextView signContentTv;
    @BindView(id = R.id.owner_sex_tv)
    private TextView sexNameTv;
    @BindView(id = R.id.self_age_txt)
    private TextView ageSettingTv;
    @BindView(id = R.id.self_location)
    private TextView citySettingTv;
    @BindView(id = R.id.self_address)
    private TextView mAddressSettingTv;

    @BindView(id = R.id.cancel_login_bt, click = true)
    private TextView cancel_login_bt;
    @BindView(id = R.id.change_password, click = true)
    private RelativeLayout chang_password_rl ;

    /**
     * Stays empty until an upload succeeds; commitInfo then sends an empty value, while
     * isUpdateInfo uses the stored headimage in its place.
     */
    private String headImagePath = "";//图片路径
    private PublicTitleBarBuilder mTitleBar;
    private boolean isCheck = false;//是否进行过修改操作

    /**
     * 获取个人信息
     */
    private void initView() {
            //部分应用隐藏更换手机号入口
            if (Constant.APP_ID == 157 || Constant.APP_ID == 61) {
                change_phone_rl.setVisibility(View.GONE);
            }

        // Uses mLoginBean loaded in initData; the answer arrives in dispatchNetResponse under
        // request code 4097.
        queryInfoThread();
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        PublicTitleBarBuilder titleBar = TitleBarUtils.selfSettingTitleBar(mActivity);
        titleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View v, Object... args) {
                // Saving does not close the screen by itself; finish happens only on a successful
                // 4098 response.
                commitInfo();
            }
        });
        titleBar.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v, Object... args) {
                // Same rule as onBackPressed: the dialog appears only when the views differ from
                // mPersonal.
                if (isUpdateInfo()){
                    showDelDialog();
                }else{
                    finish();
                }
            }
        });
    }

    private void initGridView() {
        // Three medal columns share the width left after 125dp; e.g. on a 1080px screen where
        // 125dp is 375px, (1080 - 375) / 3 gives 235px per item, with integer division dropping
        // any remainder.
        int medalItemWidth = (BaseApplication.screenWidth - DensityUtils.dip2px(mContext, 125.0F))/3;

        medalsEntityList = new ArrayList<>();
        forumSelfAdapter = new ForumSelfAdapter(medalsEntityList, medalItemWidth);
        selfMedalGv.setAdapter(forumSelfAdapter);
    }

    /**
     * 初始化headpoowindow
     */
    @SuppressLint("InlinedApi")
    private void initHeadPopwindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_photo_choose, null, true);
        initPopView(layout);
        // Focusable full-width popup; a new window is built on every tap of the avatar row.
        mHeadImageWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mHeadImageWindow.setTouchable(true);
        mHeadImageWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets an outside touch dismiss a
        // PopupWindow on older Android releases.
        mHeadImageWindow.setBackgroundDrawable(new BitmapDrawable());
        LinearLayout parentLayout = (LinearLayout) layout.findViewById(R.id.ll_photo_choose_parent);
        parentLayout.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.choice_bottom_in));
        // Returning false leaves every touch to normal dispatch, so the outside-touch dismissal
        // above stays in effect.
        mHeadImageWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The avatar view only supplies the window token; Gravity.BOTTOM with zero offsets pins
        // the sheet to the bottom of the screen.
        mHeadImageWindow.showAtLocation(mCircleImageView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化popwindow中的view
     *
     * @param layout
     */
    private void initPopView(View layout) {
        LinearLayout mCameraBtn, mPickPhotoBtn, mCancelBtn;
        mCancelBtn = (LinearLayout) layout.findViewById(R.id.pick_photo_cancel);
        mPickPhotoBtn = (LinearLayout) layout.findViewById(R.id.pick_photo_btn);
        mCameraBtn = (LinearLayout) layout.findViewById(R.id.pick_camera_btn);
        LinearLayout mParent = (LinearLayout) layout.findViewById(R.id.pick_photo_parent);
        //取消按钮
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadImageWindow.dismiss();
            }
        });
        //点击背景
        mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadImageWindow.dismiss();
            }
        });

        // 拍照
        mCameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera opens only after permission is granted, and a denial does nothing
                // visible; the popup is dismissed at once, without waiting for the permission
                // outcome.
                requestCameraPerssion(new PermissCallback() {
                    @Override
                    public void onGranted() {
                        takePhoto();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                mHeadImageWindow.dismiss();
            }
        });

        // 从图库选择
        mPickPhotoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestSDCard(new PermissCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/png", "image/jpeg"});
                        startActivityForResult(intent, REQUEST_PICK);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                mHeadImageWindow.dismiss();
            }
        });
    }

    /**
     * 从相机获取
     */
    private void takePhoto() {
        // No EXTRA_OUTPUT is given, so the camera app returns a small thumbnail Bitmap in the
        // "data" extra, which doPhoto reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }


    private void doPhoto(int requestCode, Intent data) {
        // The current time in milliseconds names the file; e.g. a value of 12345 gives SDPATH +
        // "12345.jpg", the same name saveBitmap builds from it.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Bitmap photo = (Bitmap) data.getExtras().get("data"); // 获取相机返回的数据，并转换为Bitmap图片格式
        pathStr = SDPATH + timeStamp + ".jpg";
        saveBitmap(photo, timeStamp, this);
        // saveBitmap swallows its IO errors, so checking that the file exists is the only success
        // test; a null pathStr tells onActivityResult to show a toast instead of uploading.
        if (!new File(pathStr).exists()) {
            pathStr = null;
            return;
        }
        ImageItem takePhoto = new ImageItem();
        takePhoto.setBitmap(photo);
        takePhoto.setImagePath(pathStr);
        // The saved snapshot is also recorded in the shared CompBitmap.bitmapList.
        CompBitmap.bitmapList.add(takePhoto);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to SDPATH/name.jpg, replacing any file with that
     * name, then asks the media scanner to index it so galleries can list it; errors are printed
     * and not rethrown.
     */
    public static void saveBitmap(Bitmap bitmap, String name, Context context) {
        try {
            File filePic;
            File file = new File(SDPATH);
            if (!file.exists()) {
                // Creates the cache folder and any missing parents on first use.
                file.mkdirs();
            }
            String fileName = name + ".jpg";
            File mFile = new File(SDPATH, fileName);
            if(mFile.exists()){
                mFile.delete();
            }
            filePic = mFile;
            FileOutputStream fos = new FileOutputStream(filePic);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                fos.close();
            }
            String newString = SDPATH + fileName;
            Intent updateInte = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newString)));
            context.sendBroadcast(updateInte);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Profile rows set the edit mark and open their editor for a result; each request number
        // doubles as the result code that onActivityResult switches on.
        switch (v.getId()) {
            case R.id.owner_head:// 头像
                setIsCheck();
                initHeadPopwindow();
                break;
            case R.id.self_nickname_txt: //昵称
                setIsCheck();
                intent = new Intent(this, PhoneSettingActivity.class);
                // 606 tells PhoneSettingActivity to edit a nickname and is also the result code
                // expected back, carrying "real_name".
                intent.putExtra("flag",606);
                intent.putExtra("content",nicknameTv.getText().toString().trim());
                startActivityForResult(intent,606);
                break;
            case R.id.self_info_sign: //个性签名
                setIsCheck();
                intent = new Intent(this, SignSettingActivity.class);
                String signStr = signContentTv.getText().toString().trim();
                if (signStr == null) {
                    signStr = "";
                }
                intent.putExtra("content",signStr);
                startActivityForResult(intent,306);
                break;
            case R.id.root_self_info_sex: //性别
                setIsCheck();
                intent = new Intent(this, SexSettingActivity.class);
                startActivityForResult(intent,203);
                break;
            case R.id.self_info_birthday: //生日
                setIsCheck();
                intent = new Intent(this, BirthdaySettingActivity.class);
                intent.putExtra("birthday",ageSettingTv.getText().toString());
                startActivityForResult(intent,841);
                break;
            case R.id.self_info_location: //所在地
                setIsCheck();
                intent = new Intent(this, ProvinceActivity.class);
                // 213 is passed as the comein flag and comes back as the result code carrying
                // CITY_SEL_OBJ and name.
                intent.putExtra("comein", 213);
                startActivityForResult(intent,213);
                break;
            // The address, password and phone entries open other screens without marking the
            // profile as edited.
            case R.id.refresh_address_item_rl://地址管理
                //地址管理页面
                intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("come_inf_flag", 2);
                startActivity(intent);
                break;
            case R.id.change_password://密码修改
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.cancel_blin_phone:
                // A phone change is gated by entering the login password again; see
                // showInputDialog.
                showInputDialog();

                break;
            case R.id.cancel_login_bt:
                //取消登录
                MobclickAgent.onProfileSignOff();
                IMManager.getInstance().broadcastLogout(new BaseMsgReq());

                mUserPreference.clearAll();
                mAppcation.setLoginBean((LoginBean)null);
                //更新修改登录的广播
                intent = new Intent();
                // Same action string that a successful save broadcasts; receivers must register on
                // LocalBroadcastManager to get it.
                intent.setAction("csl.loginchangstate.broadcast");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                finish();
                break;
            case R.id.self_medal_guize://勋章规则
                MappingUtils.openWebPage(MineSelfSettingActivity.this,AppConfig.MEDAL_RULE_URL,"勋章规则");
                break;
            default:
                break;
        }
    }

    //表示进行了修改操作返回时需要弹框进行确认
    private void setIsCheck(){
        // Sets the flag once; later calls change nothing.
        if (!isCheck){
            isCheck = true;
        }
    }


    @Override
    public void initData() {
        super.initData();
        // The cached beans may be null; request code checks mLoginBean first, and commitInfo and
        // isUpdateInfo do nothing while mPersonal is null.
        mLoginBean = (LoginBean) mUserPreference
                .readObject("APP_USER_KEY");
        mPersonal = (PersonalBean) mUserPreference
                .readObject("APP_MEMBER_KEY");
        mProviceList = (List<ProviceBean>) mPlateformPreference.readObject("APP_PLATEFORM_CITY_LOCAL_KEY");
        // The array must hold at least three entries, since indexes 0 to 2 are read.
        mSex = getResources().getStringArray(R.array.person_sex);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_self_setting);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Order matters: the title bar and the grid adapter are set up before initView starts the
        // profile request whose response fills the grid.
        initTitleBar();
        initGridView();
        initView();
        // Underlines the medal-rules link text.
        self_medal_gz.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        self_medal_gz.getPaint().setAntiAlias(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = null;
        // Switches on resultCode first: the avatar flow returns RESULT_OK and is told apart by
        // requestCode, while each field editor returns its own number (203, 306, 606, 841, 213) as
        // the result code and is matched whatever the requestCode.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 调用相机
                    case CAMERA:
                        // Camera images go straight to upload without cropping.
                        doPhoto(requestCode, data);
                        if (pathStr != null) {
                            mHandler.sendEmptyMessage(TO_UPLOAD_FILE);
                        } else {
                            // Reached when doPhoto could not write the snapshot.
                            ViewInject.toast(getString(R.string.pic_load_error));
                        }
                        break;
                    // 取得裁剪后的图片
                    case REQUEST_IMG_CROP:
                        // CropImgActivity returns the cropped file path in RESULT_DATA_FILEPATH;
                        // it is shown in the avatar at once and then uploaded.
                        pathStr = data.getStringExtra("RESULT_DATA_FILEPATH");
                        if (pathStr != null) {
                            mImageLoder.display(mCircleImageView, pathStr);
                            mHandler.sendEmptyMessage(TO_UPLOAD_FILE);
                        } else {
                            ViewInject.toast(getString(R.string.pic_load_error));
                        }
                        break;
                    //选择照片
                    case REQUEST_PICK:
                        String imagePath = null;
                        Uri mImageCaptureUri = data.getData();
                        // The picked content URI is resolved to a file path through the MediaStore
                        // DATA column; if the cursor is null or empty, or lacks that column,
                        // imagePath stays null and the failure toast is shown.
                        Cursor cursor = getContentResolver().query(mImageCaptureUri, null, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                    if (dataIndex >= 0) {
                                        imagePath = cursor.getString(dataIndex);
                                    }
                                }
                            } finally {
                                // Closed in finally so the cursor is released even if reading
                                // throws.
                                cursor.close();
                            }
                        }
                        if (!StringUtils.isBlank(imagePath)) {
                            // Gallery images go through CropImgActivity before upload; its answer
                            // arrives under REQUEST_IMG_CROP.
                            intent = new Intent(MineSelfSettingActivity.this, CropImgActivity.class);
                            intent.putExtra("IMG_FILEPATH", imagePath);
                            startActivityForResult(intent, REQUEST_IMG_CROP);
                        } else {
                            ViewInject.toast("获取图片失败");
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 203:// 性别设置
                // Only codes 1 and 2 update the label; 0 or any other value keeps the previous
                // text.
                int sex = data.getIntExtra("sex", 0);
                switch (sex) {
                    case 1:
                        sexNameTv.setText(mSex[1]);
                        break;
                    case 2:
                        sexNameTv.setText(mSex[2]);
                        break;
                    default:
                        break;
                }
                break;
            case 306://个性签名
                Bundle extras = data.getExtras();
                String content306 = extras.getString("content");
                signContentTv.setText(content306);
                break;
            case 606://设置昵称
                nicknameTv.setText(data.getExtras().getString("real_name"));
                break;
            case 841:
                Bundle extras1 = data.getExtras();
                String birthday = extras1.getString("birthday");
                ageSettingTv.setText(birthday);
                break;
            case 213:
                // 设置城市
                city = (CityBean) data.getExtras().getSerializable("CITY_SEL_OBJ");
                String province = data.getExtras().getString("name");
                citySettingTv.setText(province + "-" + city.getFullName());
                break;
            default:
                break;
        }

    }

    public static void launcher(Context context) {
        Intent intent = new Intent(context, MineSelfSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 提交数据
     */
    private void commitInfo() {
        // Does nothing until the profile has been loaded.
        if (mPersonal != null){
            // "0" is sent as the user id when no login id is cached.
            String uid = "0";
            if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
                uid = mLoginBean.id;
            }
            String headimg = "";
            if (!StringUtils.isEmpty(headImagePath)){
                headimg = headImagePath;
            }
            String nickname = nicknameTv.getText().toString().trim();
            // An empty nickname, after trimming, blocks the save with a toast.
            if (nickname.isEmpty()){
                ViewInject.toast(getString(R.string.int_nickname_tip));
                return;
            }
            String isign = signContentTv.getText().toString().trim();
            String personSex = sexNameTv.getText().toString().trim();
            // Maps the sex label back to its code; e.g. a label equal to mSex[2] yields "2", and a
            // label matching neither mSex[1] nor mSex[2] yields "0".
            String sex = "0";
            if (personSex.equals(mSex[1])) {
                sex = "1";
            }else if(personSex.equals(mSex[2])){
                sex = "2";
            }
            String birthday = ageSettingTv.getText().toString();
            String province_id ;
            String city_id ;
            // A newly picked city supplies its parent id as the province and its own id as the
            // city; otherwise the stored ids are reused, so an untouched location compares as
            // unchanged.
            if (city != null){
                province_id = city.getNparentid();
                city_id = city.getNid();
            }else{
                province_id = mPersonal.province_id;
                city_id = mPersonal.city_id;
            }
            // All seven values that would be sent are compared with mPersonal; when every one
            // matches, a toast is shown and nothing is sent.
            if (headimg.equals(mPersonal.headimage)&&nickname.equals(mPersonal.nickname)&&isign.equals(mPersonal.isign)&&sex.equals(String.valueOf(mPersonal.sex))&&birthday.equals(mPersonal.birthday)&&province_id.equals(mPersonal.province_id)
                    &&city_id.equals(mPersonal.city_id)){
                ViewInject.toast("没有信息更改");
                return;
            }
            // The answer comes back in dispatchNetResponse under request code 4098.
            MineRemoteRequestHelper.updatePersonInfo(this,uid,headimg,nickname,isign,sex,birthday,province_id,city_id);
        }
    }

    //将界面上的信息与本地保存的个人信息进行对比，判断是否有修改
    private boolean isUpdateInfo(){
        // With no loaded profile nothing counts as changed, so back simply finishes.
        if (mPersonal == null){
            return false;
        }else{
            if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
                String uid = mLoginBean.id;
            }
            // Starts from the stored headimage, so that having no upload counts as no avatar
            // change; a successful upload path replaces it.
            String headimg = mPersonal.headimage;
            if (!StringUtils.isEmpty(headImagePath)){
                headimg = headImagePath;
            }
            String nickname = nicknameTv.getText().toString().trim();
            String isign = signContentTv.getText().toString().trim();
            String personSex = sexNameTv.getText().toString().trim();
            String sex = "0";
            if (personSex.equals(mSex[1])) {
                sex = "1";
            }else if(personSex.equals(mSex[2])){
                sex = "2";
            }
            String birthday = ageSettingTv.getText().toString();
            String province_id ;
            String city_id ;
            if (city != null){
                province_id = city.getNparentid();
                city_id = city.getNid();
            }else{
                province_id = mPersonal.province_id;
                city_id = mPersonal.city_id;
            }
            // A single differing field is enough to count the screen as edited; e.g. changing only
            // the birthday text returns true.
            if (!headimg.equals(mPersonal.headimage)||!nickname.equals(mPersonal.nickname)||!isign.equals(mPersonal.isign)||!sex.equals(String.valueOf(mPersonal.sex))||!birthday.equals(mPersonal.birthday)||!province_id.equals(mPersonal.province_id)
                    ||!city_id.equals(mPersonal.city_id)){
                return true;
            }
        }
        return false;
    }

    private void showDelDialog() {
        // The first callback saves, and the screen closes only if the save succeeds; the second
        // discards the edits and closes.
        DialogUtils.ComfirmDialog.showSaveConfirmDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {
                commitInfo();
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unsaved differences show the save-or-discard dialog instead of closing.
        if (isUpdateInfo()){
            showDelDialog();
        }else{
            finish();
        }
    }

    /**
     * 数据返回
     *
     * @param responseCode
     * @param requestCode
     * @param requestBody
     * @param obj
     */
    @Override
    protected void dispatchNetResponse(String responseCode, int requestCode, String requestBody, Object obj) {
        // The progress dialog is dismissed before any branch runs, on success or failure.
        cancelProgressDialog();
        switch (requestCode) {
            //获取个人信息
            case 4097:
                // Response code "500" is the success value for both requests handled here.
                if ("500".equals(responseCode)) {
                    mPersonal = (PersonalBean) obj;
                    if (mPersonal != null) {
                        // syncMemberInfo runs before the beans are saved, so the cached LoginBean
                        // carries the new profile fields.
                        syncMemberInfo();
                        setSelfInfo(mPersonal);
                        // Both beans are persisted and the application's login bean is refreshed,
                        // so other screens read the new values.
                        mUserPreference.saveObject(mLoginBean, "APP_USER_KEY");
                        mUserPreference.saveObject(mPersonal, "APP_MEMBER_KEY");
                        mAppcation.setLoginBean(mLoginBean);
                    }
                } else {
                    if (obj != null) {
                        // On failure obj, when present, holds the message to show.
                        ViewInject.toast(obj.toString());
                    } else {
                        ViewInject.toast(getString(R.string.personal_info_error));
                    }
                }
                break;
            //提交个人信息
            case 4098:
                // Same success test as the 4097 branch, here compared as the number 500.
                if (Integer.parseInt(responseCode) == 500) {
                    mPersonal = (PersonalBean) obj;
                    if (mPersonal != null) {
                        syncMemberInfo();
                    }
                    ViewInject.toast(getString(R.string.self_save_success));
                    mUserPreference.saveObject(mLoginBean, "APP_USER_KEY");
                    mUserPreference.saveObject(mPersonal, "APP_MEMBER_KEY");
                    mAppcation.setLoginBean(mLoginBean);
                    //更新修改登录的广播
                    Intent intent = new Intent("csl.loginchangstate.broadcast");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    //关闭窗口
                    finish();
                } else {
                    try {
                        // On failure the error text is read from the "msg" key of requestBody; a
                        // body that is not JSON or lacks msg only prints the exception.
                        JSONObject jsonObject = new JSONObject(requestBody);
                        String msg = jsonObject.getString("msg");
                        ViewInject.toast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void queryInfoThread() {
        // The profile request uses the logged-in id, or "0" when none is cached; the answer
        // arrives as request code 4097.
        String id = "0";
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            id = mLoginBean.id;
        }
        MineRemoteRequestHelper.getPersonInfo(this, id);
    }


    //对本地用户信息进行修改
    private  void  syncMemberInfo() {
        // Copies the profile fields from mPersonal into mLoginBean, so both must be non-null here;
        // the signature goes from isign on PersonalBean to isgin on LoginBean.
        mLoginBean.headimage = mPersonal.headimage;
        mLoginBean.nickname = mPersonal.nickname;
        mLoginBean.isgin = mPersonal.isign;
        mLoginBean.sex = mPersonal.sex;
        mLoginBean.birthday = mPersonal.birthday;
        mLoginBean.province_id = mPersonal.province_id;
        mLoginBean.city_id = mPersonal.city_id;
        mLoginBean.city = mPersonal.city;
        mLoginBean.forbid = mPersonal.forbid;
    }

    @Override
    public void initUpload(int fileSize) {
        // The upload callbacks only post messages; mHandler processes them on the main thread.
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        // The server's message travels in obj, and it is what the UPLOAD_FILE_DONE branch
        // inspects.
        msg.arg1 = responseCode;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    //上传头像
    private void toUploadPic() {
        UploadPicUtil uploadUtil = UploadPicUtil.getInstance();
        // This activity registers as the listener on the shared uploader before each upload, so
        // the result reaches onUploadDone.
        uploadUtil.setOnUploadProcessListener(this);
        String file = pathStr;
        String urlString = AppConfig.UPLOAD_URL;
        Map<String, String> params = new HashMap<>();
        params.put("account_id", String.valueOf("307"));
        params.put("fr", "chat_icon");
        params.put("check", "nocheck");
        // Sends the file at pathStr as form field Filedata to AppConfig.UPLOAD_URL, together with
        // the fixed form parameters above.
        uploadUtil.uploadFile(file, "Filedata", urlString, params);
    }

    private void setSelfInfo(PersonalBean personBean) {
        // Fields missing from the response keep their current text, and the signature and nickname
        // are also skipped when the server sends the literal string "null".
        if(!StringUtils.isEmpty(personBean.headimage)){
            mImageLoder.display(this.mCircleImageView,personBean.headimage);
        }
        if (!StringUtils.isEmpty(personBean.isign)&&!personBean.isign.equals("null")){
            signContentTv.setText(personBean.isign);
        }
        if (!StringUtils.isEmpty(personBean.nickname)&&!personBean.nickname.equals("null")){
            nicknameTv.setText(personBean.nickname);
        }
        // Sex codes 0 to 2 index mSex directly; any other code leaves the label unchanged.
        switch (personBean.sex){
            case 0:
                sexNameTv.setText(mSex[0]);
                break;
            case 1:
                sexNameTv.setText(mSex[1]);
                break;
            case 2:
                sexNameTv.setText(mSex[2]);
                break;
            default:
                break;
        }
        if(!StringUtils.isEmpty(personBean.birthday)){
            ageSettingTv.setText(personBean.birthday);
        }
        // The location is shown only when both the province and city names are present.
        if (!StringUtils.isEmpty(personBean.province)&&!StringUtils.isEmpty(personBean.city) ){
            citySettingTv.setText(personBean.province+"-"+personBean.city);
        }

        // A non-empty medal list replaces the grid contents and shows the count; otherwise a
        // single placeholder entry named 暂无勋章 with pic "NULL" is appended and the count label is
        // left as is.
        if (personBean.medals != null &&personBean.medals.size() > 0){
            medalsEntityList.clear();
            medalsEntityList.addAll(personBean.medals);
            forumSelfAdapter.notifyDataSetChanged();
            self_medal_count.setText(String.valueOf(personBean.medals.size()));
        }else{
            FourmUserInfoBean.MedalsEntity medalsEntity = new FourmUserInfoBean().new MedalsEntity();
            medalsEntity.name = "暂无勋章";
            medalsEntity.pic = "NULL";
            medalsEntityList.add(medalsEntity);
            forumSelfAdapter.notifyDataSetChanged();
        }
    }

    //输入密码的弹框
    private void showInputDialog(){
        DialogUtils.ComfirmDialog.showPasswordInputDialog(this, new EditDialogCallBack() {
            @Override
            public void onConfirm(String password,Dialog dialog) {
                // The typed password is compared with the one saved in preferences under
                // APP_USER_PASSWORD_KEY.
                String pwd = mUserPreference.getString("APP_USER_PASSWORD_KEY");

                // A missing login, blank input or mismatch shows a toast and keeps the dialog open
                // for another try; only a match dismisses it and opens ChangePhoneNumberActivity.
                if (mLoginBean == null || StringUtils.isBlank(password) || !password.equals(pwd)){
                    ViewInject.toast("登录密码不正确!");
                }else {
                    dialog.dismiss();
                    ChangePhoneNumberActivity.launcher(MineSelfSettingActivity.this);
                }
            }
        });
    }

}
