package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.data.home.AppShopCategoryEntity;
import com.ralnevio.gushitongcheng.view.FlowLayout;

import java.util.List;

/**
 * Filter window of a merchant list: one choice among the merchant types and one among the
 * business areas ("全部" is id 0 in both). Confirming gives the two ids to the listener. The
 * lists are read each time the window shows, so lists refilled by the screen are shown as they
 * are then.
 */
public class MerchantTypeScreenWindow extends Dialog {

    private static final int COLOR_SELECTED = 0xFFFF7F00;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final List<AppShopCategoryEntity> mTypeList;
    private final List<AppShopCategoryEntity> mAreaList;
    private int mTypeId;
    private int mSqId;
    private final FlowLayout mTypeLayout;
    private final FlowLayout mAreaLayout;
    private OnItemTypeClickListener mOnItemTypeClickListener;

    public MerchantTypeScreenWindow(Context context, List<AppShopCategoryEntity> typeList,
                                    List<AppShopCategoryEntity> areaList, int typeId, int sqId) {
        super(context);
        mTypeList = typeList;
        mAreaList = areaList;
        mTypeId = typeId;
        mSqId = sqId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        int padding = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        content.addView(newLabel(context, "商家类型"));
        mTypeLayout = new FlowLayout(context);
        content.addView(mTypeLayout);
        content.addView(newLabel(context, "商圈"));
        mAreaLayout = new FlowLayout(context);
        content.addView(mAreaLayout);

        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        TextView reset = newButton(context, "重置", COLOR_NORMAL);
        buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeId = 0;
                mSqId = 0;
                fill();
            }
        });
        TextView confirm = newButton(context, "确定", COLOR_SELECTED);
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemTypeClickListener != null) {
                    mOnItemTypeClickListener.onItemTypeClick(mTypeId, mSqId);
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        }
    }

    public void setOnItemTypeClickListener(OnItemTypeClickListener listener) {
        mOnItemTypeClickListener = listener;
    }

    @Override
    public void show() {
        fill();
        super.show();
    }

    private void fill() {
        fillChoices(mTypeLayout, mTypeList, mTypeId, true);
        fillChoices(mAreaLayout, mAreaList, mSqId, false);
    }

    private void fillChoices(FlowLayout layout, List<AppShopCategoryEntity> list, int selectedId,
                             final boolean isType) {
        layout.removeAllViews();
        addChoice(layout, 0, "全部", selectedId == 0, isType);
        if (list != null) {
            for (AppShopCategoryEntity entity : list) {
                addChoice(layout, entity.getId(), entity.getTitle(), selectedId == entity.getId(),
                        isType);
            }
        }
    }

    private void addChoice(FlowLayout layout, final int id, String title, boolean selected,
                           final boolean isType) {
        TextView choice = new TextView(getContext());
        int padding = dp(8);
        choice.setPadding(padding, padding, padding, padding);
        choice.setText(title);
        choice.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isType) {
                    mTypeId = id;
                } else {
                    mSqId = id;
                }
                fill();
            }
        });
        layout.addView(choice);
    }

    private TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setPadding(0, dp(8), 0, dp(4));
        return label;
    }

    private static TextView newButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    public interface OnItemTypeClickListener {
        void onItemTypeClick(int typeId, int sqId);
    }
}
