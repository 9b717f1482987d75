/*
 * Exercises the reader on a simulated device: articles are ReaderWebViews in a ViewPager, with a
 * contents drawer beside it and a share menu. It checks that tapping an article shows or hides the
 * action bar, and that dragging hides it on the reader's own screen. It also checks that a link in
 * an article leaves the app, and that an article that cannot be fetched shows an error. The reader
 * opens either as tab index 2 of the main activity or as its own FullscreenFragmentActivity.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
	/**
	 * The address of the first article, loaded by URL.
	 */
	private static final String WELCOME = "http://www.church.example/articles/welcome.html";
	private Device device;

	private Activity openReaderTab() throws Exception {
		device = new Device();
		Activity main = device.launch(null);
		main.getActionBar().setSelectedNavigationItem(2);
		device.run(1500);
		return main;
	}

	private static View shown(Activity a, String text) {
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
				return v;
			}
		}
		return null;
	}

	/** The page whose article shows text (its address or its HTML). */
	private static WebView page(Activity a, String text) {
		// An article may be loaded by address or as HTML through loadDataWithBaseURL, so both are
		// checked against the text.
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v instanceof ReaderWebView) {
				ShadowWebView web = shadowOf((WebView) v);
				ShadowWebView.LoadDataWithBaseURL data = web.getLastLoadDataWithBaseURL();
				if (text.equals(web.getLastLoadedUrl()) || (data != null && data.data.contains(text))) {
					return (WebView) v;
				}
			}
		}
		return null;
	}

	/**
	 * Climbs from the shown text to the row that is a direct child of an AdapterView, or to the
	 * first view with its own click listener. It fails with a NullPointerException if the text is
	 * not shown.
	 */
	private void tapRow(Activity a, String text) {
		View v = shown(a, text);
		while (!(v.getParent() instanceof AdapterView) && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		device.run(500);
	}

	/** Taps Share and picks the phone's mail app: the intent it is handed. */
	private Intent share(Activity a) {
		// Opens the share item's submenu and picks its first entry. follow then lets the intent be
		// sent, and the newest outside intent is returned.
		MenuBuilder menu = (MenuBuilder) shadowOf(a).getOptionsMenu();
		MenuItem share = menu.findItem(R.id.menuitem_share);
		menu.performItemAction(share, 0);
		menu.performItemAction(share.getSubMenu().getItem(0), 0);
		device.follow();
		return device.outside.get(device.outside.size() - 1);
	}

	@Test
	public void readArticles() throws Exception {
		Activity main = openReaderTab();
		View contents = shown(main, "Contents");
		// The contents label sits two levels below the DrawerLayout that also holds the pager.
		DrawerLayout drawer = (DrawerLayout) contents.getParent().getParent();
		ViewPager pager = (ViewPager) drawer.findViewById(R.id.viewPager);
		assertNotNull(page(main, WELCOME));
		assertTrue(Device.describe(share(main)).contains(WELCOME));
		pager.setCurrentItem(1);
		device.run(500);
		assertNotNull(page(main, "Serving Together"));
		contents.performClick();
		device.run(500);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		// The welcome article, viewed at the start, is drawn at half alpha in the contents, while
		// Week 3 is fully opaque.
		assertEquals(0.5f, shown(main, "Welcome to Sample Church").getAlpha(), 0);
		assertEquals(1f, shown(main, "Week 3: Prayer").getAlpha(), 0);
		// Tapping an entry moves the pager to that article, index 2, and closes the drawer.
		tapRow(main, "Week 3: Prayer");
		assertEquals(2, pager.getCurrentItem());
		assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
	}

	private void tap(View view) {
		// Down and up land at the same point 50 ms apart, so the view sees a tap and no drag.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		device.run(200);
	}

	/** Drags a finger down the view, which scrolls its page up. */
	private void dragDown(View view) {
		// The finger moves from y 10 to y 200, 190 pixels down, between down and up.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 200, 0));
		device.run(200);
	}

	@Test
	public void tapTogglesActionBarAndScrollingUpHidesItOnItsOwnScreen() throws Exception {
		device = new Device();
		// Opened as its own screen rather than a tab; there, a downward drag hides the action bar
		// and taps toggle it.
		NavigationHandler.navigate("reader", "/feeds/reader", device.launch(null));
		device.run(1000);
		FullscreenFragmentActivity reader = (FullscreenFragmentActivity) device.current();
		assertTrue(reader.isActionBarShown());
		tap(page(reader, WELCOME));
		assertFalse(reader.isActionBarShown());
		tap(page(reader, WELCOME));
		assertTrue(reader.isActionBarShown());
		dragDown(page(reader, WELCOME));
		assertFalse(reader.isActionBarShown());
	}

	@Test
	public void linkInArticleOpensBrowser() throws Exception {
		WebView welcome = page(openReaderTab(), WELCOME);
		// true means the reader handles the link itself rather than the WebView. follow then lets
		// the VIEW intent for it leave the app.
		assertTrue(welcome.getWebViewClient().shouldOverrideUrlLoading(welcome, "http://www.church.example/give"));
		device.follow();
		assertEquals("android.intent.action.VIEW http://www.church.example/give", Device.describe(device.outside.get(0)));
	}

	@Test
	public void articleThatCannotBeFetchedShowsPageError() throws Exception {
		device = new Device();
		// The offline feed names an article that cannot be fetched, so the page shows the reader
		// error text.
		NavigationHandler.navigate("reader", "/feeds/reader-offline", device.launch(null));
		device.run(1000);
		assertNotNull(shown(device.current(), device.current().getString(R.string.reader_page_error)));
	}
}
