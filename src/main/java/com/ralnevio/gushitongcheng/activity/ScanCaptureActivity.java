/*
 * Scans QR codes through the camera preview and sends each decoded text either to an in-app screen
 * or out to an external viewer. The camera opens only once the preview surface exists and camera
 * permission is granted: onResume either initializes directly or waits for surfaceCreated, which
 * calls requestCamera and then initCamera to build a CaptureActivityHandler. handleDecode takes a
 * decoded result, beeps and vibrates, then matches the text against three BASE_URL pages. A
 * flagged product or shop link opens its screen at once, while a flagged outshop link starts a
 * network request whose answer arrives in dispatchNetResponse. onPause stops the handler and
 * closes the camera, so the next onResume rebuilds both.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.ScanUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.ralnevio.gushitongcheng.widget.scan.camera.CameraManager;
import com.ralnevio.gushitongcheng.widget.scan.decoding.CaptureActivityHandler;
import com.ralnevio.gushitongcheng.widget.scan.decoding.InactivityTimer;
import com.ralnevio.gushitongcheng.widget.scan.view.ScanView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描二维码界面.
 */
public class ScanCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final int PERMISSION_REQEUST_CAMERA = 0x102;
    /**
     * Created in initCamera only when null, and quit and cleared in onPause, so each resume with
     * an open camera gets a fresh handler.
     */
    private CaptureActivityHandler captureActivityHandler;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume reads it to decide between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private SurfaceHolder mCurSurfaceHolder;
    /**
     * This and characterSet are reset to null on every onResume before being handed to a newly
     * built CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Written by the background thread started in onResume and read in playBeepSoundAndVibrate,
     * both while holding this activity's monitor.
     */
    private boolean playBeep;
    //震动的时长
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Set true on every resume, so each decode vibrates for VIBRATE_DURATION, i.e. 200 ms.
     */
    private boolean vibrate;

    //扫描界面View
    private ScanView scanView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_common_capture);
        // CameraManager is initialized here before any CameraManager.get() call in initCamera or
        // onPause can run.
        CameraManager.init(getApplication());
        scanView = (ScanView) findViewById(R.id.scan_view);

        // The title bar's right button opens the scan help page in WebViewActivity, passing the
        // URL under "uri_key" and the page title under "name".
        TitleBarUtils
                .initScanCaptureTitleBar(this)
                .setOnRightClickListener(
                        new PublicTitleBarBuilder.OnRightClickListener() {
                            @Override
                            public void onRightClick(View v, Object... args) {

                                Bundle bundle = new Bundle();
                                bundle.putString("uri_key"
                                        , AppConfig.SCAN_HELP_URL);
                                bundle.putString("name"
                                        , "扫描帮助文档");
                                showActivity(ScanCaptureActivity.this,
                                        WebViewActivity.class, bundle);
                            }
                        });

        // Starting with no surface makes onResume register the surface callback instead of opening
        // the camera before the preview exists.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void dispatchNetResponse(String type, int resultCode, String msg,
                                       Object response) {
        super.dispatchNetResponse(type, resultCode, msg, response);
        // Only result code 5641 is handled here. Only a "500" type with a non-null bean opens the
        // takeaway shop and closes the scanner; any other outcome just removes the progress dialog
        // shown by scanTakeawayOrSuperMarketThread and leaves this screen open.
        switch (resultCode) {
            case 5641:
                cancelProgressDialog();
                if (type.equals("500")) {
                    TakeAwayOutShopBean takeAwayOutShopBean = (TakeAwayOutShopBean) response;
                    if (takeAwayOutShopBean != null) {
                        IntentUtils.startTakeAwayShop(mContext, takeAwayOutShopBean, takeAwayOutShopBean.prod_count, 0);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void drawViewfinder() {
        scanView.drawViewfinder();
    }

    /**
     * Returns null while paused or after the camera failed to open, because only a successful
     * initCamera sets captureActivityHandler.
     */
    public Handler getHandler() {
        return captureActivityHandler;
    }

    public ScanView getViewfinderView() {
        return scanView;
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // The player is released under the same lock the onResume thread holds while preparing it,
        // so release cannot interleave with initBeepSound.
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    public void handleDecode(Result obj, Bitmap barcode) {
        // Each decode restarts the inactivity timer and gives sound and vibration before the text
        // is examined, even when the text turns out to be invalid.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String uri = obj.getText();

        // Empty text, or text ScanUtils does not accept as a URL, only shows an error toast and
        // then falls through to finish below.
        if(uri.isEmpty()||!ScanUtils.isUrl(uri)){
            ViewInject.toast(getString(R.string.qrcode_err));
        }else{
            // Splitting on '?' or '&' turns a link with exactly two query parameters into three
            // pieces. For example, BASE_URL + "wweb_8/product.php?f=307&id=55" gives the page
            // path, "f=307" and "id=55", so firstPair is ["f", "307"] and secondPair[1] is "55".
            // Any other piece count is opened externally.
            String[] split = uri.split("\\?|&");
            if (split.length==3){
                String[] firstPair = split[1].split("=");

                // On the product page with the flag, ProductDetailsActivity opens with the second
                // parameter's value. Without the flag, the link goes to startCapureAct.
                if (split.length > 0 && split[0].equals(AppConfig.BASE_URL + "wweb_8/product.php")) {
                    if(split.length==3&&isScanFlag(firstPair)){
                        String[] secondPair = split[2].split("=");
                        ProductDetailsActivity.laucnher(ScanCaptureActivity.this, secondPair[1]);
                        finish();
                    }else{
                        startCapureAct(uri);
                    }
                } else if (split.length > 0 && split[0].equals(AppConfig.BASE_URL + "wweb_8/shop.php")) {
                    // With the flag, the second parameter's value opens FindMerchantMainActivity.
                    // Without it, no screen opens and control reaches finish below.
                    if(split.length==3&&isScanFlag(firstPair)){
                        String[] secondPair = split[2].split("=");
                        FindMerchantMainActivity.launcher(mContext, secondPair[1] );
                        finish();
                        System.gc();
                    }



                } else if (split.length > 0 && split[0].equals(AppConfig.BASE_URL + "wweb_8/outshop.php")) {

                    if(split.length==3&&isScanFlag(firstPair)){
                        // The second parameter's value is sent as the shop id of the request. An
                        // outshop link without the flag opens nothing and still reaches finish
                        // below.
                        String[] secondPair = split[2].split("=");
                        //外卖详情
                        String outId=secondPair[1];
                        scanTakeawayOrSuperMarketThread(outId+"");
                        return;
                    }
                }else{
                    startCapureAct(uri);
                }
            }else{
                startCapureAct(uri);
            }
        }
        // Reached on every path except the outshop request, which finishes from dispatchNetResponse.
        finish();
        System.gc();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Quitting and nulling the handler before the driver closes lets initCamera build a fresh
        // handler on the next resume.
        if (captureActivityHandler != null) {
            captureActivityHandler.quit();
            captureActivityHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface still exists, the camera is opened directly. Otherwise surfaceCreated
        // will request permission and open it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        // Beep setup runs off the main thread under the activity's monitor. Sound is enabled only
        // in normal ringer mode, a player is prepared only when none exists yet, and vibration is
        // re-enabled on every resume.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ScanCaptureActivity.this) {
                    playBeep = true;
                    AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
                    if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                        playBeep = false;
                    }
                    initBeepSound();
                    vibrate = true;
                }
            }
        }).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes a repeated surfaceCreated request the camera only once until
        // surfaceDestroyed clears the flag.
        if (!hasSurface) {
            hasSurface = true;
            requestCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback again rather than open
        // the camera with no surface.
        hasSurface = false;
    }

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // The hardware volume keys then adjust the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor is closed right after the player has taken the data source, with
                // its offset and length, from it.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If setup fails, the player is dropped, so playBeepSoundAndVibrate skips the
                // sound but still vibrates.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Applied to both the left and right channels as a scalar between 0 and 1.
     */
    private static final float BEEP_VOLUME = 0.10f;

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // An IOException or RuntimeException from opening the camera leaves
            // captureActivityHandler unset, so no decoding starts and no error is shown.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (captureActivityHandler == null) {
            captureActivityHandler = new CaptureActivityHandler(this,
                    decodeFormats, characterSet);
        }
    }

    /**
     * Synchronized with the onResume setup thread, so the flags and the player are not read while
     * that thread is still writing them.
     */
    private synchronized void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding after each playback lets the next start replay the beep from its
            // beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private boolean isScanFlag(String[] pair) {
        try {
            // True only when the pair has a value that parses to 307. ["f", "307"] passes, while
            // ["f"] and ["f", "x"] (which throws NumberFormatException) return false.
            return pair.length > 1 && Integer.parseInt(pair[1]) == 307;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void scanTakeawayOrSuperMarketThread(String outId) {
        // The dialog shown here is dismissed in dispatchNetResponse when the response arrives.
        showProgressDialog("正在努力加载中...");
        TakeAwayRequestHelper.outShopDetail(this, outId);
    }

    public void requestCamera(final SurfaceHolder holder) {
        mCurSurfaceHolder = holder;
        // The camera opens only when permission is granted. On denial nothing happens and no
        // camera is opened.
        requestCameraPerssion(new PermissCallback() {
            @Override
            public void onGranted() {
                initCamera(holder);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 跳转到一个界面
     */
    private void startCapureAct(String uri) {
        // The system chooses which app views the URI, so links that are not matched pages leave
        // this app.
        Intent intent = new Intent();
        Uri content_url = Uri.parse(uri);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(content_url);
        startActivity(intent);
    }
}
