/*
 * Shows a win notice whose parts are all sized in onCreate from the screen width as fractions of a
 * 720-pixel-wide design, so the proportions hold on any screen. Clicking the record row opens
 * OneShoppingMyWinnerRecordActivity, and clicking either the record row or the small bg image
 * closes the dialog.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;

public class OneshoppingWinningDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    public OneshoppingWinningDialog(Context context) {
        super(context,R.style.add_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_oneshopping_winning);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.oneshopping_winning_dialog_layout);
        int screenWidth = DensityUtils.getDisplayMetrics(mContext).widthPixels;
        // The outer layout keeps a 720:600 ratio, so a 1080-pixel screen gives 1080 x 900.
        int layoutHeight = (int) (screenWidth * 600f / 720f);
        layout.getLayoutParams().width = screenWidth;
        layout.getLayoutParams().height = layoutHeight;
        ImageView imageView = (ImageView) findViewById(R.id.dialog_winning_image);
        // The image is 560/720 of the screen wide and keeps a 560:500 shape, so 1080 gives 840 x
        // 750.
        int imageWidth = (int) (screenWidth * 560f / 720f);
        int imageHeight = (int) (imageWidth * 500f / 560f);
        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = imageHeight;
        ImageView bg = (ImageView) findViewById(R.id.oneshopping_winning_bg);
        // The bg view is a square one ninth of the screen wide, which is 120 pixels on a 1080
        // screen, and it is one of the two click targets.
        int closeSize = (int) (screenWidth / 9f);
        bg.getLayoutParams().width = closeSize;
        bg.getLayoutParams().height = closeSize;
        bg.setOnClickListener(this);
        RelativeLayout content = (RelativeLayout) findViewById(R.id.oneshopping_winning_content);
        // The content box adds the bg size to the image width and half of it to the image height,
        // so 1080 gives 960 x 810.
        content.getLayoutParams().width = imageWidth + closeSize;
        content.getLayoutParams().height = imageHeight + closeSize / 2;
        ImageView test = (ImageView) findViewById(R.id.oneshopping_winning_text);
        test.getLayoutParams().width = screenWidth;
        test.getLayoutParams().height = (int) (screenWidth * 455f / 720f);
        LinearLayout record = (LinearLayout) findViewById(R.id.oneshopping_winning_record);
        // The record row is 120/600 of the layout height and 513/720 of the screen wide, and its
        // text size below is a third of the row height in raw pixels. A 1080 screen gives a row
        // 769 wide and 180 high with 60-pixel text.
        int recordHeight = (int) (layoutHeight * 120f / 600f);
        record.getLayoutParams().width = (int) (screenWidth * 513f / 720f);
        record.getLayoutParams().height = recordHeight;
        record.setOnClickListener(this);
        TextView recordInfo = (TextView) findViewById(R.id.oneshopping_winning_info);
        // The info line is hidden, and the same variable is then reused for the record label.
        recordInfo.setVisibility(View.GONE);
        recordInfo = (TextView) findViewById(R.id.oneshopping_winning_record_text);
        recordInfo.setText("查看中奖记录>>");
        recordInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, recordHeight / 3f);
    }

    @Override
    public void onClick(View v) {
        // Every click reaches the dismiss after the switch, but only the record row first starts
        // an activity through the constructor's context.
        switch (v.getId()) {
            case R.id.oneshopping_winning_record:
                mContext.startActivity(new Intent(mContext, OneShoppingMyWinnerRecordActivity.class));
                break;
            default:
                break;
        }
        dismiss();
    }
}
