/*
 * Collects a merchant-entry application (name, phone, address, description and a business type)
 * and submits it through MineRemoteRequestHelper when the title bar's right text is tapped. Fields
 * are checked in form order, and the first empty one stops submission with a toast. The server
 * reply arrives in dispatchNetResponse, which always closes the progress dialog. It then either
 * shows a confirmation that closes the screen or toasts the message from the server.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请商家入驻
 */
public class StoreEnterActivity extends BaseActivity {

    @BindView(id = R.id.enterImg)
    private ImageView enterImg;
    @BindView(id = R.id.nameEt)
    private EditText nameEt;
    @BindView(id = R.id.phoneEt)
    private EditText phoneEt;
    @BindView(id = R.id.addressEt)
    private EditText addressEt;
    @BindView(id = R.id.introduceEt)
    private EditText introduceEt;
    @BindView(id = R.id.typeRadioGroup)
    private RadioGroup typeRadioGroup;

    /**
     * Business type sent with the request: -1 until a button is chosen, 1 for repairRb and 0 for
     * maintainRb.
     */
    private int mTpye = -1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_store_enter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
        TitleBarUtils.initRightTextTitleBar(StoreEnterActivity.this, "商家入驻", "提交")
                .setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
                    @Override
                    public void onRightClick(View view, Object... objects) {
                        commitRequestThread();
                    }
                });

        //根据屏幕宽高,调整控件宽高,维持控件的宽高比例---宽高像素:720px*185px
        ViewGroup.LayoutParams layoutParams = enterImg.getLayoutParams();
        // The banner width fills the screen and the height keeps the 720:185 ratio; for example, a
        // 1080 px width gives 1080*185/720 = 277 px after integer division.
        layoutParams.width = mAppcation.screenWidth;
        layoutParams = enterImg.getLayoutParams();
        layoutParams.height = mAppcation.screenWidth * 185 / 720;

        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection; any id other than the two known buttons
                // leaves mTpye unchanged.
                switch (group.getCheckedRadioButtonId()){
                    case R.id.repairRb:
                        mTpye = 1;
                        break;
                    case R.id.maintainRb:
                        mTpye = 0;
                        break;
                }
            }
        });

    }

    private void commitRequestThread() {
        // Each value is trimmed first, so input made only of whitespace counts as empty.
        String name = nameEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(name)) {
            ViewInject.toast("请输入您的真实姓名!");
            return;
        }

        String phone = phoneEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(phone)) {
            ViewInject.toast("请输入您的电话!");
            return;
        }

        String address = addressEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(address)) {
            ViewInject.toast("请输入您的详细地址!");
            return;
        }

        String introduce = introduceEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(introduce)) {
            ViewInject.toast("请输入您的入驻说明!");
            return;
        }

        // A business type must be chosen before anything is sent.
        if (mTpye == -1){
            ViewInject.toast("请选择商家类型!");
            return;
        }

        // This dialog is closed in dispatchNetResponse when the reply arrives.
        showProgressDialog("正在努力提交申请数据中...");
        MineRemoteRequestHelper.shopRequestThread(this, address, name, phone, introduce, mTpye);
    }

    @Override
    protected void dispatchNetResponse(String method, int errorCode, String resultString, Object object) {
        super.dispatchNetResponse(method, errorCode, resultString, object);
        // Closed for every reply, whatever its code.
        cancelProgressDialog();
        switch (errorCode) {
            // Only code 4871 is acted on; for any other code the dialog is closed and nothing else
            // happens.
            case 4871:
                // A method value of "500" shows the confirmation, and confirming closes the
                // screen. Any other value is treated as a JSON body whose "msg" field is toasted.
                if ("500".equals(method)){
                    ODialog.showConfirmDialog(StoreEnterActivity.this, "入驻提示", "确定",
                            "入驻申请成功,请耐心等待平台电话联系!", new DialogCallBack() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String msg = jsonObject.getString("msg");
                        ViewInject.toast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
