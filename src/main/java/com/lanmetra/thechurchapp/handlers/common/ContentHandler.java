package com.lanmetra.thechurchapp.handlers.common;

/**
 * A handler whose feed supplies content for a part of another screen (a carousel page, a reader
 * page, a showcase). Whoever shows the content registers a callback before loadData().
 */
public abstract class ContentHandler extends NavigationHandler {

	public interface ContentCallback {
		void onContentLoaded(ContentHandler contentHandler);
	}

	private ContentCallback contentCallback;

	public void setOnContentLoadedListener(ContentCallback callback) {
		this.contentCallback = callback;
	}

	/**
	 * Content that is already loaded goes to the callback at once.
	 */
	@Override
	public boolean loadData() {
		// Already loaded content goes straight to the callback and returns false without calling
		// super.loadData, so no fetch starts.
		if (hasData() && contentCallback != null) {
			contentCallback.onContentLoaded(this);
			return false;
		}
		return super.loadData();
	}

	@Override
	protected void onParseCompleted() {
		// The base handling runs first, so the fragment is told before the callback hears of the
		// content.
		super.onParseCompleted();
		if (contentCallback != null) {
			contentCallback.onContentLoaded(this);
		}
	}
}
