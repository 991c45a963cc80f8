/*
 * Shows a four-step notice about cancelling an order. After the user ticks the agreement box and
 * confirms a dialog, it sends a cancel request for the order held in a CancelEntity.
 * launchActivityForResult puts the entity in the intent bundle, initData reads it back, and
 * dispatchNetResponse toasts the server's message. On the success path it hands the order id back
 * to the caller with RESULT_OK and finishes. Views are bound with ButterKnife in setRootView and
 * released in onDestroy.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.CancelEntity;
import com.ralnevio.gushitongcheng.data.helper.OrderRequestHelper;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderResultActivity extends BaseActivity {


    @BindView(R.id.item_one_tv)
    TextView oneTitleTv;
    @BindView(R.id.item_two_tv)
    TextView twoTitleTv;
    @BindView(R.id.item_three_tv)
    TextView threeTitleTv;
    @BindView(R.id.item_Four_tv)
    TextView fourTitleTv;
    @BindView(R.id.cancel_btn)
    TextView cancelSubmitTv;
    @BindView(R.id.cancel_result_cb)
    CheckBox cancelResultCb;
    private CancelEntity mCacnelEntity;
    /**
     * Set by ButterKnife.bind in setRootView; onDestroy calls unbind on it, so setRootView must
     * have run first.
     */
    Unbinder unbinder;
    public static final String DATA_ORDERID = "orderid";
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * The entity is stored with putSerializable under cancelKey, the same key initData reads.
     */
    public static void launchActivityForResult(Activity activity, CancelEntity entity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cancelKey", entity);
        IntentUtils.startActivityForResult(activity,
                CancelOrderResultActivity.class, bundle,requestCode);
    }

    @OnClick(R.id.cancel_btn)
    public void cancelOrder() {
        // The request is offered only once the agreement box is ticked; otherwise a toast asks the
        // user to read and accept the terms.
        if (cancelResultCb.isChecked()) {

            // The dialog is four fifths of the screen width; on a 1080 px screen that is 864 px.
            ODialog.showConfirmDialog(this, BaseApplication.screenWidth * 4 / 5, true,
                    true,
                    "提示", "您是否与商家联系,并确定取消/退款该订单!", "确定", "取消",
                    -1, -1,
                    new DialogCallBack() {

                        @Override
                        public void onConfirm() {
                            // With no entity, confirming does nothing and no request is sent.
                            if(mCacnelEntity!=null){
                                showProgressDialog();
                                OrderRequestHelper.cancelOrder(CancelOrderResultActivity.this,mCacnelEntity.getUserId(),
                                        mCacnelEntity.getOrderId());
                            }

                        }

                    }, null);

        }else {
            ViewInject.toast("您是否已阅读并同意以上内容");
        }
    }

    @Override
    protected void dispatchNetResponse(String url, int resultCode,
                                       String result, Object settingTag) {
        // The progress dialog is closed for every reply before the result code is checked, so
        // replies with other codes only clear it.
        cancelProgressDialog();
        switch (resultCode) {
            case 4613:
                // When the url argument equals 500, the msg field holds a JSON string whose
                // order_desc is shown; the order id is returned with RESULT_OK even if that
                // parsing fails.
                if ("500".equals(url)) {
                    try {
                        String msg=new JSONObject(result).getString("msg");
                        msg=new JSONObject(msg).getString("order_desc");
                        ViewInject.toast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString(DATA_ORDERID,mCacnelEntity.getOrderId());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    // For any other url value, only the reply's msg is shown and the screen stays
                    // open.
                    try {
                        String msg=new JSONObject(result).getString("msg");
                        ViewInject.toast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_cancelorder_result_layout);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        // getExtras() must be non-null; mCacnelEntity stays null if nothing was stored under
        // cancelKey.
        mCacnelEntity = (CancelEntity) getIntent().getExtras().getSerializable("cancelKey");
    }

    @Override
    public void initWidget() {
        TitleBarUtils.buildTitleBar(this, "取消订单");
        // Each step line passes a step prefix, the step text and the cancel colour to
        // Util.buildColorHtml, and renders the returned markup with Html.fromHtml.
        oneTitleTv.setText(Html.fromHtml(Util.buildColorHtml("第一步 : ", "如若确定取消/退款请提前咨询商家。",
                getResources().getColor(R.color.cancel_color))));
        twoTitleTv.setText(Html.fromHtml(Util.buildColorHtml("第二步 : ", "商家确认可以取消/退款后即可申请。",
                getResources().getColor(R.color.cancel_color))));
        threeTitleTv.setText(Html.fromHtml(Util.buildColorHtml("第三步 : ",
                "商家在收到申请会做相应处理,如若申请通过订单取消货款将退回您的余额,如若申请失败该订单回到之前状态。",
                getResources().getColor(R.color.cancel_color))));
        fourTitleTv.setText(Html.fromHtml(Util.buildColorHtml("第四步 : ",
                "如果申请被商家拒绝,一定要取消/退款订单可以与平台进行联系。",
                getResources().getColor(R.color.cancel_color))));
    }


}
