/*
 * Lets a user report which details of an entry are wrong, using checkboxes for name, address and
 * phone, along with free text and a contact phone. The report is sent when the title bar's right
 * button is pressed. The entry id comes from the "result" extra, and the phone field is prefilled
 * from the stored login when it has a mobile number. The reply arrives in dispatchNetResponse
 * under case 9, which clears the form on code "500" and otherwise shows the server message.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.YellowPageRequestHelper;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class YellowPageFeedBackActvity extends BaseActivity {

    /**
     * The string under this key is sent as the id of the corrected entry.
     */
    public static final String FEEDRESULT="result";

    /**
     * Injected by id through the project's own BindView annotation.
     */
    @BindView(id = R.id.ac_yellow_page_feedback_name_cb)private CheckBox nameCb;
    @BindView(id = R.id.ac_yellow_page_feedback_address_cb)private CheckBox addressCb;
    @BindView(id = R.id.ac_yellow_page_feedback_phone_cb)private CheckBox phoneCb;
    @BindView(id = R.id.ac_yellow_page_feedback_content_et)private EditText feddbackEt;
    @BindView(id = R.id.ac_yellow_page_info_phone_feed_et)private EditText phoneEt;

    private String mYellowId;
    @Override
    public void setRootView() {
        setContentView(R.layout.ac_yellow_page_feed_back);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.initYellowPageFeedBackTitle(this).setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View v, Object... params) {
                reedBackResultThread();
            }
        });
        mYellowId = getIntent().getStringExtra(FEEDRESULT);
        LoginBean login = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if(login!=null && !StringUtils.isNullOrEmpty(login.mobile)){
            // Only a prefill; the user can still edit the number.
            phoneEt.setText(login.mobile);
        }
    }

    private void reedBackResultThread() {
        // Each checkbox becomes a 1 or 0 flag. Example: with only phone ticked, the flags sent are
        // 0, 0, 1.
        int isName = nameCb.isChecked()?1:0;
        int isAddress = addressCb.isChecked()?1:0;
        int isPhone = phoneCb.isChecked()?1:0;
        if(isName==0&&isAddress==0&&isPhone==0){
            ToastUtils.showToast(mContext,"请选择要纠错的选项");
        }else{
            // Without an id nothing is sent and no message is shown.
            if(!StringUtils.isNullOrEmpty(mYellowId)){
                showProgressDialog(getString(R.string.loading_data));
                // The progress dialog is closed in dispatchNetResponse.
                YellowPageRequestHelper.getYellowCorrect(this,mYellowId,isName,isAddress,isPhone,feddbackEt.getText().toString().trim(),phoneEt.getText().toString().trim());
            }
        }
    }

    @Override
    protected void dispatchNetResponse(String code, int caseKey, String result, Object data) {
        cancelProgressDialog();
        switch (caseKey){
            // 纠错提交的结果
            case 9:
                if("500".equals(code)){
                    ToastUtils.showToast(mContext,"提交成功!");
                    // Success resets the text and checkboxes but keeps the phone field.
                    feddbackEt.setText("");
                    nameCb.setChecked(false);
                    addressCb.setChecked(false);
                    phoneCb.setChecked(false);
                }else{
                    // On failure, the "msg" field of the raw result is shown. A result that does
                    // not parse shows a general failure message.
                    try {
                        JSONObject json = new JSONObject(result);
                        ToastUtils.showToast(mContext,json.getString("msg"));
                    }catch (JSONException e){
                        ToastUtils.showToast(mContext,"提交失败，请稍后重试");
                    }
                }
                break;
            default:break;
        }
    }
}
