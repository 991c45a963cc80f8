package com.ralnevio.gushitongcheng.callback;

/**
 * Implemented by the delivery screen that hosts the order tabs. The tab fragments report the
 * order counts of the first four tabs after each list reply.
 */
public interface DeliveryNumCallBack {

    /**
     * New counts for the tab badges.
     */
    void onDeliveryNumListener(int order0, int order1, int order2, int order3);

    /**
     * The same counts, used by the host to tell the other tabs that their data changed.
     */
    void onDeliveryDataChangeListener(int order0, int order1, int order2, int order3);
}
