/*
 * Static helpers for the whole app, most of which reach the application context through
 * TheChurchApp. They read resources, show toasts and alert dialogs, and build intents for the
 * error, clipboard and browser screens. They also add or remove the now playing menu item
 * depending on whether the audio player manager holds a track. The only state is a random
 * per-installation id, stored in the app preferences under one key.
 */
package com.lanmetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmetra.thechurchapp.ClipboardActivity;
import com.lanmetra.thechurchapp.ErrorActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayerManager;

import java.util.Date;
import java.util.UUID;

/**
 * App-wide helpers: resources, messages, intents and identifiers.
 */
public final class AppUtils {

	private static final String INSTALL_ID_KEY = "install_id";

	private AppUtils() {}

	/**
	 * Reads a float from a decimal resource.
	 */
	public static float getDecimal(int resId) {
		// With resolveRefs true, getValue follows resource references down to the final value;
		// getFloat then reads its data as float bits, so the resource must be a float type.
		TypedValue value = new TypedValue();
		TheChurchApp.getContext().getResources().getValue(resId, value, true);
		return value.getFloat();
	}

	public static void showMessage(String message) {
		showMessage(TheChurchApp.getContext(), message);
	}

	public static void showMessage(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	public static void showAlert(Context ctx, String title, String message) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Opens the generic error screen.
	 */
	public static void showErrorScreen(Activity activity) {
		Intent intent = new Intent(activity, ErrorActivity.class);
		// The error screen gets resource ids for its title and text rather than the strings
		// themselves.
		intent.putExtra("showNowPlayingButton", true);
		intent.putExtra("errorTitleId", R.string.error_default_title);
		intent.putExtra("errorTextId", R.string.error_default_text);
		activity.startActivity(intent);
	}

	/**
	 * Shows the now playing button while a track is loaded.
	 */
	public static void prepareOptionsMenu(Menu menu, Activity activity) {
		// The menu is prepared again and again, so the item is added only when it is absent and
		// removed only when it is present; otherwise repeated calls would stack up duplicate
		// buttons.
		boolean playing = AudioPlayerManager.getInstance().getCurrentTrack() != null;
		MenuItem item = menu.findItem(R.id.nowPlayingButton);
		if (playing && item == null) {
			item = menu.add(Menu.NONE, R.id.nowPlayingButton, Menu.NONE, R.string.nowplaying_button);
			item.setIcon(R.drawable.title_bar_now_playing);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else if (!playing && item != null) {
			menu.removeItem(R.id.nowPlayingButton);
		}
	}

	public static Intent createCopyIntent(Context ctx, String text) {
		Intent intent = new Intent(ctx, ClipboardActivity.class);
		intent.putExtra("textToCopy", text);
		return intent;
	}

	public static Intent createBrowserIntent(Context ctx, String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	public static String getPackageName() {
		return TheChurchApp.getContext().getPackageName();
	}

	public static int getNotificationIcon() {
		return R.drawable.icon;
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/**
	 * An id made once per installation and kept in the app's preferences.
	 */
	public static synchronized String getInstallId() {
		// The method is synchronized so that two first calls cannot each create and store a
		// different id.
		SharedPreferences prefs = TheChurchApp.getPreferences();
		String id = prefs.getString(INSTALL_ID_KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes the id synchronously, so it is already stored before the method
			// returns it.
			prefs.edit().putString(INSTALL_ID_KEY, id).commit();
		}
		return id;
	}

	public static void setupKeyboard(EditText field, Activity activity) {
		field.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard as though the user had not explicitly requested it,
		// so the system may decline to show it.
		imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
	}
}
