/*
 * Single-method callback that receives an item position for a delete action.
 */
package com.ralnevio.gushitongcheng.listener;

public interface ForumCollectDeleteListener {
	public void onDelete(int positiom);
}
