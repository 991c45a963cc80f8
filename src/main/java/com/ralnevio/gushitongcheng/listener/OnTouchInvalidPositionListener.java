package com.ralnevio.gushitongcheng.listener;

public interface OnTouchInvalidPositionListener {
	/**
	 * The argument is the touch's masked action (MotionEvent.getActionMasked()), a plain int.
	 */
	public boolean onTouchInvalidPosition(int action);
}
