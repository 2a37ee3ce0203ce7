package com.jalbeza.app.nail_salon.listeners;

/**
 * Interface used to communicate the end of remote config fetch
 */
public interface OnRemoteConfigFetch {
	
	/**
	 * Signals only that the fetch ended; no values or status are passed.
	 */
	void remoteConfigFetched();
}
