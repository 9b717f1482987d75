package com.lanmetra.thechurchapp.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.AppConfig;
import com.lanmetra.util.RequestHeaders;
import com.lanmetra.util.http.HttpRequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Talks to the feed API: resolves app keys to app structures and loads handler feeds. Requests
 * run on worker threads and carry the RequestHeaders; every callback comes on the main thread.
 * The base URL is the string resource api_base_url; relative links resolve against it.
 */
public class FeedApiClient {

	private static final String TAG = "FeedApiClient";
	private static final int TIMEOUT_MS = 30000;

	private static FeedApiClient instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			// Requests never keep the process alive.
			Thread thread = new Thread(runnable, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	/** An HTTP answer other than 2xx. */
	public static class HttpStatusException extends IOException {
		public final int statusCode;
		public final String location;

		HttpStatusException(URL url, int statusCode, String location) {
			super("HTTP " + statusCode + " for " + url);
			this.statusCode = statusCode;
			this.location = location;
		}
	}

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
		return context != null && context.getResources().getBoolean(R.bool.api_debug_override);
	}

	public static void appendDebugData(List<Pair<String, String>> items) {
		items.add(Pair.create("api_base_url", String.valueOf(getBaseUrl())));
		items.add(Pair.create("app_key", AppConfig.getInstance().getAppKey()));
		items.add(Pair.create("api_debug_override", Boolean.toString(isDebugOverrideEnabled())));
	}

	public static URL getBaseUrl() {
		try {
			return new URL(TheChurchApp.getContext().getString(R.string.api_base_url));
		} catch (MalformedURLException e) {
			Log.e(TAG, "Bad api_base_url: " + e);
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
		if (appKey == null || appKey.trim().length() == 0) {
			deliverKeyError(listener, new IllegalArgumentException("No app key"));
			return;
		}
		resolve(resolve("apps/" + appKey.trim()), null, listener);
	}

	/**
	 * Resolves a key of the given type (e.g. "setup") at its URI, with the same outcomes as
	 * resolveAppKey.
	 */
	public void resolveKey(String keyUri, String keyType, AppKeyResolveListener listener) {
		resolve(resolve(keyUri), keyType, listener);
	}

	private void resolve(final URL url, final String keyType, final AppKeyResolveListener listener) {
		if (url == null) {
			deliverKeyError(listener, new MalformedURLException("No key URL"));
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(url, keyType, null);
					post(new Runnable() {
						@Override
						public void run() {
							listener.FeedLoaded(body);
						}
					});
				} catch (final HttpStatusException e) {
					post(new Runnable() {
						@Override
						public void run() {
							if (e.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && e.location != null) {
								listener.requestSetupKey(e.location);
							} else {
								listener.onAppKeyResolveError(e);
							}
						}
					});
				} catch (IOException e) {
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
		final URL url = (feedSource != null) ? feedSource : (handlerName != null) ? resolve("feeds/" + handlerName) : null;
		if (url == null) {
			deliverFeedError(listener, new MalformedURLException("No feed URL for " + handlerName));
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(url, null, options);
					post(new Runnable() {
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
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAppKeyResolveError(e);
			}
		});
	}

	private void deliverFeedError(final FeedLoadListener listener, final Exception e) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.FeedLoadError(e);
			}
		});
	}

	private void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * Runs one request on the calling (worker) thread and returns the body as text.
	 */
	private static String request(URL url, String keyType, HttpRequestOptions options) throws IOException {
		Log.d(TAG, "Request " + url);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setInstanceFollowRedirects(true);
			RequestHeaders.applyTo(connection);
			if (keyType != null) {
				connection.setRequestProperty("sap-key-type", keyType);
			}
			if (options != null && options.body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				if (options.contentType != null) {
					connection.setRequestProperty("Content-Type", options.contentType);
				}
				connection.setFixedLengthStreamingMode(options.body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(options.body);
				} finally {
					out.close();
				}
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new HttpStatusException(url, status, connection.getHeaderField("Location"));
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
