package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.callback.DialogCallBack;

/**
 * The app's message dialog: a title, a message and one or two buttons. The confirm button calls
 * its callback and closes the dialog; the cancel button calls its own callback (when given) and
 * closes it too.
 */
public class ODialog extends Dialog {

    private static final int COLOR_CONFIRM = 0xFFFF7F00;
    private static final int COLOR_CANCEL = 0xFF666666;

    private ODialog(Context context, int width, boolean cancelable, boolean canceledOnTouchOutside,
                    String title, String message, String confirmText, String cancelText,
                    int confirmColor, int cancelColor,
                    final DialogCallBack confirmCallBack, final DialogCallBack cancelCallBack) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 46)));
        if (cancelText != null) {
            TextView cancelButton = newButton(context, cancelText,
                    cancelColor == -1 ? COLOR_CANCEL : cancelColor);
            buttons.addView(cancelButton, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (cancelCallBack != null) {
                        cancelCallBack.onCallBack();
                    }
                }
            });
            View divider = new View(context);
            divider.setBackgroundColor(0xFFDDDDDD);
            buttons.addView(divider, new LinearLayout.LayoutParams(1,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView confirmButton = newButton(context, confirmText,
                confirmColor == -1 ? COLOR_CONFIRM : confirmColor);
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmCallBack != null) {
                    confirmCallBack.onCallBack();
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int dialogWidth = width > 0 ? width
                    : context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView newButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Two-button dialog. A width of 0 or less takes four fifths of the screen; a colour of -1
     * keeps the button's own colour. cancelCallBack may be null.
     */
    public static ODialog showDialog(Context context, int width, boolean cancelable,
                                     boolean canceledOnTouchOutside, String title, String message,
                                     String confirmText, String cancelText, int confirmColor,
                                     int cancelColor, DialogCallBack confirmCallBack,
                                     DialogCallBack cancelCallBack) {
        ODialog dialog = new ODialog(context, width, cancelable, canceledOnTouchOutside, title,
                message, confirmText, cancelText, confirmColor, cancelColor, confirmCallBack,
                cancelCallBack);
        dialog.show();
        return dialog;
    }

    public static ODialog show(Context context, int width, boolean cancelable,
                               boolean canceledOnTouchOutside, String title, String message,
                               String confirmText, String cancelText, int confirmColor,
                               int cancelColor, DialogCallBack confirmCallBack,
                               DialogCallBack cancelCallBack) {
        return showDialog(context, width, cancelable, canceledOnTouchOutside, title, message,
                confirmText, cancelText, confirmColor, cancelColor, confirmCallBack, cancelCallBack);
    }

    public static ODialog showConfirmDialog(Context context, int width, boolean cancelable,
                                            boolean canceledOnTouchOutside, String title,
                                            String message, String confirmText, String cancelText,
                                            int confirmColor, int cancelColor,
                                            DialogCallBack confirmCallBack,
                                            DialogCallBack cancelCallBack) {
        return showDialog(context, width, cancelable, canceledOnTouchOutside, title, message,
                confirmText, cancelText, confirmColor, cancelColor, confirmCallBack, cancelCallBack);
    }

    /** One-button dialog; callBack may be null. */
    public static ODialog showDialog(Context context, String title, String confirmText,
                                     String message, DialogCallBack callBack) {
        return showDialog(context, 0, true, false, title, message, confirmText, null, -1, -1,
                callBack, null);
    }

    public static ODialog showConfirmDialog(Context context, String title, String confirmText,
                                            String message, DialogCallBack callBack) {
        return showDialog(context, title, confirmText, message, callBack);
    }

    public static ODialog showTipDialog(Context context, String title, String confirmText,
                                        String message, DialogCallBack callBack) {
        return showDialog(context, title, confirmText, message, callBack);
    }

    public static ODialog showHintDialog(Context context, String title, String confirmText,
                                         String message, DialogCallBack callBack) {
        return showDialog(context, title, confirmText, message, callBack);
    }
}
