package com.ralnevio.gushitongcheng.listener;

public interface OnTouchInvalidPositionListener {
	/**
	 * The argument is a plain int, not a MotionEvent, despite its name.
	 */
	public boolean onTouchInvalidPosition(int motionEvent);
}
