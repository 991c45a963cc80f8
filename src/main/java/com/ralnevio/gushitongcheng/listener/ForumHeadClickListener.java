/*
 * Single-method callback; implementers receive the clicked item's position as an int.
 */
package com.ralnevio.gushitongcheng.listener;

// 论坛头像监听
public interface ForumHeadClickListener {

	void onHeadClick(int position);

}
