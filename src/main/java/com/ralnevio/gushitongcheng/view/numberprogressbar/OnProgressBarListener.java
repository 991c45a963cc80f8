package com.ralnevio.gushitongcheng.view.numberprogressbar;

/**
 * Told about the progress of a NumberProgressBar.
 */
public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
