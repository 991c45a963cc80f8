/*
 * Collects a buyer's review of one line item of a shop order and submits it, with up to four
 * pictures. The screen opens with the order and line item as Serializable extras and shows their
 * details. Four star ratings start at 5, and the user adds a text comment and/or pictures taken
 * with the camera or picked from an album screen. Submitting sends the comment through
 * FindRequestHelper, and dispatchNetResponse handles the reply. When pictures are attached, it
 * saves an upload task and one row per picture to the local databases and starts UploadImgService.
 * It then follows that service's local broadcasts, matched by curtaskId, to show progress, finish
 * on success, or offer a retry on failure. imgItems is shared state: an entry with an empty local
 * path is the "add picture" slot and is kept at the end of the list.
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
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPublishContentImgsGridAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.cache.DiskLruCache;
import com.ralnevio.gushitongcheng.cache.FileDeskAllocator;
import com.ralnevio.gushitongcheng.cache.ImageLoaderManager;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.PublishSetBean;
import com.ralnevio.gushitongcheng.data.database.ImgUploadDB;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.find.FindProdShopCarAttrNodeEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.enums.ProductOrderStatus;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.utils.Bimp;
import com.ralnevio.gushitongcheng.utils.BitmapUtil;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IOUtil;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.GradeStartLayout;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.dialog.PostProcessDialog;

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
 * 商城评论界面
 */
public class EvaluateOrderActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener {

    //请求码
    private static final int REQUEST_CODE_CAMERA = 1001;
    //请求码
    private static final int REQ_CUSTOM_IMAGES_CODE = 1002;

    /**
     * Declared for callers; no branch of onActivityResult in this screen handles this request
     * code.
     */
    public static final int REQ_SHOWIMG_CODE = 1003;
    @BindView(id = R.id.title_head_title_tv)
    private TextView introduceTitelTv;
    @BindView(id = R.id.title_head_pic)
    private ImageView headTitleImg;
    @BindView(id = R.id.activity_evaluate_trade_contact_name_tv)
    private TextView tradeNameTv;
    @BindView(id = R.id.activity_evaluate_introduce_titel_tv)
    private TextView unitNumberTv;
    @BindView(id = R.id.activity_evaluate_price_tv)
    private TextView priceTv;
    @BindView(id = R.id.activity_evaluate_number_tv)
    private TextView numberTv;
    @BindView(id = R.id.activity_evaluate_number_count_tv)
    private TextView numberCountTv;
    @BindView(id = R.id.activity_evaluate_price_count_tv)
    private TextView priceCountTv;
    @BindView(id = R.id.activity_evaluate_discuss_cont_et)
    private EditText discussEditText;
    @BindView(id = R.id.activity_evaluate_upload_grid)
    private IGridView evaluateImagsGrid;
    @BindView(id = R.id.quality_layout_gsl)
    private GradeStartLayout qualityStartLayout;
    @BindView(id = R.id.serve_layout_gsl)
    private GradeStartLayout serveStartLayout;
    @BindView(id = R.id.logistics_layout_gsl)
    private GradeStartLayout logisticsStartLayout;
    @BindView(id = R.id.cost_layout_gsl)
    private GradeStartLayout costStartLayout;
    @BindView(click = true, id = R.id.title_head_return)
    private ImageView return_iv;
    @BindView(click = true, id = R.id.activity_evaluate_discuss_tv)
    private TextView postCommentIb;
    /**
     * Grid adapter built over imgItems; code that changes imgItems sets it on the grid again so
     * the grid redraws.
     */
    private ForumPublishContentImgsGridAdapter contentImgsGridAdapter;
    /**
     * Picture entries shown in the grid, newest first. An entry with an empty local path is the
     * add slot, and size() > 1 is how the screen tests whether any picture is attached.
     */
    private List<ForumPublishContentImgsItem> imgItems = new ArrayList<ForumPublishContentImgsItem>();
    /**
     * Path of the file the camera app was asked to write; set in camera() and read in
     * onActivityResult.
     */
    private String cameraFile;
    /**
     * Pixel side of one square grid cell, computed in initWidget and used to size decoded camera
     * pictures.
     */
    private int gridItmeWidth;
    private int ptcsize = 0;
    private BitmapParam mBitmapParam = new BitmapParam();//网络图片配置
    private BitmapManager mImageLoader = new BitmapManager();
    @BindView(id = R.id.main)
    private RelativeLayout parentLayout;
    private PopupWindow mPopupWindow;
    /**
     * Refreshed from the user preference in setRootView and again in isLogined before each submit.
     */
    private LoginBean mLoginBean;//登陆对象
    /**
     * Comment text taken at submit time; pulishImgs stores it as the upload task's info.
     */
    private String contentStr = "";

    private OrderBean mOrderBean;
    private PostProcessDialog processDiaolog;// 广播发送时的进度对话框

    private String curtaskId = null;// 跟踪当前任务Id,用于更新UI

    private Dialog postdialog = null;// 发送失败对话框


    /**
     * Also the grid's capacity: four pictures, or fewer pictures plus the add slot.
     */
    private static final int MAXIMGSIZE = 4;// 最大图片限制

    private Dialog dialog;
    private OrderBean.Sub mChildSub;

    /**
     * Both beans go into the bundle under "bean" and "childBean", the keys initWidget reads back.
     * Both must be non-null, because initWidget dereferences them at once.
     */
    public static void launchActivity(Context context, OrderBean mOrderBean, OrderBean.Sub mChildSub) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", mOrderBean);
        bundle.putSerializable("childBean", mChildSub);
        IntentUtils.startActivity(context, EvaluateOrderActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the receiver stops getting upload broadcasts
        // after the screen is gone.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
    }

    @Override
    protected void dispatchNetResponse(String method, int code, String errMsg, Object data) {
        super.dispatchNetResponse(method, code, errMsg, data);
        // Only response code 4137, the comment submission, is handled. On that code, success is
        // judged by method being "500" and data being non-null.
        switch (code) {

            case 4137:// 提交商品评论
                cancelProgressDialog();
                postCommentIb.setEnabled(true);
                if (method.equals("500")) {
                    try {
                        if (data != null) {
                            JSONObject obj = new JSONObject(data.toString());
                            // optInt yields 0 for a missing key, so either reward is left out of
                            // the message when the server omits it.
                            int integral = obj.optInt("add_jifen");//评论成功获得的积分
                            int experience = obj.optInt("add_empiric");//评论成功获得的经验
                            String id = obj.optString("id");

                            StringBuilder builder = new StringBuilder();
                            builder.append("评论成功");

                            if (integral > 0) {
                                builder.append(" ," + "获取" + integral + "分");
                            }

                            if (experience > 0) {
                                builder.append(" ," + "获取" + experience + "经验");
                            }
                            // With pictures attached, the progress dialog stays open and
                            // pulishImgs hands the pictures to the upload service under the
                            // comment id from the reply. The message built above is only toasted
                            // on the no-picture path.
                            if (imgItems.size() > 1) {
                                pulishImgs(mOrderBean.orderid, id);
                            } else {
                                dismissCustomProcessDialog();
                                ViewInject.toast(builder.toString());
                                Bundle bundle = new Bundle();
                                // Opens the order list at the finished-orders status, then closes
                                // this screen.
                                bundle.putInt("code", ProductOrderStatus.Finish.getCode());
                                IntentUtils.startActivity(mContext, MyOrderActivity.class, bundle);
                                finish();
                            }

                        } else {
                            dismissCustomProcessDialog();
                            ViewInject.toast("评论失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    dismissCustomProcessDialog();
                    ViewInject.toast("评论失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_evaluate);
        // Reads the stored login object; it may be null, which isLogined handles before any
        // submit.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }


    @Override
    public void initData() {
        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        // These two action strings must match the ones msgReceiver compares against, or its
        // branches never run.
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, filter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // 根据条目宽度来设置评论图片宽度
        gridItmeWidth = (BaseApplication.screenWidth - Util.dp2px(this, 70.0F)) / 4;
        mBitmapParam.setWidth(gridItmeWidth);
        mBitmapParam.setHeight(gridItmeWidth);

        // The empty item is the add slot; onItemClick opens the add-picture menu for it because
        // its local path is empty.
        ForumPublishContentImgsItem topicImgItem = new ForumPublishContentImgsItem();
        imgItems.add(topicImgItem);
        contentImgsGridAdapter = new ForumPublishContentImgsGridAdapter(EvaluateOrderActivity.this, imgItems, new BitmapParam(gridItmeWidth, gridItmeWidth));
        // Delete buttons on grid items report to widgetClick, which reads the item from the view's
        // tag_item_entity tag and removes it.
        contentImgsGridAdapter.setClickListener(this);
        evaluateImagsGrid.setAdapter(contentImgsGridAdapter);
        evaluateImagsGrid.setOnItemClickListener(this);
        // Filled in by launchActivity; the lines below use both objects without null checks.
        mOrderBean = (OrderBean) getIntent().getSerializableExtra("bean");
        mChildSub = (OrderBean.Sub) getIntent().getSerializableExtra("childBean");

        tradeNameTv.setText(mOrderBean.shop_name);

        mImageLoader.displayImage(headTitleImg, mChildSub.picture1);
        introduceTitelTv.setText(mChildSub.goods_name);

        List<FindProdShopCarAttrNodeEntity> goods_attr = mChildSub.goods_attr;
        StringBuilder build = new StringBuilder();
        // Each attribute becomes "name:value" followed by a tab. For example, colour red and size
        // M give "colour:red\tsize:M\t"; no attributes give an empty label.
        if (goods_attr != null && goods_attr.size() > 0) {
            for (FindProdShopCarAttrNodeEntity attr : goods_attr) {
                build.append(attr.getName()).append(":").append(attr.getValue()).append("\t");
            }
        }
        unitNumberTv.setText(build.toString());
        priceTv.setText(getString(R.string.string_goods_price) + mChildSub.goods_price);
        numberTv.setText(getString(R.string.string_goods_number) + mChildSub.goods_number);

        String number = ResourceFormat.format(mContext, R.string.string_evaluate_total_number, new Object[]{mChildSub.goods_number});
        numberCountTv.setText(number);

        String goodsfee = ResourceFormat.formatPrice(mContext, new Object[]{mOrderBean.actual_fee});
        String shippingfee = ResourceFormat.formatPrice(mContext, new Object[]{mOrderBean.shipping_fee});
        priceCountTv.setText(ResourceFormat.format(mContext, R.string.string_post_price_type, new Object[]{goodsfee, shippingfee}));
        // All four ratings start at full marks, so the user only needs to lower the ones they
        // disagree with.
        qualityStartLayout.setStartNumber(5);
        serveStartLayout.setStartNumber(5);
        logisticsStartLayout.setStartNumber(5);
        costStartLayout.setStartNumber(5);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.activity_evaluate_discuss_tv:
                // isLogined reloads the login object and opens the login screen when there is
                // none, so mLoginBean is non-null inside this block.
                if (isLogined()) {
                    // A forbid value of 1 blocks posting and shows the forbidden-to-speak message.
                    if (mLoginBean.forbid == 1) {
                        ViewInject.toast(getString(R.string.string_forbid_speak));
                        return;
                    }
                    // A submission needs either non-blank text or at least one picture, meaning
                    // more entries than the lone add slot.
                    if (!StringUtils.isBlank(discussEditText.getText().toString())||imgItems.size()>1) {
                        int qualityNumber = qualityStartLayout.getStartNumber();
                        int serverNumber = serveStartLayout.getStartNumber();
                        int logisticsNumber = logisticsStartLayout.getStartNumber();
                        int costNumber = costStartLayout.getStartNumber();
                        // Every rating must be at least one star; any zero stops the submit with a
                        // toast.
                        if (qualityNumber == 0 || serverNumber == 0 || logisticsNumber == 0 || costNumber == 0) {
                            ViewInject.toast("评分不能为空!");
                            return;
                        }
                        // The progress dialog is created before the request, so
                        // dispatchNetResponse and the upload broadcasts have a dialog to update or
                        // dismiss.
                        showCustomProcessDialog();
                        setDiscussThread();
                    } else {
                        ViewInject.toast("请输入评论!");
                    }
                }
                break;
            case R.id.title_head_return:
                // Leaving with any text or any non-zero rating asks for confirmation first.
                if (isUpdateInfo()) {
                    showDelDialog();
                } else {
                    finish();
                }
                break;

            case R.id.item_img_ib_del:
                ForumPublishContentImgsItem item = (ForumPublishContentImgsItem) v.getTag(R.id.tag_item_entity);
                removeItem(item);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // 点击的是最后一项
        closeKeyborad();
        // Looks the tapped item up through the adapter. An empty local path means the add slot,
        // which opens the source menu; otherwise the tapped picture opens in the viewer.
        if (StringUtils.isEmpty(contentImgsGridAdapter.getItems().get(position).getLocalPic())) {
            showAddPicPop();
        } else {
            gotoShowImgs(position);
        }
    }

    /**
     * 查看大图
     *
     * @param position
     */
    private void gotoShowImgs(int position) {
        // Passes only real pictures to the viewer. Because the add slot is always last, a
        // picture's grid position equals its index in this filtered list.
        ArrayList<String> imgurls = new ArrayList<String>();
        for (ForumPublishContentImgsItem imgitem : imgItems) {
            if (!StringUtils.isEmpty(imgitem.getLocalPic())) {
                imgurls.add(imgitem.getLocalPic());
            }
        }
        Intent intent = new Intent(this, ShowImagesActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgurllist", imgurls);
        startActivity(intent);
    }

    /**
     * 移除发布品图片
     *
     * @param item
     */
    private void removeItem(ForumPublishContentImgsItem item) {
        imgItems.remove(item);
        if (imgItems.size() < 4) {
            boolean isAdd = true;
            for (ForumPublishContentImgsItem imgItem : imgItems) {
                if (StringUtils.isEmpty(imgItem.getLocalPic())) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                ForumPublishContentImgsItem topicImgItem = new ForumPublishContentImgsItem();
                imgItems.add(topicImgItem);
            }
        }
        evaluateImagsGrid.setAdapter(contentImgsGridAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and nothing is added to the grid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    if (cameraFile != null) {
                        BitmapParam param = new BitmapParam();
                        // Decodes at twice the cell size, which keeps the picture sharp in the
                        // grid without loading the full camera resolution.
                        param.setWidth(gridItmeWidth * 2);
                        param.setHeight(gridItmeWidth * 2);
                        Bitmap bitmap = BitmapUtil.decodeBitmap(cameraFile, param);
                        // When the reported angle is positive, the bitmap is rebuilt through a
                        // rotation matrix so the saved copy is upright; otherwise it is written as
                        // decoded.
                        int rotateAngle = BitmapUtil.getRotateDegree(cameraFile);//获取旋转角度
                        if (rotateAngle > 0) {
                            Matrix m = new Matrix();
                            m.setRotate(rotateAngle);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        }
                        // The name ends in ".png", so writeBitmapToFile chooses PNG for it; the
                        // file goes into the image loader's disk cache folder.
                        String filePathName = System.currentTimeMillis() + ".png";
                        String localPath = DiskLruCache.createFilePath(ImageLoaderManager.getInstance(this).getDiskCache().getCacheDir(), filePathName);
                        try {
                            writeBitmapToFile(bitmap, localPath);
                            resultForImages(localPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        } catch (IOException e) {
                            e.printStackTrace();
                            ViewInject.toast("图片保存失败");
                        }
                        // The camera's original file is deleted after the copy attempt, whether or
                        // not saving succeeded.
                        IOUtil.deleteFile(new File(cameraFile));
                    }
                    break;
                case REQ_CUSTOM_IMAGES_CODE:// 从自定义的相册中返回
                    // The album screen leaves its selection in Bimp's shared lists, which
                    // selectPhoto cleared before starting it.
                    resultForImages(Bimp.selectedPaths, Bimp.selectedThumbPaths);
                    break;
            }
        }
    }

    /**
     * 图片处理结果
     *
     * @param localPath
     */
    private void resultForImages(List<String> localPath, List<String> Thbimgs) {
        // The two lists are paired by index, so the thumbnail list must be at least as long as the
        // path list.
        if (localPath != null && Thbimgs != null) {
            // 处理result
            for (int i = 0; i < localPath.size(); i++) {
                String path = localPath.get(i);
                String thbpath = Thbimgs.get(i);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the image header to get width and height, without allocating the
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                ForumPublishContentImgsItem imgItem = new ForumPublishContentImgsItem();
                imgItem.setLocalPic(path);
                imgItem.setLocalthbPic(thbpath);

                imgItem.setPw(options.outWidth);
                imgItem.setPh(options.outHeight);
                // Uses a fixed fallback id string when no login object is loaded. The id must
                // parse as an integer for Integer.valueOf below, or a NumberFormatException is
                // thrown.
                String uid = "1001";
                if (mLoginBean != null) {
                    uid = mLoginBean.id;
                }
                // The server picture and thumbnail addresses are derived from the selection index
                // and user id.
                imgItem.setPic(Util.buildPicUrl(i, Integer.valueOf(uid)));
                imgItem.setThbpic(Util.buildThumbPicUrl(i, Integer.valueOf(uid)));

                // Inserting at the front keeps the add slot last. Pictures from one selection
                // therefore appear in reverse order, ahead of earlier pictures.
                imgItems.add(0, imgItem);
            }
            // Only one entry is trimmed, relying on selectPhoto's maxCount to limit the batch.
            // Example: 1 picture + slot, 3 chosen, gives 5 entries; index 4 is the slot, so it is
            // removed and 4 pictures remain.
            if (imgItems.size() > MAXIMGSIZE) {
                imgItems.remove(MAXIMGSIZE);
            }
            evaluateImagsGrid.setAdapter(contentImgsGridAdapter);
        }
    }

    /**
     * 图片处理结果
     *
     * @param localPath
     */
    private void resultForImages(String localPath) {
        // 处理result
        ForumPublishContentImgsItem imgItem = new ForumPublishContentImgsItem();
        imgItem.setLocalPic(localPath);
        imgItem.setLocalthbPic(localPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Header-only decode again, to record the saved file's pixel size without loading it.
        BitmapFactory.decodeFile(localPath, options);
        imgItem.setPw(options.outWidth);
        imgItem.setPh(options.outHeight);
        String uid = "1001";
        if (mLoginBean != null) {
            uid = mLoginBean.id;
        }
        // Index 0 is used for the address, since a camera result always adds a single picture.
        imgItem.setPic(Util.buildPicUrl(0, Integer.valueOf(uid)));
        imgItem.setThbpic(Util.buildThumbPicUrl(0, Integer.valueOf(uid)));
        imgItems.add(0, imgItem);
        // Example: 3 pictures plus the add slot is 4 entries; the new shot makes 5, so index 4,
        // the slot, is dropped and the add option disappears.
        if (imgItems.size() > MAXIMGSIZE) {
            imgItems.remove(MAXIMGSIZE);
        }
        evaluateImagsGrid.setAdapter(contentImgsGridAdapter);
    }

    /**
     * Shows mPopupWindow anchored at the bottom of parentLayout and slides ll_pop up from one full
     * height below its place over 300 ms. ll_pop must already be set, as showAddPicPop does before
     * calling this.
     */
    private void setPopupwindParams() {
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        ll_pop.startAnimation(animation);
    }

    /**
     * The full-screen backdrop and Cancel only close the menu; Photo and Camera start their flow
     * and then close it.
     */
    private View.OnClickListener popOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_init_evaluate:
                    dismissPopupWindow();
                    break;
                case R.id.popup_photo:
                    selectPhoto();
                    dismissPopupWindow();
                    break;
                case R.id.popup_camera:
                    camera();
                    dismissPopupWindow();
                    break;
                case R.id.popup_cancel:
                    dismissPopupWindow();
                    break;
            }
        }
    };

    /**
     * Content panel of the current popup, set in showAddPicPop and animated by setPopupwindParams.
     */
    private LinearLayout ll_pop;

    /**
     * 消失图片选取选项窗口
     */
    private void dismissPopupWindow() {
        // Clearing the reference means the next showAddPicPop builds a new popup.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 添加图片
     */
    private void showAddPicPop() {
        // A new popup and view are built on each tap of the add slot.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_init_evaluate, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_pop = (LinearLayout) view.findViewById(R.id.init_popup_layout);
        setPopupwindParams();
        view.findViewById(R.id.layout_init_evaluate).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.popup_cancel).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.popup_photo).setOnClickListener(popOnclickListener);
        view.findViewById(R.id.popup_camera).setOnClickListener(popOnclickListener);
    }

    /**
     * 打开相册选择图片
     */
    private void selectPhoto() {
        Bimp.selectedItems.clear();
        Bimp.selectedPaths.clear();
        Bimp.selectedThumbPaths.clear();
        // Lets the album pick only what still fits. Example: 1 picture plus the slot gives 2
        // items, so maxCount is 4 - 2 + 1 = 3.
        Constant.TakePhotoImages.maxCount = MAXIMGSIZE - contentImgsGridAdapter.getItems().size() + 1;
        Intent dicIntent = new Intent(this, SelPicDictionaryActivity.class);
        startActivityForResult(dicIntent, REQ_CUSTOM_IMAGES_CODE);
    }

    /**
     * 调用相机拍照
     */
    private void camera() {
        // The camera starts only once the permission is granted; a denial does nothing.
        requestCameraPerssion(new PermissCallback() {

            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File dir = FileDeskAllocator.getFileDir(EvaluateOrderActivity.this.mContext, false);
                String fileName = System.currentTimeMillis() + ".png";
                File file = new File(dir, fileName);
                // Remembered for onActivityResult, because the camera app writes into this file
                // instead of returning the image in the result intent.
                cameraFile = file.getPath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void setDiscussThread() {
        contentStr = discussEditText.getText().toString();
        if (contentStr.isEmpty()) {
            contentStr = "";
        }
        // Each star count is doubled before sending; for example, 4 stars sends 8. The whole
        // imgItems list, add slot included, goes to the request helper.
        FindRequestHelper.prodSubmitComment(this, mLoginBean.id, mOrderBean.orderid, mChildSub.lineid, qualityStartLayout.getStartNumber() * 2, serveStartLayout.getStartNumber() * 2, logisticsStartLayout.getStartNumber() * 2, costStartLayout.getStartNumber() * 2, contentStr, imgItems);
    }


    /**
     * 将bitmap保存为文件
     *
     * @param bitmap
     * @param pathStr
     * @return
     * @throws IOException
     */
    private boolean writeBitmapToFile(Bitmap bitmap, String pathStr) throws IOException {
        // Nothing is written for a null bitmap, and false is returned.
        if (bitmap == null) {
            return false;
        }
        OutputStream outputStream = null;
        boolean result = false;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(pathStr), 8192);
            Bitmap.CompressFormat format;
            // The format comes from the upper-cased file name after the last "/": "123.png"
            // contains "PNG" and is written as PNG, while "123.jpg" falls to JPEG.
            String imgName = pathStr.substring(pathStr.lastIndexOf("/") + 1);
            imgName = imgName.toUpperCase();
            if (imgName.contains("PNG")) {
                format = Bitmap.CompressFormat.PNG;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
            // Quality 100 is the maximum for JPEG; the PNG encoder does not use it.
            result = bitmap.compress(format, 100, outputStream);
        } finally {
            // Closing in finally releases the file even when compress throws.
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return result;
    }

    /**
     * 跳转到登陆界面
     */
    private boolean isLogined() {
        // Re-reads the stored user each time, so a login done in LoginActivity is picked up on the
        // next tap. Returns false after starting the login screen.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 关闭键盘的方法
     */
    public void closeKeyborad() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when nothing has focus; the catch absorbs the
            // resulting exception and leaves the keyboard as it is.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tracks UploadImgService broadcasts and acts only on those whose task id equals curtaskId and
     * whose type is ORDER. curtaskId stays null until pulishImgs runs, so all earlier broadcasts
     * are ignored.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                // 当接受到的任务类型是本页面类型并且是本页面启动的任务
                if (curtaskId != null && curtaskId.equals(item.getTaskId())
                        && TaskType.ORDER.getValue() == item.getType()) {
                    // Status 2 ends in postSuccess and 3 in postFailure; any other task status is
                    // ignored here.
                    if (item.getStatus() == 2) {
                        postSuccess(item.getBean());
                    } else if (item.getStatus() == 3) {
                        postFailure(item);
                    }
                }
                // 如果收到是图片上传的广播
            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");
                // 当接受到的任务类型是本页面类型并且是本页面启动的任务
                if (curtaskId != null && curtaskId.equals(item.getTaskId())
                        && TaskType.ORDER.getValue() == item.getType()) {
                    if (item.getStatus() == 1) {//未完成
                        int imgCount = 0;
                        // Only entries with a local picture are counted, so the placeholder is
                        // skipped. For example, 2 pictures give "正在上传图片1/2" when one is left.
                        for (ForumPublishContentImgsItem imgItem : imgItems) {
                            if (!StringUtils.isEmpty(imgItem.getLocalPic())) {
                                imgCount++;
                            }
                        }
                        // The service's progress value goes to the dialog unchanged, while the
                        // text counts finished pictures from the left count.
                        processDiaolog.updateProgress(item.getProcess());
                        processDiaolog.updateProgressText("正在上传图片" + (imgCount - item.getLeftcount()) + "/" + (imgCount));
                        OLog.log("test", "上传图片process=" + item.getProcess());
                    } else {
                        // Any status other than 1 for a single picture is only logged; the task
                        // broadcast decides success or failure.
                        OLog.log("test", "图片上传成功了" + item.getStatus() + "&" + item.getTasksubId());
                    }
                }
            }
        }
    };


    /**
     * 上传失败
     */
    private void postFailure(UploadItem item) {
        // Closes the progress dialog and offers retry or quit through the failure dialog.
        dismissCustomProcessDialog();
        showPostFailureDialog(item);
    }

    /**
     * 上传成功
     */
    private void postSuccess(PublishSetBean item) {
        // The bean is not used; the screen goes to the finished-orders list just as the no-picture
        // path does.
        dismissCustomProcessDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("code", ProductOrderStatus.Finish.getCode());
        IntentUtils.startActivity(mContext, MyOrderActivity.class, bundle);
        finish();
    }

    /**
     * 关闭进度条对话框
     */
    private void dismissCustomProcessDialog() {
        if (processDiaolog != null && processDiaolog.isShowing()) {
            processDiaolog.dismiss();
        }
    }


    /**
     * 显示自定义进度条对话框
     */
    private void showCustomProcessDialog() {
        // A new dialog replaces the field on each call; dismissCustomProcessDialog and the
        // receiver work on the latest one.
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
     * 发送失败对话框
     */
    private void showPostFailureDialog(final UploadItem uploadItem) {
        // Any failure dialog still showing is closed before a new one replaces the field.
        if (postdialog != null && postdialog.isShowing()) {
            postdialog.dismiss();
        }
        postdialog = DialogUtils.ComfirmDialog
                .showUploadFailureDialog(mContext, new DialogCallBack() {

                    @Override
                    public void onCallBack() {
                        // Retry goes ahead only when isNetwork() is true; otherwise the tap does
                        // nothing and the dialog stays open.
                        if (isNetwork()) {
                            postdialog.dismiss();
                            showCustomProcessDialog();
                            processDiaolog.startProgress();
                            // 重新获取上传的任务信息
                            TaskInfoEntity info = TaskInfoDB.getInstance(EvaluateOrderActivity.this).queryObjByTaskId(uploadItem.getTaskId(), uploadItem.getUserId(), uploadItem.getType());
                            goupload(info);
                        }
                    }
                }, new DialogCallBack() {

                    @Override
                    public void onCallBack() {
                        // Quitting after a failed upload closes this screen.
                        postdialog.dismiss();
                        finish();
                    }
                });
        postdialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the back key so this dialog can only be left through its two buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });
    }


    /**
     * 开启上传服务
     */
    private void goupload(TaskInfoEntity info) {
        // The service reads the task entity from this extra; calling again for a retry sends the
        // service a new start intent.
        Intent intent = new Intent(this, UploadImgService.class);
        intent.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", info);
        this.startService(intent);

    }


    /**
     * 判断评论是否有修改
     */
    private boolean isUpdateInfo() {
        // Counts as changed when there is any text or any rating above zero; pictures alone are
        // not checked.
        String contentStr = discussEditText.getText().toString();
        int qualityNumber = qualityStartLayout.getStartNumber();
        int serverNumber = serveStartLayout.getStartNumber();
        int logisticsNumber = logisticsStartLayout.getStartNumber();
        int costNumber = costStartLayout.getStartNumber();
        if (!StringUtils.isEmpty(contentStr) || qualityNumber > 0 || serverNumber > 0
                || logisticsNumber > 0 || costNumber > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传图片到服务器
     */
    private void pulishImgs(String tasksubid, String taskId) {
        // Runs only with at least one picture. The order id is the sub id, and the comment id from
        // the server is the task id.
        if (imgItems.size() > 1) {
            processDiaolog.startProgress();
            // Set before the service starts, so the first broadcasts for this task already match
            // in msgReceiver.
            curtaskId = taskId;
            TaskInfoEntity entity = new TaskInfoEntity();
            entity.setStarttime(System.currentTimeMillis());
            entity.setTaskId(taskId);
            entity.setTaskInfo(contentStr);
            entity.setTaskSubId(tasksubid);
            entity.setStarttime(System.currentTimeMillis());
            entity.setUserId(mLoginBean.id);
            entity.setTasktype(TaskType.ORDER.getValue());
            entity.setTaskStatus(0);
            // The task row is saved with status 0 before its pictures, and the retry path in
            // showPostFailureDialog reads it back later.
            TaskInfoDB.getInstance(this).save(entity);
            for (ForumPublishContentImgsItem imgItem : imgItems) {
                // Skips the add slot; each real picture gets one upload row linked to the task by
                // taskId and the ORDER type, with status 0.
                if (!StringUtils.isEmpty(imgItem.getLocalPic())) {
                    UploadImgEntity uploadImgEntity = new UploadImgEntity();
                    uploadImgEntity.setLocalPic(imgItem.getLocalPic());
                    uploadImgEntity.setLocalThumbPic(imgItem.getLocalthbPic());
                    uploadImgEntity.setServerPicUrl(imgItem.getPic());
                    uploadImgEntity.setServerThumbPicUrl(imgItem.getThbpic());
                    uploadImgEntity.setPh(imgItem.getPh());
                    uploadImgEntity.setPw(imgItem.getPw());
                    uploadImgEntity.setTime(System.currentTimeMillis());
                    uploadImgEntity.setRecordeId(taskId);
                    uploadImgEntity.setUploadStatus(0);
                    uploadImgEntity.setRecordeType(TaskType.ORDER.getValue());
                    ImgUploadDB.getInstance(this).save(uploadImgEntity);
                }
            }
            goupload(entity);
        }
    }


    /**
     * 显示退出对话框
     */
    private void showDelDialog() {
        // Closes any exit dialog still showing before building a new one into the same field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.ComfirmDialog.showExitConfirmDialog(mContext, new DialogCallBack() {

            @Override
            public void onCallBack() {
                // Confirm leaves the screen and drops the unsent review; the other button only
                // closes the dialog.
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
    public void onBackPressed() {
        // Changes lead to the exit confirmation. Otherwise the screen closes only when neither the
        // progress dialog nor the failure dialog is showing, so back does nothing during an
        // upload.
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            if (processDiaolog == null || !processDiaolog.isShowing()) {
                if (postdialog == null || !postdialog.isShowing()) {
                    finish();
                }
            }
        }
    }
}
