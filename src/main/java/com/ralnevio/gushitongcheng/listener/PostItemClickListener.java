/*
 * Callback that receives an editTextId int rather than a list position.
 */
package com.ralnevio.gushitongcheng.listener;

/**
 * 发帖
 *
 */
public interface PostItemClickListener {
	
	void onPostItemClick(int editTextId);

}
