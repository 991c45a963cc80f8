/*
 * Callback that receives the open or closed flag broadcast by CollectDoingWatched.
 */
package com.ralnevio.gushitongcheng.listener;

public interface CollectDoingFace {
	public void isOpen(boolean isOpen);
}
