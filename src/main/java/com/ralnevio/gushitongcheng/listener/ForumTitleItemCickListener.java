/*
 * Receives the list position of the title item that was clicked.
 */
package com.ralnevio.gushitongcheng.listener;

// 论坛标题点击监听
public interface ForumTitleItemCickListener {
	
	void onTitleItemClick(int position);

}
