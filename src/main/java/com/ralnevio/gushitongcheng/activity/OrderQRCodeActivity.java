/*
 * Shows a QR code for one order. On setup it reads the stored login user and the order id from the
 * launching intent, then asks FindRequestHelper to create that order's QR code; a reset text
 * button sends the same request again. The reply arrives through dispatchNetResponse. For the
 * matching task id, when url equals "500", the response's msg field is parsed as JSON and its
 * qrcode_data string is drawn into a square black-and-white bitmap by createBitmap, which is shown
 * in qrCodeIv.
 */
package com.ralnevio.gushitongcheng.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码
 */
public class OrderQRCodeActivity extends BaseActivity {

    /**
     * Annotated with the project's BindView id; unlike resetBtnTv, it is never assigned by
     * findViewById in this class.
     */
    @BindView(id = R.id.qr_code_iv)
    private ImageView qrCodeIv;

    private TextView resetBtnTv;

    private LoginBean mLoginBean;
    /**
     * Intent extra key under which callers put the order id; initWidget reads it with getString.
     */
    public final static String QRORDER_ID = "order_id";
    private String orderId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_qr_code);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        TitleBarUtils.initOrderQRCodeTitleBar(this);

        // The user object saved under APP_USER_KEY supplies the id that both QR requests send.
        mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");

        // Read once here and reused by the reset button's repeat request.
        orderId = getIntent().getExtras().getString(QRORDER_ID);

        //生产二维码
        FindRequestHelper.createOrderQRCode(OrderQRCodeActivity.this, mLoginBean.id, orderId);

        resetBtnTv = (TextView) findViewById(R.id.reset_btn_tv);
        // Each tap sends the same request again, and the new image replaces the old one when the
        // response arrives.
        resetBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindRequestHelper.createOrderQRCode(OrderQRCodeActivity.this, mLoginBean.id, orderId);
            }
        });
    }

    /**
     * 生成二维码图片
     */
    private Bitmap createBitmap(String str_content, int width, int height) {
        // Stays null if encoding throws WriterException; the caller then leaves the image view
        // cleared.
        Bitmap bitmap = null;
        //配置参数
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {

            BitMatrix bm = new QRCodeWriter().encode(str_content,
                    BarcodeFormat.QR_CODE, width, height, hst);

            // Row-major pixel buffer: pixel (x, y) lives at y * width + x, so with width 500 the
            // pixel (3, 2) is index 1003. A set module becomes opaque black and an unset one
            // opaque white.
            int[] _2DPixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bm.get(x, y)) {
                        _2DPixels[y * width + x] = 0xff000000;
                    } else {
                        _2DPixels[y * width + x] = 0XffFFFFFF;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the rows are packed with no padding.
            bitmap.setPixels(_2DPixels, 0, width, 0, 0, width, height);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    @Override
    protected void dispatchNetResponse(String url, int taskId, String responseString, Object responseObj) {
        super.dispatchNetResponse(url, taskId, responseString, responseObj);
        // Only task id 4136 is handled here; other tasks get only the base class handling.
        switch (taskId){
            case 4136:
                String msg = "";
                if ("500".equals(url)) {
                    try {
                        //500 成功
                        qrCodeIv.setImageBitmap(null);

                        msg = new JSONObject(responseString).getString("msg");

                        // msg is itself a JSON string, so it is parsed a second time to reach
                        // qrcode_data.
                        String data = new JSONObject(msg).getString("qrcode_data");

                        // The side is three quarters of the screen width in integer math, e.g.
                        // 1080 * 3 / 4 = 810 px. When that result is 0, a 500 px side is used
                        // instead.
                        int screenWidth = BaseApplication.screenWidth*3/4;
                        if (screenWidth == 0){
                            screenWidth = 500;
                        }
                        Bitmap bitmap = createBitmap(data, screenWidth, screenWidth);
                        if (null != bitmap){
                            qrCodeIv.setImageBitmap(bitmap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

}
