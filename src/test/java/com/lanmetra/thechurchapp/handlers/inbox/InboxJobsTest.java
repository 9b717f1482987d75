/*
 * Exercises the inbox on a simulated device: the inbox tab of the main activity, paging with its
 * Show more footer, read state after opening a message, a bare InboxActivity, the
 * notifications-off view, the empty view and the date text. Each test except the date one calls
 * launch first. Helpers find a shown view by its text and the list that is on screen.
 */
package com.lanmetra.thechurchapp.handlers.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class InboxJobsTest {
	private Device device;
	private Activity main;

	private void launch() throws Exception {
		device = new Device();
		main = device.launch(null);
	}

	/**
	 * Matches text ignoring case and returns null when nothing shows it. Tests use that null to
	 * assert a view is absent.
	 */
	static View shown(Activity a, String text) {
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v instanceof TextView && v.isShown() && text.equalsIgnoreCase(((TextView) v).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/**
	 * getGlobalVisibleRect is false for a list with no visible area, so lists on tabs not showing
	 * are skipped.
	 */
	static ListView list(Activity a) {
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v instanceof ListView && v.getGlobalVisibleRect(new Rect())) {
				return (ListView) v;
			}
		}
		return null;
	}

	private int titleColor(ListView list, int position) {
		// getChildAt counts laid-out children, not adapter positions. Position 0 is the first
		// message only while the list is scrolled to the top, which is why the test calls
		// setSelection(0) first.
		return ((TextView) list.getChildAt(position).findViewById(R.id.row_name)).getCurrentTextColor();
	}

	/** Scrolls to the last row, as a user would, to reach the footer's button below it. */
	private View showMore(ListView list) {
		// Selecting count minus 2, the last message row, scrolls the footer into view. settle lays
		// it out, and the method returns null when no Show more text shows.
		list.setSelection(list.getCount() - 2);
		device.settle();
		return shown(main, "Show more");
	}

	@Test
	public void inboxTabPagesMessagesAndAnOpenedMessageCountsAsRead() throws Exception {
		launch();
		// Tab index 3 is the inbox.
		main.getActionBar().setSelectedNavigationItem(3);
		device.run(1500);
		ListView list = list(main);
		assertEquals(10 + 1, list.getCount()); // a page of ten and the footer
		View first = list.getChildAt(0);
		assertEquals("Easter service times", ((TextView) first.findViewById(R.id.row_name)).getText().toString());
		assertEquals("Announcements", ((TextView) first.findViewById(R.id.row_alt)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.row_date)).getText().toString().contains("2025"));
		assertEquals(main.getResources().getColor(R.color.inbox_row_unread_text), titleColor(list, 0));

		showMore(list).performClick();
		device.run(1500);
		// The second page adds three messages. The third request adds none, and the footer goes,
		// leaving 13 rows and no Show more.
		assertEquals(13 + 1, list.getCount());
		showMore(list).performClick();
		device.run(1500);
		assertEquals(13, list.getCount());
		assertNull(showMore(list));
		list.setSelection(0);
		device.settle();

		// Opening the first message and coming back redraws its title in the read colour instead
		// of the unread one.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		device.run(1500);
		Activity detail = device.current();
		assertNotNull(shown(detail, "Easter service times"));
		assertNotNull(shown(detail, "Find a campus"));
		device.back();
		device.run(1000);
		assertEquals(main.getResources().getColor(R.color.inbox_row_read_text), titleColor(list(main), 0));
	}

	@Test
	public void bareInboxActivityLoadsTheInboxFeed() throws Exception {
		launch();
		// An InboxActivity started with no extras still loads the inbox feed.
		main.startActivity(new Intent(main, InboxActivity.class));
		device.run(1500);
		assertTrue(device.current() instanceof InboxActivity);
		assertNotNull(shown(device.current(), "Youth retreat sign-up is open"));
	}

	@Test
	public void notificationsOffShowsTheDisabledViewWithAWayToSettings() throws Exception {
		launch();
		NavigationHandler.CreateHandler("settings", "/feeds/settings").navigate(main);
		device.run(1500);
		// The first settings row's toggle turns notifications off. The inbox tab then shows the
		// disabled view, whose Edit settings opens settings again.
		list(device.current()).getChildAt(0).findViewById(R.id.toggle_switch).performClick();
		device.back();
		main.getActionBar().setSelectedNavigationItem(3);
		device.run(1500);
		assertNotNull(shown(main, "Notifications are off"));
		shown(main, "Edit settings").performClick();
		device.run(1500);
		assertNotNull(shown(device.current(), "Announcements"));
	}

	@Test
	public void noMessagesShowsTheEmptyView() throws Exception {
		launch();
		NavigationHandler.CreateHandler("inbox", "/feeds/inbox-empty").navigate(main);
		device.run(1500);
		assertNotNull(shown(device.current(), "No messages yet"));
	}

	@Test
	public void dateShowsTheTimeForTodayAndTheDayOtherwise() {
		long now = ShadowSystem.currentTimeMillis(); // the clock the framework reads
		// A time today shows as a clock time ending in AM or PM, and one three days back shows as
		// a date. A null date gives null.
		assertTrue(InboxHandler.getDateText(new Date(now)).matches(".*\\d\\W?[AP]M"));
		assertTrue(InboxHandler.getDateText(new Date(now - 3 * DateUtils.DAY_IN_MILLIS)).matches("December 2\\d, 1969"));
		assertNull(InboxHandler.getDateText(null));
	}
}
