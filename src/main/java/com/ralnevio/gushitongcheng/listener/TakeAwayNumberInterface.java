/*
 * Callback that delivers five separate int order values in one call.
 */
package com.ralnevio.gushitongcheng.listener;

public interface TakeAwayNumberInterface {

	void onTakeAwayNumberListener(int order1, int order2, int order3, int order4, int order5);

}
