/*
 * Shows the full-size image URLs passed in the starting intent as a swipeable pager, opening at a
 * given index, with a 1-based "current / total" counter and cancel, save and QR buttons. Each page
 * loads its image through the shared BitmapManager. When a load succeeds and nothing is cached for
 * that position, a worker thread runs a ZXing QR decode and posts the outcome to mHandler, which
 * caches non-empty text per position in mQrResultMap. The QR button is shown only while the
 * visible page's cached text is a URL; tapping it opens that URL. initWidget reads the arrays
 * filled by initData, so initData has to run first.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.QRResultEntity;
import com.ralnevio.gushitongcheng.utils.ScanUtils;
import com.ralnevio.gushitongcheng.view.imageviewpager.indicator.HackyViewPager;
import com.ralnevio.gushitongcheng.view.imageviewpager.photoview.PhotoView;
import com.ralnevio.gushitongcheng.widget.scan.decoding.RGBLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

public class ShowImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Bundle key used by onSaveInstanceState and onRestoreInstanceState to keep the pager index
     * across recreation.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String IMAGE_POSITION = "image_position";
    public static final String IMAGEURLS = "imageUrls";
    public static final String SMALL_IMG = "show_small_img";
    @BindView(id = R.id.pager)
    private HackyViewPager pager;
    /**
     * Shows the 1-based index of the visible page; pictureCount beside it shows the total.
     */
    @BindView(id = R.id.tv_picture_btn)
    private TextView pictureAdd;
    @BindView(id = R.id.tv_picture_count)
    private TextView pictureCount;
    /**
     * Its visibility is switched by onPageSelected and mHandler according to the cached QR text of
     * the visible page.
     */
    @BindView(click = true, id = R.id.tv_qr_btn)
    private TextView qrPictureBtn;
    @BindView(id = R.id.img_cancel_btn, click = true)
    private ImageView mCacelImg;
    @BindView(id = R.id.tv_picture_save, click = true)
    private TextView savePictureBtn;
    /**
     * Indexed by page position: the adapter, save and cancel logic all use the same array.
     */
    private String[] mImageUrls; // 图片的下载地址
    private String[] mSmallUrls;
    private BitmapManager mImageLoader = new BitmapManager();
    /**
     * Index of the visible page, set from the intent, from onPageSelected and from restored state;
     * save, the QR button and mHandler all read it.
     */
    private int mPosition;
    /**
     * Keys are page positions; mHandler stores only non-empty decoded texts, so a page with no
     * readable code is never cached.
     */
    private HashMap<Integer, String> mQrResultMap;// 识别图片中二维码的编码结果缓存集合
    /**
     * One placeholder decoded once and shared by every page until its real image arrives; recycled
     * in onDestroy.
     */
    private Bitmap defaultLoadBitmap;
    private boolean isdestory;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.img_cancel_btn://取消
                finish();
                System.gc();
                break;
            case R.id.tv_picture_save://保存
                // A name built from System.currentTimeMillis() gives every save its own file under
                // the app's images folder on external storage.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "com.ralnevio.gushitongcheng/images" + File.separator + System.currentTimeMillis() + ".jpg";
                // Saves the full-size URL of the visible page, not a thumbnail.
                mImageLoader.saveImage(mContext, mImageUrls[mPosition], path);
                break;
            case R.id.tv_qr_btn://扫描二维码
                // The lookup yields null while the scan for this page is still running or found
                // nothing, and the tap then does nothing.
                if (mQrResultMap != null) {
                    String result = mQrResultMap.get(mPosition);
                    if (StringUtils.isNullOrEmpty(result))
                        break;
                    // Decoded text that is not a URL only produces a toast.
                    if (!ScanUtils.isUrl(result)) {
                        ViewInject.toast("抱歉,暂时只支持网址二维码识别!");
                        break;
                    }
                    startCapureAct(result);
                }
                break;
        }
    }

    // 开启新界面
    private void startCapureAct(String result) {
        String urlTemp = result;
        if (result.startsWith("www.")) {
            urlTemp = "http://" + result;
        }
        Intent viewIntent = new Intent();
        Uri uri = Uri.parse(urlTemp);
        // An implicit ACTION_VIEW intent lets the system choose the app that opens the URI.
        viewIntent.setAction(Intent.ACTION_VIEW);
        viewIntent.setData(uri);
        startActivity(viewIntent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.act_show_image_pager);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // The caller must supply extras holding IMAGEURLS; initWidget dereferences mImageUrls.
        Bundle bundle = intent.getExtras();
        mImageUrls = bundle.getStringArray(IMAGEURLS);
        mPosition = bundle.getInt(IMAGE_POSITION, 0);
        mSmallUrls = bundle.getStringArray(SMALL_IMG);
        // The cache starts empty for each instance and is not saved with the instance state, so
        // scans rerun after recreation.
        mQrResultMap = new HashMap<>();
        defaultLoadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_load);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        pager.setAdapter(new ImagePagerAdapter(mImageUrls, ShowImageActivity.this));
        pager.setCurrentItem(mPosition);
        // Total page count, for example "5" for five URLs.
        pictureCount.setText(mImageUrls.length + "");
        // Converts the 0-based index to the shown number, so position 0 shows "1".
        pictureAdd.setText(String.valueOf(mPosition + 1));
        // The listener is attached after setCurrentItem, so the initial jump does not call
        // onPageSelected; the first page's QR button waits for mHandler.
        pager.setOnPageChangeListener(this);
    }

    /**
     * Builds one item_image page per URL and starts its image load and QR scan; pages are removed
     * and rebuilt as the pager pages through them.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private String[] imageUrls;
        private LayoutInflater inflater;
        private Context context;

        ImagePagerAdapter(String[] imageUrls, Context context) {
            this.imageUrls = imageUrls;
            this.context = context;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            String url = imageUrls[position];
            mImageLoader.cancel(url);
            View view = (View) object;
            ImageView imgView = (ImageView) view.findViewById(R.id.image);
            imgView.setTag(R.id.key_load_bitmap_from_network, true);
            imgView.setImageBitmap(null);
            ((ImageView) view.findViewById(R.id.ImageView_crc)).setImageBitmap(null);
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.item_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
            final ImageView mImageview = (ImageView) imageLayout.findViewById(R.id.ImageView_crc);
            // The placeholder shows until the loader's callbacks report success or failure.
            imageView.setImageBitmap(defaultLoadBitmap);
            OLog.d("TAG", "url: " + imageUrls[position]);
            mImageLoader.display(imageView, imageUrls[position], new BitmapCallBack() {

                @Override
                public void onFailure() {
                    super.onFailure();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPreLoad() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(final Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                    // Skips the scan once a result is cached; pages without a readable code are
                    // rescanned every time they are rebuilt.
                    if (mQrResultMap.get(position) == null) {
                        // Runs on a worker thread; the result is delivered back through the handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Result result = ShowImageActivity.this.scanningImage(bitmap);
                                // what 1 carries a QRResultEntity with the page position and
                                // decoded text; what 2 means no code was decoded.
                                if (result != null) {
                                    Message msg = mHandler.obtainMessage();
                                    QRResultEntity temp = new QRResultEntity();
                                    temp.position = position;
                                    temp.result = result.getText();
                                    msg.what = 1;
                                    msg.obj = temp;
                                    mHandler.sendMessage(msg);
                                } else {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 2;
                                    msg.obj = "Scan failed!";
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    }
                }
            });

            ((ViewPager) view).addView(imageLayout, 0);
            // The inflated layout itself is the key object, which is why isViewFromObject compares
            // the view with it.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // The adapter keeps no state; the activity saves the position itself.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Rechecks the cache for the new page: button visible only if the stored text is a URL,
        // otherwise gone.
        mPosition = position;
        pictureAdd.setText(String.valueOf(position + 1));
        if ((mQrResultMap.get(mPosition) != null) && ScanUtils.isUrl(mQrResultMap.get(position))) {
            qrPictureBtn.setVisibility(View.VISIBLE);
        } else {
            qrPictureBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        isdestory = true;
        // Drops scan results already queued so handleMessage does not handle them after teardown.
        mHandler.removeCallbacksAndMessages(null);
        // Cancels loads for every URL, not only the pages currently attached.
        for (int i = 0; i < mImageUrls.length; i++) {
            mImageLoader.cancel(mImageUrls[i]);
        }
        // Clears the bitmaps of each page still attached, tagging both image views first; null
        // checks cover children without these views.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i);
            ImageView imgView = (ImageView) view.findViewById(R.id.image);
            if (imgView != null) {
                imgView.setTag(R.id.key_load_bitmap_from_network, true);
                imgView.setImageBitmap(null);
            }
            ImageView mImageView = (ImageView) view.findViewById(R.id.ImageView_crc);
            if (mImageView != null) {
                mImageView.setTag(R.id.key_load_bitmap_from_network, true);
                mImageView.setImageBitmap(null);
            }
        }
        // Recycled only after the pages above stopped showing it.
        if (defaultLoadBitmap != null && !defaultLoadBitmap.isRecycled()) {
            defaultLoadBitmap.recycle();
            defaultLoadBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(STATE_POSITION);
            // Moves the pager back to the saved page; the counter text is not refreshed here.
            pager.setCurrentItem(mPosition);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    /**
     * 描述: 对传入的bitmap进行扫描，获取其中的二维码内容
     *
     * @param bitmap
     * @return Result
     */
    public Result scanningImage(Bitmap bitmap) {
        // A null bitmap returns null without decoding; otherwise the bitmap goes through an RGB
        // luminance source and a hybrid binarizer into a QRCodeReader.
        if (bitmap != null) {
            Result result = null;
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap); // 新建一个RGBLuminanceSource对象
            BinaryBitmap binaryBitmap1 = new BinaryBitmap(new HybridBinarizer(source)); // 将图片转换成二进制图片
            QRCodeReader reader = new QRCodeReader(); // 初始化解析对象
            try {
                // NotFoundException means no code was found, Checksum and Format mean a code was
                // found but unreadable; each leaves result null.
                result = reader.decode(binaryBitmap1, hints); // 开始解析
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();

            } catch (FormatException e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return null;
        }


    }

    /**
     * Created as a field of the activity, so it is tied to the main thread's looper and may touch
     * views.
     */
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    QRResultEntity qrResultTemp = (QRResultEntity) msg.obj;
                    // Empty text only hides the button when it belongs to the visible page, and
                    // nothing is cached.
                    if (qrResultTemp.result.equals("")) {
                        OLog.d("TAG", "失败...");
                        if (Integer.valueOf(qrResultTemp.position) == mPosition) {
                            qrPictureBtn.setVisibility(View.GONE);
                        }
                    } else {
                        OLog.d("TAG", "解析成功...");
                        // If page 2 finishes scanning while page 3 is shown, the button stays as
                        // it is, yet the text is still cached and a later onPageSelected(2) shows
                        // it.
                        if (Integer.valueOf(qrResultTemp.position) == mPosition && ScanUtils.isUrl(qrResultTemp.result)) {
                            qrPictureBtn.setVisibility(View.VISIBLE);
                        }
                        mQrResultMap.put(qrResultTemp.position, qrResultTemp.result);
                    }
                    break;
                case 2:
                    OLog.d("TAG", "解析错误...");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
