/*
 * Builds a full-screen popup listing a shop's offers and shows it at once, centred over the parent
 * view's window. The offers are spend-and-deduct rules, spend-and-gift rules, per-spend cashback
 * rules with a cap, and a free-text notice. Each rule section is hidden when its list is null or
 * empty; otherwise it is filled by the matching build method, which joins one phrase per entry
 * with commas. The close icon dismisses the popup.
 */
package com.ralnevio.gushitongcheng.view.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

/**
 * 优惠
 */
public class MarketNoticeWindow {
    private PopupWindow popupWindow;
    private TakeAwayOutShopBean shopBean;

    public MarketNoticeWindow(Context context, TakeAwayOutShopBean shopBean, View parentView) {
        this.shopBean = shopBean;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_market_list_notice_item, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // A non-null background is set; older platform versions need one before a focusable popup
        // reacts to back presses and outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ImageView clearView = (ImageView) contentView.findViewById(R.id.iv_clear);
        TextView deductTv = (TextView) contentView.findViewById(R.id.tv_deduct);
        TextView returnTv = (TextView) contentView.findViewById(R.id.tv_return);
        TextView giveTv = (TextView) contentView.findViewById(R.id.tv_give);
        TextView remarkTv = (TextView) contentView.findViewById(R.id.tv_remark);
        View deductCont = contentView.findViewById(R.id.cont_deduct);
        View returnCont = contentView.findViewById(R.id.cont_return);
        View giveCont = contentView.findViewById(R.id.cont_give);
        // Build methods run only for non-empty lists, so they never iterate a null list.
        if (shopBean.deduct == null || shopBean.deduct.isEmpty()) {
            deductCont.setVisibility(View.GONE);
        } else {
            deductCont.setVisibility(View.VISIBLE);
            deductTv.setText(buildDeductText());
        }
        if (shopBean.giveEntity == null || shopBean.giveEntity.isEmpty()) {
            giveCont.setVisibility(View.GONE);
        } else {
            giveCont.setVisibility(View.VISIBLE);
            giveTv.setText(buildGiveText());
        }
        if (shopBean.returnEntity == null || shopBean.returnEntity.isEmpty()) {
            returnCont.setVisibility(View.GONE);
        } else {
            returnCont.setVisibility(View.VISIBLE);
            returnTv.setText(buildReturnText());
        }
        // The notice is shown only when it has content; otherwise its view is removed from layout.
        if (!StringUtils.isEmpty(shopBean.notice)) {
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText(shopBean.notice);
        } else {
            remarkTv.setVisibility(View.GONE);
        }

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Shown straight from the constructor, so parentView must already be attached to a window
        // whose token the popup can use.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Produces one phrase per entry in the pattern 满{cost}减{money}, with both amounts passed
     * through MathExtendUtil.formatNumber.
     */
    private String buildDeductText() {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        List<TakeAwayOutShopBean.DeductEntity> entitys = shopBean.deduct;
        for (TakeAwayOutShopBean.DeductEntity entity : entitys) {
            sb.append("满" + MathExtendUtil.formatNumber(String.valueOf(entity.cost)) + "减" + MathExtendUtil.formatNumber(String.valueOf(entity.money)));
            // The counter puts a comma after every entry but the last; three entries give two
            // commas.
            if (i != entitys.size() - 1) {
                sb.append(",");
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Produces one phrase per entry in the pattern 满{cost}赠送{name}{count}份. Only cost is
     * formatted; name and count are appended as they are.
     */
    private String buildGiveText() {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        List<TakeAwayOutShopBean.GiveEntity> entitys = shopBean.giveEntity;
        for (TakeAwayOutShopBean.GiveEntity entity : entitys) {
            sb.append("满" + MathExtendUtil.formatNumber(String.valueOf(entity.cost)) + "赠送" + entity.name + entity.count + "份");
            if (i != entitys.size() - 1) {
                sb.append(",");
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Produces one phrase per entry in the pattern 每满¥{cost}返¥{money},¥{max_money}封顶.
     */
    private String buildReturnText() {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        List<TakeAwayOutShopBean.ReturnEntity> entitys = shopBean.returnEntity;
        for (TakeAwayOutShopBean.ReturnEntity entity : entitys) {
            // Each phrase contains its own comma before the cap, so the text uses the same
            // separator inside entries and between them.
            sb.append("每满¥" + MathExtendUtil.formatNumber(String.valueOf(entity.cost)) + "返¥" + MathExtendUtil.formatNumber(String.valueOf(entity.money)) + "," +
                    "¥" + MathExtendUtil.formatNumber(String.valueOf(entity.max_money)) + "封顶");
            if (i != entitys.size() - 1) {
                sb.append(",");
            }
            i++;
        }
        return sb.toString();
    }
}
