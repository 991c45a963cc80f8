/*
 * Wraps a progress dialog that is rebuilt on every show. configure stores the message and the
 * cancelable flag, show cancels any previous dialog and creates a new inner CustomProgressDialog,
 * and dismiss cancels that dialog and stops the frame animation. The inner dialog's constructor
 * writes the outer loadingImage field and its focus handler reads the outer cancelable flag, so
 * the two classes share that state.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;

public class ProgressCustomDialog {

    /**
     * Null when nothing is showing; show replaces it and dismiss clears it.
     */
    private CustomProgressDialog dialog;
    private Context app;

    private String text;
    private boolean cancelable;
    private Handler handler;

    public ProgressCustomDialog(Context ctx, Handler handler) {
        this.app = ctx;
        this.handler = handler;
    }

    //动画操作
    private void setAnimating(boolean animating) {
        // Casts the image's drawable to AnimationDrawable, so the pd_loading view must hold a
        // frame animation.
        if (animating) {
            loadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        } else {
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
            loadingImage.setVisibility(View.GONE);
        }

    }

    /**
     * Takes effect only at the next show, because the text is passed in when the inner dialog is
     * built.
     */
    public ProgressCustomDialog configure(String text, boolean cancelable) {
        this.text = text;
        this.cancelable = cancelable;
        return this;
    }

    private ImageView loadingImage;

    public void show() {
        try {
            // Any dialog still open is cancelled first, so this wrapper has at most one dialog on
            // screen.
            if (this.dialog != null) {
                this.dialog.cancel();
            }
            dialog = new CustomProgressDialog(app, text);
            dialog.show();
            setAnimating(true);
        } catch (Exception e) {
        }

    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog = null;
        }

        // loadingImage stays null until a first show has built an inner dialog, so calling dismiss
        // before any show only clears the dialog field.
        if (loadingImage != null) {
            setAnimating(false);
        }
    }

    public boolean isShowing() {
        if (this.dialog != null && this.dialog.isShowing()) {
            return true;
        }

        return false;
    }

    public boolean isDialogShowing() { return isShowing(); }

    public void dismissDialog() { dismiss(); }

    /**
     * Declared non-static so it can set loadingImage and read cancelable on the enclosing wrapper.
     */
    public class CustomProgressDialog extends Dialog {
        private TextView messageText;

        public CustomProgressDialog(Context ctx, int theme, String message) {
            super(ctx, theme);
            setContentView(R.layout.activity_start_progress_dialog);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            messageText = (TextView) findViewById(R.id.tv_loadingmsg_pd);
            if (messageText != null)
                messageText.setText(message);
            // Touches outside the dialog do not close it; loss of focus is handled separately
            // below.
            this.setCanceledOnTouchOutside(false);

            loadingImage = (ImageView) findViewById(R.id.pd_loading);
        }

        public CustomProgressDialog(Context ctx, String message) {
            this(ctx, R.style.progress_dialog, message);

        }

        // Losing focus closes the dialog unless it was configured as cancelable
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (!hasFocus && !cancelable) {
                this.dismiss();
            }

        }

    }

}
