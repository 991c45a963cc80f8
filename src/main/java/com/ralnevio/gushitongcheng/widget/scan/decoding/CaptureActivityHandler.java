package com.ralnevio.gushitongcheng.widget.scan.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralnevio.gushitongcheng.activity.ScanCaptureActivity;
import com.ralnevio.gushitongcheng.widget.scan.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the scan loop of the scan screen on the main thread: asks the camera for a frame, has a
 * decode thread read the code in the framing square, asks again when nothing was found, and
 * hands a found code to the screen. Auto-focus is renewed every 1.5 s while scanning.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_DECODE = 2;
    private static final int MSG_DECODE_SUCCEEDED = 3;
    private static final int MSG_DECODE_FAILED = 4;
    private static final int MSG_QUIT = 5;
    private static final int MSG_REQUEST_AUTO_FOCUS = 6;
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScanCaptureActivity mActivity;
    private final DecodeThread mDecodeThread;
    private State mState;

    /**
     * @param decodeFormats the formats to look for; null looks for QR codes and the usual bar
     *                      codes
     * @param characterSet  the character set of the code's bytes; null lets the reader guess
     */
    public CaptureActivityHandler(ScanCaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mDecodeThread = new DecodeThread(this, decodeFormats, characterSet);
        mDecodeThread.start();
        mState = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                if (mState == State.PREVIEW) {
                    sendEmptyMessageDelayed(MSG_REQUEST_AUTO_FOCUS, AUTO_FOCUS_INTERVAL_MS);
                }
                break;
            case MSG_REQUEST_AUTO_FOCUS:
                if (mState == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                mState = State.SUCCESS;
                mActivity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable("barcode_bitmap"));
                break;
            case MSG_DECODE_FAILED:
                mState = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), MSG_DECODE);
                break;
            default:
                break;
        }
    }

    /** Stops scanning and the decode thread; nothing is handed to the screen afterwards. */
    public void quit() {
        mState = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(mDecodeThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
        removeMessages(MSG_REQUEST_AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            mActivity.drawViewfinder();
        }
    }

    /** Decodes preview frames off the main thread. */
    private static final class DecodeThread extends Thread {

        private final CaptureActivityHandler mResultHandler;
        private final Hashtable<DecodeHintType, Object> mHints = new Hashtable<DecodeHintType, Object>();
        private final CountDownLatch mHandlerLatch = new CountDownLatch(1);
        private Handler mHandler;

        DecodeThread(CaptureActivityHandler resultHandler, Vector<BarcodeFormat> decodeFormats,
                     String characterSet) {
            mResultHandler = resultHandler;
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                decodeFormats = new Vector<BarcodeFormat>();
                decodeFormats.add(BarcodeFormat.QR_CODE);
                decodeFormats.add(BarcodeFormat.EAN_13);
                decodeFormats.add(BarcodeFormat.EAN_8);
                decodeFormats.add(BarcodeFormat.UPC_A);
                decodeFormats.add(BarcodeFormat.CODE_128);
                decodeFormats.add(BarcodeFormat.CODE_39);
            }
            mHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            if (characterSet != null) {
                mHints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
        }

        Handler getHandler() {
            try {
                mHandlerLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return mHandler;
        }

        @Override
        public void run() {
            Looper.prepare();
            final MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(mHints);
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == MSG_DECODE) {
                        decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == MSG_QUIT) {
                        Looper.myLooper().quit();
                    }
                }
            };
            mHandlerLatch.countDown();
            Looper.loop();
        }

        private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
            Result result = null;
            PlanarYUVLuminanceSource source = null;
            try {
                source = CameraManager.get().buildLuminanceSource(data, width, height);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                result = null;
            } catch (RuntimeException e) {
                result = null;
            } finally {
                reader.reset();
            }
            if (result != null) {
                Message message = Message.obtain(mResultHandler, MSG_DECODE_SUCCEEDED, result);
                Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                        source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                message.getData().putParcelable("barcode_bitmap", bitmap);
                message.sendToTarget();
            } else {
                Message.obtain(mResultHandler, MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
