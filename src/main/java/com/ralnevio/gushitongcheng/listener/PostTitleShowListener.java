/*
 * Single-method callback that receives one int flag chosen by the caller.
 */
package com.ralnevio.gushitongcheng.listener;

/**发帖,标题是否显示*/
public interface PostTitleShowListener {
	void  onPostTitleShow(int flag);
}
