package com.lanmetra.thechurchapp.api;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.AppConfig;
import com.lanmetra.util.http.HttpRequestOptions;
import com.lanmetra.util.net.Downloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Talks to the feed API: resolves app keys to app structures and loads handler feeds. Requests
 * run on worker threads and carry the RequestHeaders; every callback comes on the main thread.
 * The base URL is the string resource api_base_url; relative links resolve against it.
 */
public class FeedApiClient {

	private static final String TAG = "FeedApiClient";
	private static FeedApiClient instance;

	/**
	 * Lazily created singleton. It is synchronized so that concurrent first calls share one
	 * instance.
	 */
	public static synchronized FeedApiClient getInstance() {
		if (instance == null) {
			instance = new FeedApiClient();
		}
		return instance;
	}

	/**
	 * True in builds that let the debug app utility override the served app.
	 */
	public static boolean isDebugOverrideEnabled() {
		Context context = TheChurchApp.getContext();
		// False while the application context is not yet set.
		return context != null && context.getResources().getBoolean(R.bool.api_debug_override);
	}

	public static void appendDebugData(List<Pair<String, String>> items) {
		items.add(Pair.create("api_base_url", String.valueOf(getBaseUrl())));
		items.add(Pair.create("app_key", AppConfig.getInstance().getAppKey()));
		items.add(Pair.create("api_debug_override", Boolean.toString(isDebugOverrideEnabled())));
	}

	public static URL getBaseUrl() {
		try {
			// TheChurchApp.getContext() must be set before this is called.
			return new URL(TheChurchApp.getContext().getString(R.string.api_base_url));
		} catch (MalformedURLException e) {
			Log.e(TAG, "Bad api_base_url: " + e);
			// With a null base, resolve() accepts only absolute links.
			return null;
		}
	}

	/**
	 * The link as a URL, relative links taken against the base URL; null for no or a bad link.
	 */
	public static URL resolve(String link) {
		if (link == null || link.trim().length() == 0) {
			return null;
		}
		try {
			// Standard URL resolution: with base {host}/v1/, "apps/k" gives {host}/v1/apps/k. With
			// base {host}/v1 (no trailing slash), it gives {host}/apps/k.
			return new URL(getBaseUrl(), link.trim());
		} catch (MalformedURLException e) {
			Log.e(TAG, "Bad link " + link + ": " + e);
			return null;
		}
	}

	/**
	 * Resolves an app key: the structure at {base}apps/{KEY} arrives through FeedLoaded. A missing
	 * or unknown key or a failed request gives onAppKeyResolveError; an answer 401 with a Location
	 * asks for a setup key.
	 */
	public void resolveAppKey(String appKey, AppKeyResolveListener listener) {
		// Even this immediate error is posted to the main thread, like every other outcome.
		if (appKey == null || appKey.trim().length() == 0) {
			deliverKeyError(listener, new IllegalArgumentException("No app key"));
			return;
		}
		// The key is trimmed before it goes into the path.
		resolve(resolve("apps/" + appKey.trim()), listener);
	}

	/**
	 * Resolves a key of the given type (e.g. "setup") at its URI, with the same outcomes as
	 * resolveAppKey.
	 */
	public void resolveKey(String keyUri, String keyType, AppKeyResolveListener listener) {
		resolve(resolve(keyUri), listener);
	}

	private void resolve(final URL url, final AppKeyResolveListener listener) {
		if (url == null) {
			deliverKeyError(listener, new MalformedURLException("No key URL"));
			return;
		}
		Downloader.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(url, null);
					Downloader.postToMain(new Runnable() {
						@Override
						public void run() {
							listener.FeedLoaded(body);
						}
					});
				} catch (final Downloader.HttpStatusException e) {
					Downloader.postToMain(new Runnable() {
						@Override
						public void run() {
							// Only a 401 that carries a Location asks for a setup key. Any other
							// status is a resolve error.
							if (e.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && e.location != null) {
								listener.requestSetupKey(e.location);
							} else {
								listener.onAppKeyResolveError(e);
							}
						}
					});
				} catch (IOException e) {
					// deliverKeyError posts the error to the main thread, because this catch runs
					// on the worker.
					deliverKeyError(listener, e);
				}
			}
		});
	}

	/**
	 * Loads a handler feed: a POST of options.body when the options carry one, else a GET. Without
	 * a feed source the feed is {base}feeds/{handlerName}.
	 */
	public void loadFeed(URL feedSource, String handlerName, final FeedLoadListener listener, final HttpRequestOptions options) {
		// A given feedSource wins over handlerName. With neither, the listener gets an error.
		final URL url = (feedSource != null) ? feedSource : (handlerName != null) ? resolve("feeds/" + handlerName) : null;
		if (url == null) {
			deliverFeedError(listener, new MalformedURLException("No feed URL for " + handlerName));
			return;
		}
		Downloader.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(url, options);
					Downloader.postToMain(new Runnable() {
						@Override
						public void run() {
							listener.FeedLoaded(body);
						}
					});
				} catch (IOException e) {
					deliverFeedError(listener, e);
				}
			}
		});
	}

	private void deliverKeyError(final AppKeyResolveListener listener, final Exception e) {
		Downloader.postToMain(new Runnable() {
			@Override
			public void run() {
				listener.onAppKeyResolveError(e);
			}
		});
	}

	private void deliverFeedError(final FeedLoadListener listener, final Exception e) {
		Downloader.postToMain(new Runnable() {
			@Override
			public void run() {
				listener.FeedLoadError(e);
			}
		});
	}

	/**
	 * Runs one request on the calling (worker) thread and returns the body as text.
	 */
	private static String request(URL url, HttpRequestOptions options) throws IOException {
		Log.d(TAG, "Request " + url);
		// The body is always decoded as UTF-8, whatever the response declares.
		return new String(Downloader.fetch(url, options), "UTF-8");
	}
}
