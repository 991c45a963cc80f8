/*
 * Single-method callback that receives an item position for the look-info action.
 */
package com.ralnevio.gushitongcheng.listener;

public interface ForumSportLookInfoListener {

	void onSportLookInfo(int position);

}
