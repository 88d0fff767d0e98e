/*
 * Process-wide broadcaster: callers take the single eagerly built instance and register listeners,
 * and refresh passes the code and message to each one in registration order.
 */
package com.quanotix.manager;

import java.util.ArrayList;
import java.util.List;

public class UserRefreshManager {

	public interface OnUserRefreshListener {
		void onRefresh(int code, String msg);
	}

	private static UserRefreshManager instance = new UserRefreshManager();
	private List<OnUserRefreshListener> listeners = new ArrayList<OnUserRefreshListener>();

	public static UserRefreshManager getInstance() {
		return instance;
	}

	public void register(OnUserRefreshListener l) {
		listeners.add(l);
	}

	public void unregister(OnUserRefreshListener l) {
		listeners.remove(l);
	}

	public void refresh(int code, String msg) {
		// Iterates a copy, so a listener may register or unregister inside onRefresh without a
		// ConcurrentModificationException.
		for (OnUserRefreshListener l : new ArrayList<OnUserRefreshListener>(listeners)) {
			l.onRefresh(code, msg);
		}
	}
}
