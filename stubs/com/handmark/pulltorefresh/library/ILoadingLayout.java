/*
 * A small replacement for ILoadingLayout of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library): the texts of the pull header and footer.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /**
     * Sets the second line, shown under the main label (e.g. the time of the last refresh).
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * Label shown while the user pulls, before the refresh threshold is reached.
     */
    void setPullLabel(CharSequence pullLabel);

    /**
     * Label shown once the pull is past the threshold, so letting go refreshes.
     */
    void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Label shown while refreshing.
     */
    void setRefreshingLabel(CharSequence refreshingLabel);
}
