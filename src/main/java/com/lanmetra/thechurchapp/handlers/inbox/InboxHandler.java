/*
 * Loads the inbox as a paged table feed. Each request POSTs a JSON body with the current page
 * number. Page one runs through the normal TableHandler path, while later pages requested by
 * loadMore are parsed in place and pushed to the list fragment through refreshRows. A static last
 * read time, mirrored to shared preferences, is what the row adapter compares row dates against.
 * loadData checks the notification setting first and, when it is off, switches the single lazily
 * created InboxListFragment to its disabled state instead of loading.
 */
package com.lanmetra.thechurchapp.handlers.inbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.text.format.DateUtils;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.FeedApiClient;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.settings.SettingsHandler;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.http.HttpRequestOptions;

import java.util.Date;

/**
 * Inbox feed handler.
 */
public class InboxHandler extends TableHandler {

	public static final String JSON_VALUE = "inbox";

	private static final String TAG = InboxHandler.class.getSimpleName();
	private static final String INBOX_LAST_READ_TIME_KEY = "inbox_last_read_time";
	/**
	 * Zero means no read time is saved; the row adapter then shows every row as unread.
	 */
	private static long lastReadTime = 0;
	
	protected HandlerFragment fragment = null;
	public boolean inboxEnabled = false;
	
	private int pageCount = 1;
	private int prevItemCount = 0;
	public boolean canLoadMore = false;
	
	/**
	 * The URL for this handler's settings, which is <CODE>null</CODE> when the settings shouldn't launch.
	 */
	@Expose public String settingsUrl = null;
	
	/**
	 * Returns only an abbreviated time for dates that fall today, otherwise only the date. A null
	 * date yields null.
	 */
	public static String getDateText(Date date) {
		String ret = null;
		
		if (date != null) {
			int flags = DateUtils.FORMAT_SHOW_DATE;
			if (DateUtils.isToday(date.getTime())) {
				flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME;
			}
			ret = DateUtils.formatDateTime(TheChurchApp.getContext(), date.getTime(), flags);
		}
		
		return ret;
	}
	
	public static long getLastReadTime() {
		return lastReadTime;
	}
	
	public static void loadSavedReadTime() {
		SharedPreferences prefs = TheChurchApp.getPreferences();
		lastReadTime = prefs.getLong(INBOX_LAST_READ_TIME_KEY, 0);
	}

	/**
	 * commit writes synchronously, so the stored value matches lastReadTime before this returns.
	 */
	public static void saveReadTime() {
		lastReadTime = AppUtils.getCurrentDate().getTime();
		SharedPreferences prefs = TheChurchApp.getPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(INBOX_LAST_READ_TIME_KEY, lastReadTime);
		editor.commit();
	}
	
	public InboxHandler() {
		super();

		this.type = HandlerType.Inbox;
		this.handlerName = JSON_VALUE;
	}
	
	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		
		// Must read in the same order writeToParcel writes: the base class's fields first, then
		// settingsUrl.
		settingsUrl = parcel.readString();
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		
		parcel.writeString(settingsUrl);
	}
	
	@Override
	public void FeedLoadError(Exception e) {
		// Only a failure on the first page reaches the base error handling. Failures on later
		// pages are dropped, so rows already shown stay on screen.
		if (pageCount == 1) {
			super.FeedLoadError(e);
		}
	}
	
	@Override
	public void FeedLoaded(String rawData) {
		if (pageCount == 1) {
			super.FeedLoaded(rawData);
		} else {
			// Later pages skip super.FeedLoaded and refresh the existing adapter, and only when
			// the fragment's view still exists.
			parseJson(rawData);
			
			InboxListFragment fragment = (InboxListFragment) getFragment();
			if ((fragment != null) && (fragment.getView() != null)) {
				fragment.refreshRows();
			}
		}
	}
	
	@Override
	public HandlerFragment getFragment() {
		if (fragment == null) {
			fragment = new InboxListFragment(this);
		}
		return fragment;
	}
	
	@Override
	public Intent getIntent(Context context) {
		Intent intent = super.getIntent(context);
		intent.setClass(context, InboxActivity.class);
		return intent;
	}

	@Override
	public HttpRequestOptions getHttpURLConnectionOptions() {
		HttpRequestOptions ret = new HttpRequestOptions();
		ret.contentType = "application/json";
		// For page 2 the body is {"items":{"page":2}}.
		String postData = String.format("{\"items\":{\"page\":%d}}", pageCount);
		ret.body = postData.getBytes();
		return ret;
	}
	
	@Override
	protected void onParseCompleted() {
		// An empty or missing first result switches the fragment to its empty state instead of the
		// base completion.
		if ((tableRows != null) && (tableRows.size() > 0)) {
			super.onParseCompleted();
		} else {
			InboxListFragment fragment = (InboxListFragment) getFragment();
			fragment.showEmpty();
		}
	}

	public void loadMore() {
		// The page is incremented before the request, so getHttpURLConnectionOptions encodes the
		// next page.
		pageCount++;
		FeedApiClient.getInstance().loadFeed(getFeedSource(), getHandlerName(), this, getHttpURLConnectionOptions());
	}
	
	@Override
	public boolean loadData() {
		inboxEnabled = SettingsHandler.notificationsEnabled();
		
		if (!inboxEnabled) {
			InboxListFragment fragment = (InboxListFragment) getFragment();
			fragment.showDisabled();
			return false;
		} else {
			// a reload starts again from the first page
			pageCount = 1;
			prevItemCount = 0;
			return super.loadData(getFeedSource());
		}
	}
	
	@Override
	public boolean parseJson(String rawData) {
		boolean ret = super.parseJson(rawData);
		
		if (ret) {
			// More can be loaded only if this parse increased the row count. For example, 20 rows
			// becoming 40 sets it true and records 40. A following page that leaves 40 rows sets
			// it false, and the footer disappears.
			canLoadMore = ((tableRows != null) && (prevItemCount < tableRows.size()));
			if (tableRows != null) {
				prevItemCount = tableRows.size();
			}
		}
		
		return ret;
	}
	
}
