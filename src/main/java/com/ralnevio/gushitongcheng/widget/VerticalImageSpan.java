/*
 * Draws an image span centered vertically, either within the whole line height (centered) or on
 * the text's glyph extent (default).
 */
package com.ralnevio.gushitongcheng.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    private boolean centered;

    public VerticalImageSpan(Drawable b) {
        super(b);
    }

    public VerticalImageSpan(Drawable b, boolean centered) {
        super(b);
        this.centered = centered;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        //获取Drawable对象
        Drawable b = getDrawable();
        if (centered) {
            // Save and restore keep the translation from affecting whatever is drawn after the
            // span.
            canvas.save();
            //图片在行高范围内垂直居中
            int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } else {
            //画布保存之前的状态
            canvas.save();
            //获取绘制文字的尺寸大小
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            //transY控制着图片垂直方向绘制的位置，使图片中心与文字中心对齐
            int transY = (fm.ascent + fm.descent + y + y) / 2 - b.getBounds().bottom / 2;
            canvas.translate(x, transY);
            b.draw(canvas);
            //画布恢复之前的状态
            canvas.restore();
        }
    }
}
