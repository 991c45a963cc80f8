/*
 * A lazily created singleton that passes an open or closed flag to registered CollectDoingFace
 * listeners, in the order they registered. The listener list is static, so entries persist until
 * clearListeners empties it. addListener ignores null and listeners that are already registered.
 */
package com.ralnevio.gushitongcheng.listener;

import java.util.ArrayList;
import java.util.List;

public class CollectDoingWatched {
	private static CollectDoingWatched watched;
	private CollectDoingWatched() {

	}

	public static CollectDoingWatched getInstance() {
		if (watched == null) {
			watched = new CollectDoingWatched();
		}
		return watched;
	}

	private final static List<CollectDoingFace> listeners = new ArrayList<CollectDoingFace>();

	public void addListener(CollectDoingFace mListener) {
		if (mListener != null) {
			synchronized (this) {
				if (!listeners.contains(mListener)) {
					listeners.add(mListener);
				}
			}
		}
	}

	public void notifyOpenChanged(boolean isOpen) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).isOpen(isOpen);
		}
	}

	public void clearListeners() {
		listeners.clear();
	}
}
