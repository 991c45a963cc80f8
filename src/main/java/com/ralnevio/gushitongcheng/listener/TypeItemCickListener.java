/*
 * Callback that passes the position of the chosen type entry.
 */
package com.ralnevio.gushitongcheng.listener;

// 选择类型监听
public interface TypeItemCickListener {
	
	void onTypeItemClick(int position);

}
