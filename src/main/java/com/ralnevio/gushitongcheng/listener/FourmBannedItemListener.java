/*
 * Callback that receives the position of a clicked banned-item entry.
 */
package com.ralnevio.gushitongcheng.listener;

public interface FourmBannedItemListener {
	public void onBannedItemClick(int position);
}
