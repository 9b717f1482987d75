package com.lanmetra.util;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.cache.LocalCache;
import com.lanmetra.util.net.Downloader;

import java.util.List;

/**
 * Loads images over HTTP (or from the local cache) off the main thread and delivers them on the main
 * thread, into an ImageView or a list of bitmaps.
 */
public final class BitmapLoader {

	/**
	 * Progress of one load; the ImageView is null for loads into a list.
	 */
	public interface ImageLoadListener {
		/** Before the fetch starts. */
		default void onImageLoading(ImageView imageView) {}

		/** After every load, successful or not. */
		default void onImageLoaded(ImageView imageView, boolean success) {}

		/** After a successful load. */
		default void onLoaded(ImageView imageView) {}

		/** After a failed load; success is false. */
		default void onLoadFailed(ImageView imageView, boolean success) {}
	}

	private interface Result {
		void deliver(Bitmap bitmap);
	}

	private static final long FADE_MILLIS = 300;

	private BitmapLoader() {}

	/**
	 * Nothing to prepare: the download threads and the cache start on first use.
	 */
	public static void init() {}

	public static void loadImage(ImageView view, String url, boolean useCache) {
		loadImage(view, url, useCache, false);
	}

	/**
	 * Sets the image from the URL on the view, fading it in when asked. A failed load leaves the view
	 * as it is.
	 */
	public static void loadImage(final ImageView view, final String url, boolean useCache, final boolean fadeIn) {
		if (view == null || url == null)
			return;
		// The tag records the latest URL asked for on this view. A recycled view that has since
		// been given another URL ignores the older result.
		view.setTag(R.id.bitmap_loader_key, url);
		fetch(url, useCache, 0, new Result() {
			@Override
			public void deliver(Bitmap bitmap) {
				// Results are dropped for a view since bound to another URL, so a slow load cannot
				// overwrite a newer image.
				if (bitmap == null || !url.equals(view.getTag(R.id.bitmap_loader_key)))
					return;
				view.setImageBitmap(bitmap);
				if (fadeIn) {
					AlphaAnimation fade = new AlphaAnimation(0f, 1f);
					fade.setDuration(FADE_MILLIS);
					view.startAnimation(fade);
				}
			}
		});
	}

	/**
	 * Sets the image stored under the key (a URL is fetched when not cached), sized to sizePx and
	 * drawn in the given colour. A null key clears the image.
	 */
	public static void loadImage(final ImageView view, int sizePx, int colorRes, final String key) {
		if (view == null)
			return;
		view.setTag(R.id.bitmap_loader_key, key);
		// The image is cleared first so a reused view does not show the previous key's image while
		// loading.
		view.setImageDrawable(null);
		if (key == null)
			return;
		// SRC_IN draws the bitmap's shape in the colour and discards the bitmap's own colours.
		view.setColorFilter(view.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
		// Keyed images always go through the cache.
		fetch(key, true, sizePx, new Result() {
			@Override
			public void deliver(Bitmap bitmap) {
				if (bitmap != null && key.equals(view.getTag(R.id.bitmap_loader_key)))
					view.setImageBitmap(bitmap);
			}
		});
	}

	/**
	 * Adds the image from the URL to the list on the main thread, then tells the listener.
	 */
	public static void loadBitmap(final List<Bitmap> out, String url, boolean useCache, final ImageLoadListener listener) {
		// Bitmaps are added in the order loads finish, not the order they were asked for. A failed
		// load adds nothing.
		if (listener != null)
			listener.onImageLoading(null);
		fetch(url, useCache, 0, new Result() {
			@Override
			public void deliver(Bitmap bitmap) {
				if (bitmap != null)
					out.add(bitmap);
				if (listener == null)
					return;
				listener.onImageLoaded(null, bitmap != null);
				if (bitmap != null)
					listener.onLoaded(null);
				else
					listener.onLoadFailed(null, false);
			}
		});
	}

	/**
	 * Gets the image from the cache, or downloads (and with useCache, caches) it, then delivers it
	 * (null when it failed) on the main thread.
	 */
	private static void fetch(final String url, final boolean useCache, final int widthPx, final Result result) {
		Downloader.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// With useCache off, the cache is neither read nor written.
					byte[] data = useCache ? LocalCache.get(url) : null;
					boolean cached = data != null;
					if (!cached)
						data = Downloader.fetch(url);
					bitmap = LocalCache.decode(data, widthPx);
					// Only data that decoded is cached, so a broken download is fetched again next
					// time.
					if (useCache && !cached && bitmap != null)
						LocalCache.put(url, data);
				} catch (Exception e) {
					// Any failure, whether network or decode, is logged and delivered as null, so
					// the result is still posted.
					LogUtils.log("BitmapLoader", "Load failed: " + url + " " + e);
				}
				final Bitmap loaded = bitmap;
				Downloader.postToMain(new Runnable() {
					@Override
					public void run() { result.deliver(loaded); }
				});
			}
		});
	}
}
