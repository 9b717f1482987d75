package com.lanmetra.thechurchapp.api;

/**
 * Receives the outcome of an app key resolution. Success delivers the structure through
 * {@link #FeedLoaded(String)}.
 */
public interface AppKeyResolveListener extends FeedLoadListener {
	void onAppKeyResolveError(Exception e);

	/**
	 * Receives the Location of a 401 answer to the key request.
	 */
	void requestSetupKey(String setupKeyUri);
}
