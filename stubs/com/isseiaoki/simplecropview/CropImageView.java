/*
 * A small replacement for CropImageView of the SimpleCropView library
 * (com.isseiaoki.simplecropview): an ImageView showing a bitmap (fit to the view) under a square
 * crop frame. The frame starts as the largest centred square; dragging inside it moves it, and
 * dragging a corner (within the handle size plus the touch padding) resizes it, both kept inside
 * the image. Handles and guide lines are drawn as their ShowMode says. getCroppedBitmap() cuts the
 * frame out of the bitmap held, at the bitmap's own resolution.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum ShowMode {
        SHOW_ALWAYS, NOT_SHOW
    }

    private static final int CORNER_NONE = -1;
    private static final float MIN_FRAME_SIZE_DP = 50f;

    private final float density;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    /** The crop frame, in bitmap pixels. */
    private final RectF frame = new RectF();
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private float handleSize;
    private float touchPadding;

    private int touchCorner = CORNER_NONE;
    private boolean touchMove;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        handleSize = 14 * density;
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setColor(0xBB000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        handlePaint.setColor(Color.WHITE);
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setHandleSizeInDp(int sizeDp) {
        handleSize = sizeDp * density;
        invalidate();
    }

    public void setTouchPaddingInDp(int paddingDp) {
        touchPadding = paddingDp * density;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        synchronized (frame) {
            bitmap = bm;
            if (bm != null) {
                float side = Math.min(bm.getWidth(), bm.getHeight());
                float left = (bm.getWidth() - side) / 2f;
                float top = (bm.getHeight() - side) / 2f;
                frame.set(left, top, left + side, top + side);
            } else {
                frame.setEmpty();
            }
        }
        invalidate();
    }

    /**
     * The part of the bitmap inside the frame, or null with no bitmap. May be called off the UI
     * thread.
     */
    public Bitmap getCroppedBitmap() {
        synchronized (frame) {
            if (bitmap == null) {
                return null;
            }
            int left = Math.max(0, Math.round(frame.left));
            int top = Math.max(0, Math.round(frame.top));
            int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
            int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }

    /** View pixels per bitmap pixel (the image is fit to the view and centred). */
    private float scale() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
    }

    private float offsetX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - bitmap.getWidth() * scale()) / 2f;
    }

    private float offsetY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - bitmap.getHeight() * scale()) / 2f;
    }

    /** The frame in view pixels. */
    private RectF frameOnView() {
        float s = scale();
        return new RectF(offsetX() + frame.left * s, offsetY() + frame.top * s,
                offsetX() + frame.right * s, offsetY() + frame.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || scale() <= 0) {
            return;
        }
        RectF f = frameOnView();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(offsetX(), offsetY(), offsetX() + bitmap.getWidth() * scale(),
                offsetY() + bitmap.getHeight() * scale(), Path.Direction.CW);
        outside.addRect(f, Path.Direction.CW);
        canvas.drawPath(outside, overlayPaint);
        canvas.drawRect(f, framePaint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            for (int i = 1; i < 3; i++) {
                float x = f.left + f.width() * i / 3f;
                float y = f.top + f.height() * i / 3f;
                canvas.drawLine(x, f.top, x, f.bottom, framePaint);
                canvas.drawLine(f.left, y, f.right, y, framePaint);
            }
        }
        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            canvas.drawCircle(f.left, f.top, handleSize, handlePaint);
            canvas.drawCircle(f.right, f.top, handleSize, handlePaint);
            canvas.drawCircle(f.left, f.bottom, handleSize, handlePaint);
            canvas.drawCircle(f.right, f.bottom, handleSize, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled() || scale() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                touchCorner = cornerAt(lastX, lastY);
                RectF f = frameOnView();
                f.inset(-touchPadding, -touchPadding);
                touchMove = touchCorner == CORNER_NONE && f.contains(lastX, lastY);
                if (touchCorner != CORNER_NONE || touchMove) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = (event.getX() - lastX) / scale();
                float dy = (event.getY() - lastY) / scale();
                lastX = event.getX();
                lastY = event.getY();
                synchronized (frame) {
                    if (touchMove) {
                        moveFrame(dx, dy);
                    } else if (touchCorner != CORNER_NONE) {
                        resizeFrame(touchCorner, dx, dy);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchCorner = CORNER_NONE;
                touchMove = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return false;
    }

    /** 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, or CORNER_NONE. */
    private int cornerAt(float x, float y) {
        RectF f = frameOnView();
        float reach = handleSize + touchPadding;
        float[][] corners = {{f.left, f.top}, {f.right, f.top}, {f.left, f.bottom}, {f.right, f.bottom}};
        for (int i = 0; i < corners.length; i++) {
            float cx = corners[i][0] - x;
            float cy = corners[i][1] - y;
            if (cx * cx + cy * cy <= reach * reach) {
                return i;
            }
        }
        return CORNER_NONE;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /**
     * Moves the dragged corner along the diagonal, the opposite corner staying put, so the frame
     * stays square, no smaller than the minimum and inside the bitmap.
     */
    private void resizeFrame(int corner, float dx, float dy) {
        boolean left = corner == 0 || corner == 2;
        boolean top = corner == 0 || corner == 1;
        // Growth of the side: the drag's component away from the opposite corner.
        float grow = ((left ? -dx : dx) + (top ? -dy : dy)) / 2f;
        float side = frame.width() + grow;
        float anchorX = left ? frame.right : frame.left;
        float anchorY = top ? frame.bottom : frame.top;
        float maxSide = Math.min(left ? anchorX : bitmap.getWidth() - anchorX, top ? anchorY : bitmap.getHeight() - anchorY);
        float minSide = Math.min(maxSide, MIN_FRAME_SIZE_DP * density / scale());
        side = Math.max(minSide, Math.min(maxSide, side));
        frame.set(left ? anchorX - side : anchorX, top ? anchorY - side : anchorY,
                left ? anchorX : anchorX + side, top ? anchorY : anchorY + side);
    }
}
