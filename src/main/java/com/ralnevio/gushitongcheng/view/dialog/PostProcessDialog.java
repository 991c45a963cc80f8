/*
 * Shows a blocking panel while a post is processed: a spinning loading view first, then a circular
 * progress and a message that callers update, and finally a success view with a close button that
 * also finishes the owning activity. The back key is swallowed, so the close view is the only exit
 * this code offers. Views are looked up in onCreate, so setProgress, setMessage and showSuccess
 * work only after the dialog has been shown.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.github.lzyzsd.circleprogress.CircleProgress;

public class PostProcessDialog extends Dialog {

    private ImageView closeView;
    private LinearLayout panel;
    private TextView messageText;
    private CircleProgress progressView;
    private View successView;
    private View loadingView;
    /**
     * Kept as an Activity rather than a plain Context because closing must finish it.
     */
    private Activity activity;

    public PostProcessDialog(Activity context) {
        super(context, R.style.add_dialog);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_post_process);
        messageText = (TextView) findViewById(R.id.dia_post_process_message);
        panel = (LinearLayout) findViewById(R.id.dia_post_process_panel);
        closeView = (ImageView) findViewById(R.id.dia_post_process_close);
        successView = findViewById(R.id.dia_post_process_container);
        loadingView = findViewById(R.id.dia_post_process_loading);
        progressView = (CircleProgress) findViewById(R.id.dia_post_process_progress);
        // With a max of 100, setProgress values act as percentages, so 50 fills half the ring.
        progressView.setMax(100);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the activity is then finished, so the user
                // also leaves the screen behind the dialog.
                dismiss();
                activity.finish();
            }
        });
        int width = (int) (DensityUtils.getScreenWidth(activity) * 4f / 5f);
        panel.getLayoutParams().width = width;
        // Panel is four fifths of the value from DensityUtils.getScreenWidth, with height four fifths of that;
        // 1000 gives 800 x 640.
        panel.getLayoutParams().height = (int) (width * 4f / 5f);
        // The spinner starts on create and is never stopped here; showSuccess hides its parent
        // view instead.
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        ProgressBar view = (ProgressBar) findViewById(R.id.dia_post_process_loading_progress);
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_loading_marker));
    }

    /**
     * Swaps the loading view for the success content and reveals the close view, which is the way
     * out once the work is done.
     */
    public void showSuccess() {
        loadingView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);

    }

    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    // Other names the upload screens use for the progress calls above.
    public void startProgress() { setProgress(0); }

    public void updateProgress(int progress) { setProgress(progress); }

    public void updateProgressText(String message) { setMessage(message); }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog and its activity stay until close is
        // tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
