package com.lanmetra.thechurchapp.handlers.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.ApplicationStructure;
import com.lanmetra.thechurchapp.ErrorActivity;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.Header;
import com.lanmetra.thechurchapp.handlers.appDetail.AppDetailHandler;
import com.lanmetra.thechurchapp.handlers.audio.AudioHandler;
import com.lanmetra.thechurchapp.handlers.bible.BibleHandler;
import com.lanmetra.thechurchapp.handlers.browser.BrowserContentHandler;
import com.lanmetra.thechurchapp.handlers.browser.ExternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.browser.InternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.detail.MediaDetailHandler;
import com.lanmetra.thechurchapp.handlers.eventDetail.EventDetailHandler;
import com.lanmetra.thechurchapp.handlers.grid.GridHandler;
import com.lanmetra.thechurchapp.handlers.inbox.InboxDetailHandler;
import com.lanmetra.thechurchapp.handlers.inbox.InboxHandler;
import com.lanmetra.thechurchapp.handlers.location.LocationsHandler;
import com.lanmetra.thechurchapp.handlers.more.MoreHandler;
import com.lanmetra.thechurchapp.handlers.reader.ReaderHandler;
import com.lanmetra.thechurchapp.handlers.settings.SettingsHandler;
import com.lanmetra.thechurchapp.handlers.sharing.TwitterHandler;
import com.lanmetra.thechurchapp.handlers.system.PhoneHandler;
import com.lanmetra.thechurchapp.handlers.table.CarouselContentHandler;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.widgets.showcase.ShowcaseContentHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * A handler that has a screen: a fragment shown in a tab or in FragmentHostActivity.
 */
public class NavigationHandler extends ActionHandler {

	private static final String TAG = "NavigationHandler";

	/** Feed handler names and the classes they create. */
	private static final Map<String, Class<? extends NavigationHandler>> HANDLERS = new HashMap<String, Class<? extends NavigationHandler>>();

	static {
		HANDLERS.put("home", ApplicationStructure.class);
		HANDLERS.put("table", TableHandler.class);
		// The carousel name builds a plain TableHandler; the name it was created with stays in
		// handlerName.
		HANDLERS.put(TableHandler.CAROUSEL_NAME, TableHandler.class);
		HANDLERS.put("carouselContent", CarouselContentHandler.class);
		HANDLERS.put("grid", GridHandler.class);
		HANDLERS.put("moreInfo", MoreHandler.class);
		HANDLERS.put("mediaDetail", MediaDetailHandler.class);
		HANDLERS.put("eventDetail", EventDetailHandler.class);
		HANDLERS.put("appDetail", AppDetailHandler.class);
		HANDLERS.put("audio", AudioHandler.class);
		HANDLERS.put("bible", BibleHandler.class);
		HANDLERS.put("reader", ReaderHandler.class);
		HANDLERS.put("browserContent", BrowserContentHandler.class);
		HANDLERS.put("inbox", InboxHandler.class);
		HANDLERS.put("inboxDetail", InboxDetailHandler.class);
		HANDLERS.put("settings", SettingsHandler.class);
		HANDLERS.put("locations", LocationsHandler.class);
		HANDLERS.put("internalBrowser", InternalBrowserHandler.class);
		HANDLERS.put("externalBrowser", ExternalBrowserHandler.class);
		HANDLERS.put("phone", PhoneHandler.class);
		HANDLERS.put("twitter", TwitterHandler.class);
		HANDLERS.put("showcaseContent", ShowcaseContentHandler.class);
	}

	@Expose
	public Header header;

	/** Where FragmentHostActivity goes when it finishes; null for the normal back behaviour. */
	public BackNavigation backNavigation;

	private HandlerFragment defaultFragment;

	/**
	 * Creates the handler registered under a feed name, e.g. "table" or "audio 3"
	 * (the text after the first space is its argument). Returns null for an unknown name.
	 */
	public static NavigationHandler CreateHandler(String handlerName, String link) {
		// Null, empty or blank names return null without a log entry.
		if (handlerName == null || handlerName.trim().length() == 0) {
			return null;
		}
		String name = handlerName.trim();
		String argument = null;
		int space = name.indexOf(' ');
		// Only the first space splits, so "audio 3 x" gives name "audio" and argument "3 x".
		if (space > 0) {
			argument = name.substring(space + 1).trim();
			name = name.substring(0, space);
		}

		// The lookup is case-sensitive: "Table" is unknown.
		Class<? extends NavigationHandler> handlerClass = HANDLERS.get(name);
		if (handlerClass == null) {
			Log.w(TAG, "Unknown handler: " + handlerName);
			return null;
		}
		try {
			// Each registered class needs an accessible no-argument constructor; otherwise the
			// failure is logged and null returned.
			NavigationHandler handler = handlerClass.newInstance();
			handler.handlerName = name;
			handler.argument = argument;
			handler.link = link;
			return handler;
		} catch (Exception e) {
			Log.e(TAG, "Cannot create handler " + handlerName + ": " + e);
			return null;
		}
	}

	public static void navigate(String handlerName, String link, Context context) {
		// An unknown name does nothing beyond the warning logged by CreateHandler.
		NavigationHandler handler = CreateHandler(handlerName, link);
		if (handler != null) {
			handler.navigate(context);
		}
	}

	public static void navigateOrShowError(NavigationHandler handler, Context context) {
		// The default text is the unavailable-content message, with no extra flags.
		navigateOrShowError(handler, context, R.string.error_content_is_unavailable, 0);
	}

	/**
	 * Opens the handler's screen with the given intent flags, or the error screen with the given
	 * text when there is no handler.
	 */
	public static void navigateOrShowError(NavigationHandler handler, Context context, int errorStrRes, int intentFlags) {
		Intent intent;
		if (handler != null) {
			intent = handler.getIntent(context);
		} else {
			intent = new Intent(context, ErrorActivity.class);
			intent.putExtra("errorTitleId", R.string.error_default_title);
			intent.putExtra("errorTextId", errorStrRes);
		}
		// The flags apply to both the handler's intent and the error intent.
		intent.addFlags(intentFlags);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		// An activity started from a context that is not an Activity, such as the application,
		// needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void navigate(Context context) {
		start(context, getIntent(context));
	}

	/**
	 * The intent that shows this handler in FragmentHostActivity. The handler travels as a parcel
	 * (a fresh copy, as on a device) together with its string extras.
	 */
	public Intent getIntent(Context context) {
		Intent intent = new Intent(context, FragmentHostActivity.class);
		// Extras go in first, so an extra named keyHandlerParcel is replaced by the parcel.
		intent.putExtras(extras);
		// A copy, so the hosted screen never shares a fragment or loaded data with this instance.
		intent.putExtra("keyHandlerParcel", copy());
		return intent;
	}

	/**
	 * The fragment that shows this handler; created once and then reused.
	 */
	public HandlerFragment getFragment() {
		// Every call returns the same fragment, so parse and error events reach the one that was
		// handed out.
		if (defaultFragment == null) {
			defaultFragment = new HandlerFragment(this);
		}
		return defaultFragment;
	}

	public String getTitle() {
		return (header != null) ? header.title : null;
	}

	public boolean supportsActionItem(int itemId) {
		return false;
	}

	public boolean onActionItemClicked(int itemId) {
		return false;
	}

	/**
	 * A fresh instance with the same class, name, link, extras and parceled state, but no fragment
	 * and no loaded data.
	 */
	public NavigationHandler copy() {
		// Write, rewind to position 0, then read with CREATOR; without the rewind, reading would
		// start past the written data.
		Parcel parcel = Parcel.obtain();
		try {
			writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return (NavigationHandler) CREATOR.createFromParcel(parcel);
		} finally {
			// The parcel is recycled even when reading fails.
			parcel.recycle();
		}
	}

	@Override
	protected void onParseCompleted() {
		// Goes through getFragment(), so subclasses that override it, such as MediaDetailHandler,
		// are notified on their own fragment.
		HandlerFragment fragment = getFragment();
		// Without a view yet, HandlerFragment.onStart calls onDataReady because hasData() is true.
		if (fragment.contentView != null) {
			fragment.onDataReady();
		}
	}

	@Override
	public void FeedLoadError(Exception e) {
		super.FeedLoadError(e);
		// The state is kept by the fragment, so a view created later opens on the error too.
		getFragment().showError();
	}

	/**
	 * The screen to return to when a hosted screen finishes.
	 */
	public static class BackNavigation {
		/**
		 * The handler itself is held, not a copy.
		 */
		private final NavigationHandler lastHandler;

		public BackNavigation(NavigationHandler lastHandler) {
			this.lastHandler = lastHandler;
		}

		public NavigationHandler getLastNavigationHandler() {
			return lastHandler;
		}
	}
}
