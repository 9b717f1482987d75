/*
 * Robolectric tests for app start-up and navigation. Each test builds a Device and starts
 * MainActivity with no data, a deep link or an app key, then lets it run for a set time. It then
 * checks which activity is current and what text is shown. Helpers find visible TextViews by exact
 * text and build deep links whose last path segment is the Base64 encoding of a JSON spec. The
 * cases cover the tab layout, error screens for bad keys, bad structures and tablets, back
 * handling, restart after a long time in the background, handler lookup by name and a feed that
 * returns 404.
 */
package com.lanmetra.thechurchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.api.FeedApiClient;
import com.lanmetra.thechurchapp.api.FeedLoadListener;
import com.lanmetra.thechurchapp.handlers.audio.AudioHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.net.Downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Walks every view under the decor view. A match must be a shown TextView whose text equals
	 * the given text exactly, so partial matches and hidden views do not count.
	 */
	private static boolean shows(Activity activity, String text) {
		for (View v : Device.views(activity.getWindow().getDecorView())) {
			if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
				return true;
			}
		}
		return false;
	}

	private static Uri deepLink(String spec) {
		// Uses the URL-safe Base64 alphabet, so the encoded JSON holds no '/' or '+' that would
		// break the URI path.
		return Uri.parse("saph2jcjt://sap/" + Base64.getUrlEncoder().encodeToString(spec.getBytes(StandardCharsets.UTF_8)));
	}

	/** Starts MainActivity for the given app key, as launchApp does, and lets it load for ms. */
	private static Activity openApp(Device device, String appKey, long ms) {
		Application app = RuntimeEnvironment.getApplication();
		// FLAG_ACTIVITY_NEW_TASK is required because the start comes from the Application context
		// rather than from an activity.
		app.startActivity(new Intent(app, MainActivity.class).putExtra("appKey", appKey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.run(ms);
		return device.current();
	}

	private static Activity openApp(Device device, String appKey) {
		return openApp(device, appKey, 1000);
	}

	private static void assertErrorScreen(Activity activity, int titleId, int textId) {
		assertTrue(activity instanceof ErrorActivity);
		assertTrue(shows(activity, activity.getString(titleId)));
		assertTrue(shows(activity, activity.getString(textId)));
	}

	@Test
	public void launchShowsTabsFromStructureAndFirstTabContent() throws Exception {
		Device device = new Device();
		Activity activity = device.launch(null);
		assertTrue(activity instanceof MainActivity);
		ActionBar bar = activity.getActionBar();
		// The tab bar must hold five tabs, Home first and More last, and the first tab's content
		// must already show its heading.
		assertEquals(5, bar.getTabCount());
		assertEquals("Home", bar.getTabAt(0).getText().toString());
		assertEquals("More", bar.getTabAt(4).getText().toString());
		assertTrue(shows(activity, "Latest Sermon"));
	}

	@Test
	public void unknownAppKeyShowsErrorScreen() throws Exception {
		Device device = new Device();
		assertErrorScreen(openApp(device, "NOSUCHKEY"), R.string.error_default_title, R.string.error_default_text);
		// A single activity, the error screen, is left, so MainActivity did not stay underneath
		// it.
		assertEquals(1, device.activities().size());
	}

	@Test
	public void structureThatFailsToParseOrIsEmptyShowsErrorScreen() throws Exception {
		Device device = new Device();
		// A structure that fails to parse and one that parses to nothing both give the same
		// generic error.
		assertErrorScreen(openApp(device, "BROKEN"), R.string.error_default_title, R.string.error_default_text);
		assertErrorScreen(openApp(device, "EMPTY"), R.string.error_default_title, R.string.error_default_text);
	}

	@Test
	public void backDuringTheSplashEndsTheApp() throws Exception {
		Device device = new Device();
		// Only 500 ms of running, so back is pressed while the splash is still up.
		Activity splash = openApp(device, "H2JCJT", 500);
		device.back();
		// The extra 3 s gives any delayed switch to the tabs time to fire; the assertions below
		// check that none took place.
		device.run(3000);
		assertTrue(splash.isDestroyed());
		assertNull(device.current());
		// the closed splash was not turned into the tabs
		assertNull(splash.findViewById(R.id.viewPager));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletShowsPhoneOnlyError() throws Exception {
		Activity activity = new Device().launch(null);
		assertTrue(activity instanceof ErrorActivity);
		assertTrue(shows(activity, activity.getString(R.string.error_phoneonly)));
	}

	@Test
	public void deepLinkToATabSelectsIt() throws Exception {
		Activity activity = new Device().launch(deepLink("{\"handler\":\"bible\",\"link\":\"/feeds/bible\"}"));
		assertTrue(activity instanceof MainActivity);
		// The bible handler's tab is index 1 in the structure, the same tab BibleJobsTest opens.
		assertEquals(1, activity.getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void deepLinkToAnotherHandlerOpensItsOwnScreenAndBackReturns() throws Exception {
		Device device = new Device();
		Activity host = device.launch(deepLink("{\"handler\":\"mediaDetail\",\"link\":\"/feeds/media\"}"));
		assertTrue(host instanceof FragmentHostActivity);
		assertTrue(shows(host, "Grace Abounds"));
		// The deep-linked handler opens over MainActivity, which stays first in the list, so back
		// returns to it with its first tab still shown.
		Activity main = device.activities().get(0);
		assertTrue(main instanceof MainActivity);
		device.back();
		device.run(500);
		assertSame(main, device.current());
		assertTrue(shows(main, "Latest Sermon"));
	}

	@Test
	public void backFromATabAsksItsFragmentFirst() throws Exception {
		Device device = new Device();
		Activity activity = device.launch(null);
		// Tab 2's fragment has a right-hand drawer. The first back must close the drawer and leave
		// the activity running; only the second back finishes it.
		activity.getActionBar().getTabAt(2).select();
		device.run(1000);
		View button = activity.findViewById(R.id.drawer_menu_button);
		button.performClick();
		device.settle();
		// The drawer is reached as the button's grandparent instead of by id.
		DrawerLayout drawer = (DrawerLayout) button.getParent().getParent();
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		device.back();
		assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
		assertFalse(activity.isFinishing());
		device.back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void returningAfterThirtyMinutesInTheBackgroundRestartsTheApp() throws Exception {
		Device device = new Device();
		Activity activity = device.launch(null);
		// Pausing stores the time in the static field backgroundTime, read and written by
		// reflection with a null receiver because it is static.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		Field pausedAt = TheChurchApp.class.getDeclaredField("backgroundTime");
		pausedAt.setAccessible(true);
		// Moving it 31 minutes back passes the 30-minute limit, so on resume the old activity
		// finishes and a fresh MainActivity replaces it.
		pausedAt.setLong(null, pausedAt.getLong(null) - 31 * 60 * 1000);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		device.run(3000);
		assertTrue(activity.isFinishing());
		assertTrue(device.current() instanceof MainActivity);
		assertNotSame(activity, device.current());
	}

	@Test
	public void handlerNamesMapToClasses() {
		// Unknown names give null. A name with a trailing number still maps to its class and
		// reports the bare name, but handlers built with different numbers are not equal.
		assertNull(NavigationHandler.CreateHandler("noSuchHandler", "/feeds/home"));
		NavigationHandler audio = NavigationHandler.CreateHandler("audio 3", "/feeds/media");
		assertTrue(audio instanceof AudioHandler);
		assertEquals("audio", audio.getHandlerName());
		assertNotEquals(audio, NavigationHandler.CreateHandler("audio 4", "/feeds/media"));
	}

	@Test
	public void missingFeedGivesLoadError() throws Exception {
		Device device = new Device();
		final Exception[] error = new Exception[1];
		// The error goes into a one-element array because an anonymous class can only capture
		// effectively final locals.
		FeedApiClient.getInstance().loadFeed(FeedApiClient.resolve("/feeds/nosuchfeed"), "table", new FeedLoadListener() {
			@Override
			public void FeedLoaded(String data) {
			}

			@Override
			public void FeedLoadError(Exception e) {
				error[0] = e;
			}
		}, null);
		device.run(1000);
		// The error must be a Downloader.HttpStatusException carrying 404; if none arrived,
		// error[0] stays null and the test fails.
		assertEquals(404, ((Downloader.HttpStatusException) error[0]).statusCode);
	}
}
