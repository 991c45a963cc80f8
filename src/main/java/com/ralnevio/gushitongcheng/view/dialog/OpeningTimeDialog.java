/*
 * Shows a merchant's opening hours and a status line, either open in one color or resting in
 * another. isClosed chooses between them from the close flag and from whether the current moment
 * falls within the merchant's hours.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.FindGZMerchantBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;

public class OpeningTimeDialog extends Dialog {

    private Context mContext;
    /**
     * Must be non-null, because onCreate reads its times and close flag without a check.
     */
    private FindGZMerchantBean merchant;
    private TextView timeText;
    private TextView statusText;
    private LinearLayout container;

    public OpeningTimeDialog(Context context, FindGZMerchantBean merchant) {
        super(context, R.style.add_dialog);
        mContext = context;
        this.merchant = merchant;
    }

    /**
     * 是否休息
     */
    private boolean isClosed(FindGZMerchantBean fm) {
        // A close flag of 1 means closed whatever the hours; otherwise DateUtils.isInTimeRange on the two
        // times decides.
        return fm.getIsClose() == 1 || !DateUtils.isInTimeRange(fm.getFromTime(),
                fm.getToTime());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_opening_time);
        timeText = (TextView) findViewById(R.id.dia_opening_time_text);
        statusText = (TextView) findViewById(R.id.dia_opening_status_text);
        container = (LinearLayout) findViewById(R.id.dia_opening_time_container);
        // Container is four fifths of the value from DensityUtils.getScreenWidth; 1000 gives 800.
        int width = (int) (DensityUtils.getScreenWidth(mContext) * 4f / 5f);
        container.getLayoutParams().width = width;
        // The range is written unless both times fail the StringUtils.isBlank check.
        if (!StringUtils.isBlank(merchant.getFromTime()) || !StringUtils.isBlank(merchant.getToTime())) {
            // If only one of the two times is blank, that side is still concatenated around the
            // dash exactly as its getter returns it.
            timeText.setText(merchant.getFromTime() + "-" + merchant.getToTime());
        }
        // The status is fixed when onCreate runs and is not refreshed while the dialog stays open.
        if (!isClosed(merchant)) {
            statusText.setText("正在营业中");
            statusText.setTextColor(mContext.getResources().getColor(R.color.color_25d9b3));
        } else {
            statusText.setText("休息中");
            statusText.setTextColor(mContext.getResources().getColor(R.color.color_cf3052));
        }
    }

}
