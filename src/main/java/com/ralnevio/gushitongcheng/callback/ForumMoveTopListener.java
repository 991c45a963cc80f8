package com.ralnevio.gushitongcheng.callback;

/**
 * Tells the forum list screen whether to show its "back to top" button.
 */
public interface ForumMoveTopListener {

    /**
     * @param visibility a View visibility value (View.VISIBLE or View.GONE)
     */
    void onMoveTopShow(int visibility);
}
