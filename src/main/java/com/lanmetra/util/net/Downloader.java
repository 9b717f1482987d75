package com.lanmetra.util.net;

import android.os.Handler;
import android.os.Looper;

import com.lanmetra.util.RequestHeaders;
import com.lanmetra.util.http.HttpRequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a URL over HTTP off the main thread and hands the body to its callback on the main thread.
 */
public class Downloader {

	private static final int TIMEOUT_MILLIS = 20000;
	/**
	 * At most three downloads and background tasks run at once; the rest wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** An HTTP answer of 400 or above. */
	public static class HttpStatusException extends IOException {
		public final int statusCode;
		/**
		 * The Location header of the failing answer, or null.
		 */
		public final String location;

		HttpStatusException(URL url, int statusCode, String location) {
			super("HTTP " + statusCode + " for " + url);
			this.statusCode = statusCode;
			this.location = location;
		}
	}

	private final DownloadCallback callback;

	public Downloader(DownloadCallback callback) {
		this.callback = callback;
	}

	/**
	 * Any exception, including a malformed URL, reaches onFailure on the main thread.
	 */
	public void download(final String url) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] data = fetch(url);
					postToMain(new Runnable() {
						@Override
						public void run() { callback.onSuccess(data); }
					});
				} catch (final Exception e) {
					postToMain(new Runnable() {
						@Override
						public void run() { callback.onFailure(e); }
					});
				}
			}
		});
	}

	public static void postToMain(Runnable work) {
		// The posted work runs after the current main-thread work, even when called from the main
		// thread.
		new Handler(Looper.getMainLooper()).post(work);
	}

	/**
	 * Runs work on the download threads.
	 */
	public static void execute(Runnable work) {
		executor.execute(work);
	}

	/**
	 * Plain GET with the app's request headers.
	 */
	public static byte[] fetch(String url) throws IOException {
		return fetch(url, null);
	}

	/**
	 * Requests the URL with the app's request headers, following redirects, and returns the body:
	 * a POST when the options have a body, else a GET. An HTTP status of 400 or above is an
	 * IOException.
	 */
	public static byte[] fetch(String url, HttpRequestOptions options) throws IOException {
		return fetch(new URL(url), options);
	}

	public static byte[] fetch(URL url, HttpRequestOptions options) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			// HttpURLConnection follows redirects only within the same protocol, e.g. not from
			// http to https.
			conn.setInstanceFollowRedirects(true);
			// Headers go on before the body, since a connection takes no headers once its output
			// is opened.
			RequestHeaders.applyTo(conn);
			if (options != null && options.body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (options.contentType != null)
					conn.setRequestProperty("Content-Type", options.contentType);
				// Sets Content-Length up front and streams the body without the connection
				// buffering it.
				conn.setFixedLengthStreamingMode(options.body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(options.body);
				} finally {
					out.close();
				}
			}
			// Checked before getInputStream, which throws an IOException for statuses of 400 and
			// above.
			int status = conn.getResponseCode();
			if (status >= 400)
				throw new HttpStatusException(url, status, conn.getHeaderField("Location"));
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// read blocks until at least one byte or end of stream (-1), so this loop reads
				// the whole body.
				for (int n; (n = in.read(buf)) > 0; )
					out.write(buf, 0, n);
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			// Runs after the streams are closed, on success and on every exception.
			conn.disconnect();
		}
	}
}
