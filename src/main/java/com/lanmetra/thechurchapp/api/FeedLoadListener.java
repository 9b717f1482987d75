package com.lanmetra.thechurchapp.api;

/**
 * Receives the outcome of a feed request, always on the main thread.
 */
public interface FeedLoadListener {
	/**
	 * data holds the whole response body as text.
	 */
	void FeedLoaded(String data);

	void FeedLoadError(Exception e);
}
