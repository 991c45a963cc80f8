package com.ralnevio.gushitongcheng.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made translate animations for the drop-down panels and the sliding news title.
 */
public class AnimationsUtils {

    /**
     * The panel slides down from one own height above its place.
     */
    public static TranslateAnimation createTranslateAnimation(long duration) {
        return dropDown(duration);
    }

    public static Animation createAnimation(long duration) {
        return dropDown(duration);
    }

    public static Animation createPopAnimation(long duration) {
        return dropDown(duration);
    }

    public static Animation createShowAnimation(long duration) {
        return dropDown(duration);
    }

    /**
     * Moves a view by absolute pixels, e.g. createMoveAnimation(0, 0, 0, -48, 500) slides it 48 px
     * up in half a second.
     */
    public static TranslateAnimation createMoveAnimation(int fromX, int toX, int fromY, int toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    private static TranslateAnimation dropDown(long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        return animation;
    }
}
