package com.ralnevio.gushitongcheng.data.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Object the app's web pages reach as "chanceapp".
 */
public class DemoJavascriptInterface {

    /**
     * Told when the page asks to show the comments.
     */
    public interface ShowCommentInterface {
        void showComment();
    }

    private Context context;
    private ShowCommentInterface showCommentInterface;

    public DemoJavascriptInterface(Context context) {
        this.context = context;
    }

    public void setShowCommentInterface(ShowCommentInterface showCommentInterface) {
        this.showCommentInterface = showCommentInterface;
    }

    /**
     * Called by page script; does nothing when no listener is set.
     */
    @JavascriptInterface
    public void showComment() {
        if (showCommentInterface != null) {
            showCommentInterface.showComment();
        }
    }
}
