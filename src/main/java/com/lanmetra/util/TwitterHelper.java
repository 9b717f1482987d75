/*
 * Signs an account in to a status service and posts statuses for it. Each call runs on the
 * download threads and reports back on the main thread. authenticate and updateStatus build a
 * form-encoded body and hand a Task to run, which calls post and then tells the listener the
 * outcome by task name. The username and token live in the private "twitter" preferences, which
 * every instance shares and logout clears. authenticate must succeed before updateStatus has a
 * token to send.
 */
package com.lanmetra.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.util.http.HttpRequestOptions;
import com.lanmetra.util.net.Downloader;

import java.net.URLEncoder;

/**
 * Signs in to the status service and posts statuses. The account and its access token are kept in
 * SharedPreferences until logout.
 * Requests (form-encoded POSTs): auth {username, password} answers {"token": ...};
 * statuses/update {token, status} answers with the posted status.
 */
public class TwitterHelper {

	/**
	 * These task names are passed back to the listener, so one listener can tell which call ended.
	 */
	private static final String TASK_AUTHENTICATE = "authentication_task";
	private static final String TASK_NEW_STATUS = "new_status_task";

	private static final String API_BASE = "http://api.twitter-standin.example/";
	private static final String PREFS_NAME = "twitter";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_TOKEN = "token";

	private final TaskListener listener;
	private String username;
	private String password;

	public TwitterHelper(TaskListener listener) {
		this.listener = listener;
		// Restores the last signed-in username, so getUsername works before authenticate. The
		// password is never stored or read back.
		this.username = prefs().getString(KEY_USERNAME, null);
	}

	private static SharedPreferences prefs() {
		return TheChurchApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean isAuthenticated() {
		// A stored token counts as signed in. Only a successful authenticate or a logout changes
		// it.
		return prefs().getString(KEY_TOKEN, null) != null;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Signs in with the username and password set; reports "authentication_task".
	 */
	public void authenticate() {
		// The username is captured now, so a later setUsername does not change which name is saved
		// with the token.
		final String user = username;
		final String form = "username=" + encode(user) + "&password=" + encode(password);
		run(TASK_AUTHENTICATE, new Task() {
			@Override
			public Object call() throws Exception {
				// If the reply has no "token", get returns null and the next line throws, which
				// run reports as a failure with nothing stored.
				JsonObject reply = post("auth", form);
				String token = reply.get("token").getAsString();
				// commit writes synchronously on the worker thread, so isAuthenticated is already
				// true when the listener hears of success. The result passed to the listener is
				// the username.
				prefs().edit().putString(KEY_USERNAME, user).putString(KEY_TOKEN, token).commit();
				return user;
			}
		});
	}

	/**
	 * Posts the status for the signed-in account; reports "new_status_task".
	 */
	public void updateStatus(String status) {
		// The token is read when this method is called. With none stored, an empty token is sent.
		final String form = "token=" + encode(prefs().getString(KEY_TOKEN, "")) + "&status=" + encode(status);
		run(TASK_NEW_STATUS, new Task() {
			@Override
			public Object call() throws Exception {
				return post("statuses/update", form);
			}
		});
	}

	/**
	 * Forgets the signed-in account.
	 */
	public static void logout() {
		// Clears every key in the file, both username and token. An existing instance keeps its
		// in-memory username.
		prefs().edit().clear().commit();
	}

	private interface Task {
		Object call() throws Exception;
	}

	private void run(final String taskName, final Task task) {
		Downloader.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				boolean ok;
				try {
					result = task.call();
					ok = true;
				} catch (Exception e) {
					// Any exception from the request, the parsing or the storing ends here and
					// becomes onTaskFailed.
					LogUtils.log("TwitterHelper", taskName + " failed: " + e);
					ok = false;
				}
				final Object done = result;
				final boolean success = ok;
				Downloader.postToMain(new Runnable() {
					@Override
					public void run() {
						// Without a listener the outcome is dropped, but anything the task stored
						// is kept.
						if (listener == null)
							return;
						if (success)
							listener.onTaskComplete(taskName, done);
						else
							listener.onTaskFailed(taskName);
					}
				});
			}
		});
	}

	private static JsonObject post(String path, String form) throws Exception {
		HttpRequestOptions options = new HttpRequestOptions();
		options.contentType = "application/x-www-form-urlencoded";
		options.body = form.getBytes("UTF-8");
		byte[] reply = Downloader.fetch(API_BASE + path, options);
		// The reply is decoded as UTF-8. A reply that is not a JSON object makes getAsJsonObject
		// throw, and the task fails.
		return JsonParser.parseString(new String(reply, "UTF-8")).getAsJsonObject();
	}

	private static String encode(String s) {
		try {
			// null encodes as empty, so a missing password sends "password=". URLEncoder turns
			// spaces into '+'.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
