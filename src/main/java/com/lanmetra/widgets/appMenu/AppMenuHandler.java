package com.lanmetra.widgets.appMenu;

import android.util.Log;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.FeedApiClient;
import com.lanmetra.thechurchapp.api.FeedLoadListener;
import com.lanmetra.thechurchapp.handlers.sharing.ShareHandler;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the side menu, read from the cached copy of the menu feed (table XML). The feed is
 * downloaded into the cache when an app is launched, so every menu built after that shows it.
 * Rows whose handler has a short link get a share action.
 */
class AppMenuHandler implements FeedLoadListener {
	private static final String FEED_PATH = "feeds/menu";
	private static final String CACHE_KEY = "app_menu_feed";

	/**
	 * Shared with the menu's adapter, which removes the rows it cannot show.
	 */
	List<TableRow> rows = new ArrayList<TableRow>();

	/**
	 * Fills rows from the cached menu feed; no cached copy leaves the menu empty.
	 */
	void loadData() {
		// Reads only the cache. Until refresh() has stored a feed, the menu has no rows.
		String feed = TheChurchApp.getPreferences().getString(CACHE_KEY, null);
		if (feed == null) {
			return;
		}
		TableHandler table = new TableHandler();
		try {
			// A RuntimeException while parsing is only logged. Whatever rows the handler holds
			// afterwards are still used.
			table.getParser().parse(feed, table);
		} catch (RuntimeException e) {
			Log.e("AppMenuHandler", "Cached menu feed is unreadable", e);
		}
		// No rows list leaves the menu empty.
		if (table.tableRows == null) {
			return;
		}
		for (TableRow row : table.tableRows) {
			// A row whose handler has a short link can be shared.
			if (row.getHandler() != null && ListUtils.isNotEmpty(row.getHandler().getShortUrl())) {
				ShareHandler share = new ShareHandler();
				share.text = row.getName();
				share.url = row.getHandler().getShortUrl();
				row.getActions().add(share);
			}
			// Every row is added, shareable or not. rows is not cleared first, so a second call
			// adds the rows again.
			rows.add(row);
		}
	}

	/**
	 * Downloads the menu feed into the cache.
	 */
	static void refresh() {
		// The result goes to a new handler instance, so the cache is updated whether or not a menu
		// is open.
		FeedApiClient.getInstance().loadFeed(FeedApiClient.resolve(FEED_PATH), "appMenu", new AppMenuHandler(), null);
	}

	@Override
	public void FeedLoaded(String data) {
		// Stores the raw feed unchecked; a malformed feed only shows up when loadData parses it.
		TheChurchApp.getPreferences().edit().putString(CACHE_KEY, data).apply();
	}

	@Override
	public void FeedLoadError(Exception e) {
		// The cached copy stays as it was.
		Log.e("AppMenuHandler", "Unable to load the menu feed", e);
	}
}
