package com.lanmetra.util;

import com.lanmetra.util.http.HttpRequestOptions;
import com.lanmetra.util.net.Downloader;

import java.net.URLEncoder;

/**
 * Turns a long URL into a short one with the link-shortening service: a form POST of url=&lt;long&gt;
 * to its shorten path answers with the short URL as plain text.
 */
public class UrlShortener {

	/**
	 * Gets the short URL on the main thread, with the long URL as callback key.
	 */
	public interface Listener {
		/**
		 * callbackKey is the long URL passed to shorten(), so one listener can tell several
		 * requests apart.
		 */
		void onTextReceived(String callbackKey, String shortUrl);
	}

	private static final String SERVICE_URL = "http://short.example/shorten";

	private final Listener listener;

	public UrlShortener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Shortens the URL; when the service fails the long URL itself is passed back.
	 */
	public void shorten(final String url) {
		Downloader.execute(new Runnable() {
			@Override
			public void run() {
				// Starts as the long URL, so a failure or a blank reply still gives the listener a
				// usable link.
				String result = url;
				try {
					HttpRequestOptions options = new HttpRequestOptions();
					options.contentType = "application/x-www-form-urlencoded";
					options.body = ("url=" + URLEncoder.encode(url, "UTF-8")).getBytes("UTF-8");
					// Trimmed so surrounding whitespace or a trailing newline is not part of the
					// link. A blank reply keeps the long URL.
					String reply = new String(Downloader.fetch(SERVICE_URL, options), "UTF-8").trim();
					if (reply.length() > 0)
						result = reply;
				} catch (Exception e) {
					LogUtils.log("UrlShortener", "Shortening failed: " + e);
				}
				final String shortUrl = result;
				Downloader.postToMain(new Runnable() {
					@Override
					public void run() { listener.onTextReceived(url, shortUrl); }
				});
			}
		});
	}
}
