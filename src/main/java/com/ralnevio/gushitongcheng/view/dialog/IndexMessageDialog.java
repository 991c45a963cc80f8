/*
 * Shows a full-screen reminder with title, subtitle, price and register button, whose texts depend
 * on type and whose price comes from amount. onCreate lays every part out as a fixed fraction of
 * the screen width, worked from a 720 by 738 design, then calls updateContent with a price size
 * derived from the same measures. Taps on the close image or register button go to onClick; for
 * type 2 registering also opens RegisterActivity.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.RegisterActivity;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.PriceUtil;

public class IndexMessageDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * 1 selects the member texts, 2 the travel texts and the "立即注册" button label; any other value
     * keeps the layout's own texts.
     */
    private int type;
    private String amount;

    private RelativeLayout rootLayout, contentLayout;
    private TextView titleText,  subtitleText, hintText, priceText;
    private TextView registerButton;
    private ImageView closeButton;

    private IndexMessageListener listener;

    public IndexMessageDialog(Context context, String amount, int type) {
        super(context, R.style.base_dialog_style);
        this.context = context;
        this.amount = amount;
        this.type = type;
    }

    /**
     * size is the full price text size in pixels; long amounts shrink it: 8 or more characters
     * divide by 6, 6 or 7 by 4. With size 100, "12345678" uses 16.67. PriceUtil.formatPrice
     * receives size, half of it and a quarter of it.
     */
    private void updateContent(float size) {
        if (type == 1) {
            titleText.setText(context.getResources().getString(R.string.member_user_remind_free_title));
            subtitleText.setText(context.getResources().getString(R.string.member_user_remind_price));
        } else if (type == 2) {
            titleText.setText(context.getResources().getString(R.string.travel_user_remind_free_title));
            subtitleText.setText(context.getResources().getString(R.string.travel_user_remind_price));
            registerButton.setText("立即注册");
        }

        if (!StringUtils.isEmpty(amount)) {
            if (amount.length() >= 8) {
                size = size / 6;
            } else if (amount.length() >= 6) {
                size = size / 4;
            }
        }

        priceText.setText(PriceUtil.formatPrice(context, amount, size, size / 2, size / 4));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                dismiss();
                break;
            // Type 2 opens registration before the listener is told and the dialog closes.
            case R.id.register_btn:

                if (type == 2) {
                    IntentUtils.startActivity(context, RegisterActivity.class);
                }

                if (listener != null) {
                    listener.onConfirmed();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_user_remind_layout);

        Window window = getWindow();
        // 去除边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        // -1 is MATCH_PARENT; with the decor padding removed, the dialog fills the whole screen.
        window.setLayout(-1, -1);

        rootLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        contentLayout = (RelativeLayout) findViewById(R.id.dialogLayout);
        hintText = (TextView) findViewById(R.id.countHintText);
        priceText = (TextView) findViewById(R.id.price_text);
        titleText = (TextView) findViewById(R.id.titleText);

        // The fractions below are design pixels over 720 or 738. On a 720 px screen the height is
        // 738, the content area 420 by 555 with top margin 160 and bottom padding 30, the button
        // 390 wide, margins 40, price top margin 10.
        int width = DensityUtils.getScreenWidth(context);
        // 按 720:738 的比例计算弹窗高度
        int height = (int) (width * 738f / 720f);

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.setLayoutParams(rootParams);

        int contentHeight = (int) (height * 0.7520325f);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams((int) (0.5833333f * width), contentHeight);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentParams.topMargin = (int) (160f * height / 738f);

        contentLayout.setPadding(0, 0, 0, (int) (contentHeight * 0.054054055f));
        contentLayout.setLayoutParams(contentParams);

        subtitleText = (TextView) findViewById(R.id.subtitle_text);
        closeButton = (ImageView) findViewById(R.id.close_img);
        registerButton = (TextView) findViewById(R.id.register_btn);

        int bottomMargin = (int) (0.072072074f * contentHeight);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) (width * 0.5416667f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.bottomMargin = bottomMargin;
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Stacks upward from the subtitle: the register button sits above it and the hint above
        // the button, each with the same bottom margin.
        buttonParams.addRule(RelativeLayout.ABOVE, R.id.subtitle_text);
        registerButton.setLayoutParams(buttonParams);

        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hintParams.bottomMargin = bottomMargin;
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintParams.addRule(RelativeLayout.ABOVE, R.id.register_btn);
        hintText.setLayoutParams(hintParams);

        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        priceParams.topMargin = (int) (0.018018018f * contentHeight);
        priceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        priceParams.addRule(RelativeLayout.BELOW, R.id.titleText);
        priceText.setLayoutParams(priceParams);

        // Sizes are computed in pixels and converted to sp, the unit setTextSize takes; on the 720
        // px design title and hint are 30 px, subtitle 24 px, button 40 px.
        float textSize = contentHeight * 0.054054055f;
        titleText.setTextSize(DensityUtils.px2sp(context, textSize));
        hintText.setTextSize(DensityUtils.px2sp(context, textSize));
        subtitleText.setTextSize(DensityUtils.px2sp(context, 0.043243244f * contentHeight));
        registerButton.setTextSize(DensityUtils.px2sp(context, 0.072072074f * contentHeight));

        closeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // Runs last, since updateContent writes to subtitleText and registerButton, which are only
        // looked up above; 0.18018018 of 555 gives a 100 px price size.
        updateContent(0.18018018f * contentHeight);
    }

    /**
     * Notified only from the register button, after any RegisterActivity launch.
     */
    public interface IndexMessageListener {
        public void onConfirmed();
    }
}
