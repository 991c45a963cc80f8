package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.helper.HttpHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.Param;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingDetailMyListEntity;
import com.ralnevio.gushitongcheng.view.FlowLayout;

import java.util.List;

/**
 * Shows the numbers a user holds in one term of a one-yuan draw. On show it asks the server
 * (method oneshopmybuyno with userid, prodid and term_id; msg is an array of {buy_no}) and lists
 * the numbers it gets.
 */
public class LookDuoBaoDialog extends Dialog {

    private static final int RESPONSE_TAG = 5398;

    private final String mUserId;
    private final int mProdId;
    private final int mTermId;
    private TextView mStateText;
    private FlowLayout mNumbersLayout;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            NetStatus netStatus = (NetStatus) msg.obj;
            if (msg.what == 1 && "500".equals(netStatus.info) && netStatus.object != null) {
                showNumbers(netStatus.object.toString());
            } else if (netStatus.object != null) {
                mStateText.setText(netStatus.object.toString());
            } else {
                mStateText.setText("暂无夺宝号码");
            }
        }
    };

    public LookDuoBaoDialog(Context context, String userId, int prodId, int termId) {
        super(context);
        mUserId = userId;
        mProdId = prodId;
        mTermId = termId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("我的夺宝号码");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mStateText = new TextView(context);
        mStateText.setText("加载中...");
        mStateText.setGravity(Gravity.CENTER);
        mStateText.setPadding(0, padding, 0, padding);
        root.addView(mStateText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        mNumbersLayout = new FlowLayout(context);
        scrollView.addView(mNumbersLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(0xFFFF7F00);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, padding, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    context.getResources().getDisplayMetrics().heightPixels / 2);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Param param = new Param("oneshopmybuyno");
        param.add("userid", mUserId);
        param.add("prodid", mProdId);
        param.add("term_id", mTermId);
        HttpHelper.send(null, getContext(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), null, false, RESPONSE_TAG, mHandler);
    }

    private void showNumbers(String json) {
        List<OneShoppingDetailMyListEntity> numbers = null;
        try {
            numbers = new Gson().fromJson(json,
                    new TypeToken<List<OneShoppingDetailMyListEntity>>() {
                    }.getType());
        } catch (RuntimeException e) {
            numbers = null;
        }
        mNumbersLayout.removeAllViews();
        if (numbers == null || numbers.isEmpty()) {
            mStateText.setText("暂无夺宝号码");
            return;
        }
        mStateText.setText("共" + numbers.size() + "个号码");
        int padding = dp(6);
        for (OneShoppingDetailMyListEntity number : numbers) {
            TextView numberText = new TextView(getContext());
            numberText.setText(number.getBuy_no());
            numberText.setTextColor(0xFF333333);
            numberText.setPadding(padding, padding, padding, padding);
            mNumbersLayout.addView(numberText);
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }
}
