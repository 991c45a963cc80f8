/*
 * Generic single-method callback that passes a clicked item's position as an int.
 */
package com.ralnevio.gushitongcheng.listener;

/**项目点击监听*/
public interface OnItemClickListener{
	public void onItemClick(int position);
}
