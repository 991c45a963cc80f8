package com.ralnevio.gushitongcheng.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Full-screen picture that can be zoomed with two fingers (up to the set maximum size), dragged
 * while zoomed, and reset with a double tap. A single tap tells the listener, which closes the
 * viewer.
 */
public class DragImageView extends AsyncImageView {

    private Activity mActivity;
    private int screenW;
    private int screenH;
    private int maxW;
    private int maxH;
    private float mScale = 1f;
    private ListenComplement mListenComplement;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public DragImageView(Context context) {
        super(context);
        init(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        setZoom(mScale * detector.getScaleFactor());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListenComplement != null) {
                    mListenComplement.onListenComplete();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(1f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    moveBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setImgType(ScaleType scaleType) {
        setScaleType(scaleType);
    }

    public void setScreen_W(int width) {
        screenW = width;
    }

    public void setScreen_H(int height) {
        screenH = height;
    }

    public void setMaxW(int width) {
        maxW = width;
    }

    public void setMaxH(int height) {
        maxH = height;
    }

    public void setComplementListen(ListenComplement listenComplement) {
        mListenComplement = listenComplement;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent pager must not page away while the picture is zoomed or pinched.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** Zoom from 1 (fit) up to the scale at which the view reaches maxW or maxH. */
    private void setZoom(float scale) {
        float maxScale = Float.MAX_VALUE;
        if (maxW > 0 && getWidth() > 0) {
            maxScale = Math.min(maxScale, (float) maxW / getWidth());
        }
        if (maxH > 0 && getHeight() > 0) {
            maxScale = Math.min(maxScale, (float) maxH / getHeight());
        }
        mScale = Math.max(1f, Math.min(scale, Math.max(1f, maxScale)));
        setScaleX(mScale);
        setScaleY(mScale);
        moveBy(0, 0);
    }

    /** Drags the zoomed view, keeping it over the screen. */
    private void moveBy(float dx, float dy) {
        int visibleW = screenW > 0 ? screenW : getWidth();
        int visibleH = screenH > 0 ? screenH : getHeight();
        float limitX = Math.max(0f, (getWidth() * mScale - visibleW) / 2f);
        float limitY = Math.max(0f, (getHeight() * mScale - visibleH) / 2f);
        setTranslationX(Math.max(-limitX, Math.min(limitX, getTranslationX() + dx)));
        setTranslationY(Math.max(-limitY, Math.min(limitY, getTranslationY() + dy)));
    }

    public interface ListenComplement {
        void onListenComplete();
    }
}
