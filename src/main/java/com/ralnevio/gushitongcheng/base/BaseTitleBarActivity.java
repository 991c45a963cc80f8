/*
 * Activity base that wraps each subclass layout in a shared frame with a title bar, a loading,
 * failure and no-data overlay, and an upload-progress strip. The override of setContentView(int)
 * inflates that frame, adds the subclass content to its content area, and then binds every view
 * and click handler, so the setters here need setContentView to have run first. The left title
 * area finishes the activity unless a left listener is set, while the right area only calls its
 * listener. The load-state methods drive LoadDataView, and a tap on its failure view calls the
 * subclass's LoadingFarlureClickCallBack.
 */
package com.ralnevio.gushitongcheng.base;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.TaskListActivity;
import com.ralnevio.gushitongcheng.view.LoadDataView;

public abstract class BaseTitleBarActivity extends BaseActivity {
    private FrameLayout titleBarContainerView;
    private TextView leftTxtTv;
    private ImageView leftIconIv;
    private TextView centerTxtTv;
    private TextView rightTxtTv;
    private ImageView centerIconIv;
    private ImageView rightIconIv;
    private View leftMainView;
    private View rightMainView;
    private Button rightMsgBtn;
    private OnTitleBarLeftClickListener mOnLeftClickListener;
    private OnTitleBarRightClickListener mOnRightClickListener;
    private RelativeLayout uploadLy;
    private ImageView uploadImageView;
    private LoadDataView loadDataView;


    /**
     * Called when the user taps the overlay's failure state. Subclasses put their response to that
     * tap here.
     */
    public abstract void LoadingFarlureClickCallBack();

    private void initUploadView(){
        uploadImageView=(ImageView)findViewById(R.id.iv_progress);
        uploadLy=(RelativeLayout)findViewById(R.id.ly_progress);
        // Tapping the upload strip opens TaskListActivity.
        uploadLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(mContext, TaskListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        loadDataView = (LoadDataView) findViewById(R.id.include_loading_progress);
        // The overlay starts hidden until one of the load-state methods below is called.
        loadDataView.setVisibility(View.GONE);
        rightMsgBtn = (Button) findViewById(R.id.btn_msg_right);
        centerTxtTv = (TextView) findViewById(R.id.tv_top_bar_center);
        centerIconIv = (ImageView) findViewById(R.id.iv_top_icon_center);
        leftTxtTv = (TextView) findViewById(R.id.top_bar_txt_left);
        leftIconIv = (ImageView) findViewById(R.id.top_bar_iv_left);
        rightTxtTv = (TextView) findViewById(R.id.tv_top_bar_right);
        rightIconIv = (ImageView) findViewById(R.id.iv_top_icon_right);
        leftMainView = findViewById(R.id.fl_top_bar_left);
        rightMainView = findViewById(R.id.fl_head_right);
        leftMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A left listener replaces the default finish() entirely. It does not run in
                // addition to it.
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onLeftClick();
                } else {
                    finish();
                }
            }
        });
        rightMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onRightClick(view);
                }
            }
        });
        loadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onFailureClick() {
                LoadingFarlureClickCallBack();
            }
        });
        initUploadView();
    }

    public void setOnLoadNodataClickCallBack(LoadDataView.NoDataClickCallBack mCallBack) {
        loadDataView.setmNoDataClickCallBack(mCallBack);
    }

    private void setTitleView(View view) {
        titleBarContainerView.removeAllViews();
        titleBarContainerView.addView(view);
    }

    public void loadFailure() {
        loadDataView.showFailure();
    }

    /**
     * Acts only for postType 0. For example, loadFailure(1) leaves the overlay unchanged.
     */
    public void loadFailure(int postType) {
        if (postType == 0) {
            loadFailure();
        }
    }

    public void loadFailure(String exception) {
        loadDataView.showFailureMessage(exception);
    }

    public void loadNoData() {
        loadDataView.showNoData();
    }

    public void loadNoData(int postType) {
        if (postType == 0) {
            loadNoData();
        }
    }

    public void loadNoData(String noData) {
        loadDataView.showNoDataMessage(noData);
    }

    public void loadNoData(String noData, String button) {
        loadDataView.showNoDataWithButton(noData, button);
    }

    /**
     * postType 0 shows only the no-data state. Every other value leaves the overlay as it is.
     */
    public void loadNoDataOrFailure(int postType) {
        if (postType == 0) {
            loadNoData();
        }
    }

    public void loadSuccess() {
        loadDataView.showSuccess();
    }

    public void loading() {
        loadDataView.showLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_base_title, null);
        titleBarContainerView = (FrameLayout) mainView.findViewById(R.id.head_top_bar_root);
        FrameLayout contentFrameLayout = (FrameLayout) mainView.findViewById(R.id.contentFarmeLayout);
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        // Index 0 puts the content first in the FrameLayout, so children already in that frame are
        // drawn above it.
        contentFrameLayout.addView(contentView, 0);
        super.setContentView(mainView);
        // initView runs after super.setContentView so its findViewById calls resolve against the
        // installed frame.
        initView();
    }


    public void setRightIcon(int resId) {
        // A resId of 0 or below is ignored, leaving the right side as it was.
        if (resId > 0) {
            rightIconIv.setVisibility(View.VISIBLE);
            rightTxtTv.setVisibility(View.GONE);
            rightIconIv.setImageResource(resId);
        }
    }


    /**
     * Right text and right icon are mutually exclusive. Each setter shows its own view and hides
     * the other.
     */
    public void setRightTxt(String txt) {
        rightTxtTv.setVisibility(View.VISIBLE);
        rightIconIv.setVisibility(View.GONE);
        rightTxtTv.setText(txt);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // This String overload only writes the center text view and does not change visibility, so
        // after setTitleIcon the text stays hidden.
        this.centerTxtTv.setText(title);
    }


    public void setTitleIcon(int iconRes) {
        centerIconIv.setVisibility(View.VISIBLE);
        centerTxtTv.setVisibility(View.GONE);
        centerIconIv.setImageResource(iconRes);
    }

    /**
     * 允许继承者监听左边触击事件
     *
     * @param onLeftClickListener
     */
    public void setmOnLeftClickListener(
            OnTitleBarLeftClickListener onLeftClickListener) {
        this.mOnLeftClickListener = onLeftClickListener;
    }

    /**
     * 允许继承者监听右边触击事件
     *
     * @param onRightClickListener
     */
    public void setmOnRightClickListener(
            OnTitleBarRightClickListener onRightClickListener) {
        this.mOnRightClickListener = onRightClickListener;
    }

    /**
     * 显示或隐藏右上角消息数字控件
     *
     * @param flag
     */
    public void showRightMsgNum(boolean flag) {
        rightMsgBtn.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示或隐藏标题栏
     *
     * @param isShow
     */
    public void showTitleBar(boolean isShow) {
        if (isShow) {
            titleBarContainerView.setVisibility(View.VISIBLE);
        } else {
            titleBarContainerView.setVisibility(View.GONE);
        }
    }

    public void showUploadView(boolean is){
        if(is){
            // The drawable of iv_progress is cast to AnimationDrawable, so the layout must supply
            // one. The animation starts after the strip is shown and stops before it is hidden.
            uploadLy.setVisibility(View.VISIBLE);
            ((AnimationDrawable)uploadImageView.getDrawable()).start();
        }else{
            ((AnimationDrawable)uploadImageView.getDrawable()).stop();
            uploadLy.setVisibility(View.GONE);
        }
    }



    /**
     * Replaces the default finish() on a tap on the left title area.
     */
    public interface OnTitleBarLeftClickListener {
        public void onLeftClick();
    }

    /**
     * Receives the tapped right title view. Without a listener, right taps do nothing.
     */
    public interface OnTitleBarRightClickListener {
        public void onRightClick(View view);
    }
}
