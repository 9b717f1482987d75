/*
 * Exercises the app's own widgets on a Device. It covers the side menu and its history, share and
 * copy paths, the badge and debug screen, network filtering of menu rows, and the debug and
 * app-code utility screens. It also covers the cast fallback, the action bar title, the More
 * screen's button grid and slideshow, and popup check states. Views are mostly found by their
 * shown label, intents leaving the app are read back from device.outside, and device.step advances
 * time for timed behaviour.
 */
package com.lanmetra.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.AppUtilityActivity;
import com.lanmetra.thechurchapp.CastActivity;
import com.lanmetra.thechurchapp.ClipboardActivity;
import com.lanmetra.thechurchapp.DebugActivity;
import com.lanmetra.thechurchapp.ErrorActivity;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.MainActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.NetworkUtils;
import com.lanmetra.widgets.appMenu.AppMenuAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
	/**
	 * The Robolectric application is used to start activities and build adapters outside any
	 * activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The shown view whose text or content description is the given one. */
	private static View shown(Activity a, String text) {
		for (View v : Device.views(a.getWindow().getDecorView())) {
			// Views that are not TextViews, such as icon buttons, are matched by content
			// description instead.
			CharSequence label = (v instanceof TextView) ? ((TextView) v).getText() : v.getContentDescription();
			if (v.isShown() && label != null && text.contentEquals(label)) {
				return v;
			}
		}
		return null;
	}

	private static List<String> rowNames(ListView list) {
		List<String> names = new ArrayList<>();
		// Starts after the header views and stops at the last laid-out child, so only rows on
		// screen are named.
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.row_name)).getText().toString());
		}
		return names;
	}

	private static float rowAlpha(ListView list, int row) {
		// The row index is offset by the header count, and the row_alpha view carries the dimming
		// of rows that are not current.
		return list.getChildAt(list.getHeaderViewsCount() + row).findViewById(R.id.row_alpha).getAlpha();
	}

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// Each call sends one pointer event at (5, 5) with down and event time both set to now; a
		// tap needs DOWN then UP, and a hold needs DOWN alone.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	private static String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns null when nothing has been copied, so a test can tell no copy from an empty one.
		return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
	}

	private Activity openMenu(Device device, Activity activity) {
		// Finds the menu button by its app_menu_open label, taps it and settles, then returns the
		// same activity for chaining.
		shown(activity, activity.getString(R.string.app_menu_open)).performClick();
		device.settle();
		return activity;
	}

	@Test
	public void sideMenuShowsFeedRowsHighlightsCurrentAndOpensTappedRow() throws Exception {
		Device device = new Device();
		Activity main = openMenu(device, device.launch(null));
		ListView list = main.findViewById(R.id.drawer_list);
		assertTrue(list.isShown());
		assertEquals(Arrays.asList("Home", "Events", "Locations", "Website", "Settings"), rowNames(list));
		// The current screen's row is at full alpha and the others are at 0.35.
		assertEquals(1f, rowAlpha(list, 0), 0);
		assertEquals(0.35f, rowAlpha(list, 1), 0.001);

		// The position counts header views like rowAlpha's offset; the Events screen that opens
		// later shows row 1 as current.
		list.performItemClick(list.getChildAt(2), 2, 0);
		device.run(1000);
		assertFalse(list.isShown());
		Activity events = device.current();
		assertTrue(events instanceof FragmentHostActivity);
		assertTrue(shown(events, "Easter Sunday Service") != null);
		ListView eventsList = openMenu(device, events).findViewById(R.id.drawer_list);
		assertEquals(1f, rowAlpha(eventsList, 1), 0);

		// Back finishes the screen and takes it off the menu's history: Home is current again
		device.back();
		device.run(500);
		assertSame(main, openMenu(device, device.current()));
		// Main's original list is checked again: Home is back at full alpha and Events is dimmed.
		assertEquals(1f, rowAlpha(list, 0), 0);
		assertEquals(0.35f, rowAlpha(list, 1), 0.001);
	}

	@Test
	public void menuRowWithShortLinkOffersShareCopyAndBrowser() throws Exception {
		Device device = new Device();
		Activity main = openMenu(device, device.launch(null));
		shown(main, main.getString(R.string.app_menu_share)).performClick();
		device.run(300);
		// The share leaves the app as a chooser wrapping the share intent, whose text is the row
		// name, a space and the link.
		Intent chooser = device.outside.get(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Website http://www.church.example/", share.getStringExtra(Intent.EXTRA_TEXT));
		// The chooser's extra targets come in a fixed order: first a ClipboardActivity intent
		// carrying the link to copy, then a browser VIEW of the link.
		Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals("http://www.church.example/", ((Intent) extra[0]).getStringExtra("textToCopy"));
		assertEquals(ClipboardActivity.class.getName(), ((Intent) extra[0]).getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, ((Intent) extra[1]).getAction());
		assertEquals("http://www.church.example/", ((Intent) extra[1]).getDataString());
	}

	@Test
	public void badgeTapOpensVendorPageAndFiveSecondHoldOpensDebugScreen() throws Exception {
		Device device = new Device();
		Activity main = openMenu(device, device.launch(null));
		View badge = main.findViewById(R.id.app_menu_badge_container);
		// A DOWN followed at once by UP counts as a tap and opens the badge page in the browser.
		touch(badge, MotionEvent.ACTION_DOWN);
		touch(badge, MotionEvent.ACTION_UP);
		device.run(300);
		Intent browser = device.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://vendor.example/app-badge", browser.getDataString());

		touch(badge, MotionEvent.ACTION_DOWN);
		// After a 4900 ms hold the screen is unchanged; 200 ms more makes 5100 ms, which is past
		// five seconds, and the debug screen opens.
		device.step(4900);
		assertSame(main, device.current());
		device.step(200);
		assertTrue(device.current() instanceof DebugActivity);
	}

	@Test
	public void menuLeavesOutRowsNeedingAnotherNetworkState() {
		List<TableRow> rows = new ArrayList<>();
		// One row is made for each NetworkStatus value, named after the value it needs.
		for (NetworkUtils.NetworkStatus need : NetworkUtils.NetworkStatus.values()) {
			TableRow row = new TableRow();
			row.setName(need.name());
			row.requireNetwork = need;
			rows.add(row);
		}
		AppMenuAdapter<TableRow> adapter = new AppMenuAdapter<>(app, R.layout.app_menu_item, rows);
		assertEquals(NetworkUtils.NetworkStatus.Online, NetworkUtils.getNetworkStatus());
		// With the device online, only the rows needing Any or Online remain, in enum order.
		assertEquals(2, adapter.getCount());
		assertEquals("Any", adapter.getItem(0).getName());
		assertEquals("Online", adapter.getItem(1).getName());
	}

	/** The rows of the topmost popup window, as a submenu shows them. */
	private static ListView popupList() {
		String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
		// The last registered root is taken as the topmost popup, and its first ListView holds the
		// rows. The AssertionError fails the test when no popup shows.
		for (View v : Device.views(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]))) {
			if (v instanceof ListView) {
				return (ListView) v;
			}
		}
		throw new AssertionError("no popup shows");
	}

	@Test
	public void shareMenuListsTargetsCopiesLinkAndOpensBrowser() throws Exception {
		Device device = new Device();
		Activity main = device.launch(null);
		// Tab index 2 shows an article with a Share action, and two seconds lets it load.
		main.getActionBar().setSelectedNavigationItem(2);
		device.run(2000);
		View share = shown(main, "Share");
		share.performClick();
		device.settle();
		ListView targets = popupList();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < targets.getCount(); i++) {
			titles.add(((MenuItem) targets.getItemAtPosition(i)).getTitle().toString());
		}
		// The popup lists five fixed targets and then See All, in this order.
		assertEquals(Arrays.asList("Mail", "Messages", "Notes", "Drive", "Copy Link", "See All"), titles);

		Device.tapRow(targets, "Copy Link");
		device.run(300);
		String link = "http://www.church.example/articles/welcome.html";
		// Copy Link puts the article link on the clipboard and confirms with a toast naming it.
		assertEquals(link, clipboard());
		assertEquals("Copied " + link, ShadowToast.getTextOfLatestToast());

		share.performClick();
		device.settle();
		// See All opens a fuller popup whose last entry is Open in browser.
		Device.tapRow(popupList(), "See All");
		device.settle();
		ListView all = popupList();
		assertEquals("Open in browser", ((MenuItem) all.getItemAtPosition(all.getCount() - 1)).getTitle());
		Device.tapRow(all, "Open in browser");
		device.run(300);
		Intent view = device.outside.get(device.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
	}

	@Test
	public void clipboardActivityCopiesNothingForEmptyText() throws Exception {
		Device device = new Device();
		// An empty textToCopy must leave the clipboard untouched, and the activity must finish
		// without leaving a current screen.
		app.startActivity(new Intent(app, ClipboardActivity.class).putExtra("textToCopy", "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.run(300);
		assertNull(clipboard());
		assertNull(device.current());
	}

	@Test
	public void debugScreenListsDeviceAppAndFeedDataAndCopiesOrMailsIt() throws Exception {
		Device device = new Device();
		Activity main = device.launch(null);
		main.startActivity(new Intent(main, DebugActivity.class));
		device.run(300);
		Activity debug = device.current();
		assertTrue(shown(debug, "App version") != null);
		assertTrue(shown(debug, "api_base_url") != null);
		// Rows show a key and a value, for example api_base_url and the API base address.
		assertTrue(shown(debug, "http://api.church.example/") != null);

		debug.findViewById(R.id.debugCopy).performClick();
		device.run(300);
		String text = clipboard();
		// The copied text starts with the screen title on its own line, followed by one key,value
		// line per row.
		assertTrue(text, text.startsWith(debug.getString(R.string.more_debug_title) + "\n"));
		assertTrue(text, text.contains("api_base_url,http://api.church.example/\n"));

		debug.findViewById(R.id.debugEmail).performClick();
		device.run(300);
		// Email goes out as a chooser, and the SEND intent inside it carries exactly the copied
		// text.
		Intent mail = device.outside.get(device.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void utilityScreenOpensEnteredAppAndRemembersTheCode() throws Exception {
		Device device = new Device();
		app.startActivity(new Intent(app, AppUtilityActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.run(300);
		Activity utility = device.current();
		((EditText) utility.findViewById(R.id.utility_input)).setText("h2jcjt");
		utility.findViewById(R.id.utility_submit).performClick();
		device.run(3000);
		Activity main = device.current();
		assertTrue(main instanceof MainActivity);
		assertEquals("Home", main.getActionBar().getTabAt(0).getText().toString());

		app.startActivity(new Intent(app, AppUtilityActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		device.run(300);
		// Reopening the utility screen shows the remembered code in upper case.
		assertEquals("H2JCJT", ((EditText) device.current().findViewById(R.id.utility_input)).getText().toString());
	}

	@Test
	public void withoutCastKeysAndMenusAreTheAppsAndCastActivityShowsItsError() throws Exception {
		Device device = new Device();
		Activity main = device.launch(null);
		ActivityController<CastActivity> cast = Robolectric.buildActivity(CastActivity.class, new Intent(main, CastActivity.class));
		// The cast activity is marked as not the task root before create; create finishes it at
		// once and an ErrorActivity takes over.
		shadowOf(cast.get()).setIsTaskRoot(false);
		cast.create();
		assertTrue(cast.get().isFinishing());
		device.run(300);
		Activity error = device.current();
		assertTrue(error instanceof ErrorActivity);
		assertTrue(shown(error, error.getString(R.string.error_content_is_unavailable)) != null);

		long now = SystemClock.uptimeMillis();
		KeyEvent volume = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0);
		// The error screen and main handle the volume key alike, and main adds no options menu
		// items.
		assertEquals(error.dispatchKeyEvent(volume), main.dispatchKeyEvent(volume));
		assertEquals(0, shadowOf(main).getOptionsMenu().size());
	}

	@Test
	public void actionBarTitleIsTheFadingTextViewAndBibleTitleTapOpensBooks() throws Exception {
		Device device = new Device();
		Activity main = device.launch(null);
		FadingTextView title = main.findViewById(R.id.actionbar_title);
		assertSame(title, main.getActionBar().getCustomView());
		assertEquals("Sample Church", ((TextView) title.findViewById(R.id.text)).getText().toString());
		// On the first tab the title is not clickable. On tab 1 it becomes clickable, and its
		// button opens a list of books in which Mark shows.
		assertFalse(title.isClickable());

		main.getActionBar().setSelectedNavigationItem(1);
		device.run(1000);
		assertTrue(title.isClickable());
		title.findViewById(R.id.button).performClick();
		device.run(1000);
		assertTrue(device.current() instanceof FragmentHostActivity);
		assertTrue(shown(device.current(), "Mark") != null);
	}

	@Test
	public void moreScreenLaysOutButtonGridsAndTurnsBannerSlides() throws Exception {
		Device device = new Device();
		Activity main = device.launch(null);
		main.getActionBar().setSelectedNavigationItem(4);
		device.run(2000);
		ButtonGridLayout grid = main.findViewById(R.id.more_pre_buttons);
		View first = grid.getChildAt(0), second = grid.getChildAt(1), third = grid.getChildAt(2);
		// The first two buttons share width and top, with the second to the right; the third wraps
		// under the first, giving two columns.
		assertEquals(first.getWidth(), second.getWidth());
		assertEquals(first.getTop(), second.getTop());
		assertTrue(second.getLeft() >= first.getRight());
		assertEquals(first.getLeft(), third.getLeft());
		assertTrue(third.getTop() >= first.getBottom());

		ImageSwitcher banner = (ImageSwitcher) ((SlideShowImageView) main.findViewById(R.id.more_banner)).getChildAt(0);
		assertEquals(0, banner.getDisplayedChild());
		// Slides turn about every ten seconds: after 10100 ms the second slide shows, and after
		// 10000 ms more the first shows again.
		device.step(10100);
		assertEquals(1, banner.getDisplayedChild());
		device.step(10000);
		assertEquals(0, banner.getDisplayedChild());

		// the closed screen's slideshow stops turning
		device.back();
		device.step(10100);
		assertEquals(0, banner.getDisplayedChild());
	}

	@Test
	public void popupListShowsLabelsAndCheckStates() throws Exception {
		Device device = new Device();
		Activity main = device.launch(null);
		PopupList popup = new PopupList(main, 300, 200);
		// The first item starts checked with a checkbox icon, while the second has icon 0, so its
		// icon view is GONE.
		ObservableState checked = new ObservableState(1, R.string.app_menu_open, android.R.drawable.checkbox_on_background);
		checked.setChecked(true);
		popup.addItem(checked);
		popup.addItem(new ObservableState(2, R.string.app_menu_close, 0));
		popup.showAt(main.findViewById(R.id.actionbar_title));
		device.settle();
		ListView rows = popup.getListView();
		assertEquals(main.getString(R.string.app_menu_open), ((TextView) rows.getChildAt(0).findViewById(R.id.label)).getText().toString());
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.icon)).isChecked());
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.icon).getVisibility());

		// Unchecking the state while the popup shows updates the shown checkbox, so each row
		// follows its ObservableState.
		checked.setChecked(false);
		device.settle();
		assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.icon)).isChecked());
	}
}
