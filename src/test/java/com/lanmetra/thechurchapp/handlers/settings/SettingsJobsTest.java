/*
 * Drives the settings screen on a Device. It opens Settings from the main list, flips a channel
 * switch and then the master switch, and checks that the master dims and locks the channel rows.
 * It also checks that going back posts the settings and that reopening shows what was saved.
 */
package com.lanmetra.thechurchapp.handlers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.host.ContentServer;
import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.inbox.InboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Returns the first ListView in the window's view tree that has some visible area on screen,
	 * or null when none does.
	 */
	static ListView list(Activity a) {
		for (View v : Device.views(a.getWindow().getDecorView())) {
			if (v instanceof ListView && v.getGlobalVisibleRect(new Rect())) {
				return (ListView) v;
			}
		}
		return null;
	}

	/**
	 * getChildAt counts laid-out rows, not adapter positions, so position matches a feed row only
	 * while the list is scrolled to the top.
	 */
	private static CompoundButton toggle(ListView list, int position) {
		return (CompoundButton) list.getChildAt(position).findViewById(R.id.toggle_switch);
	}

	private static String name(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.row_name)).getText().toString();
	}

	@Test
	public void togglesFromTheFeedFollowTheMasterAreKeptAndSentBackOnPause() throws Exception {
		Device device = new Device();
		Activity main = device.launch(null);
		Device.tapRow(list(main), "Settings");
		device.run(1500);
		ListView list = list(device.current());
		assertEquals(6, list.getCount());
		assertEquals("On", name(list, 0));
		assertEquals("Announcements", name(list, 1));
		assertTrue(toggle(list, 1).isChecked());
		assertFalse(toggle(list, 2).isChecked());

		// The channel switch is flipped before the master because once the master is off the
		// channel rows stop taking clicks.
		toggle(list, 2).performClick();
		toggle(list, 0).performClick();
		device.run(500);
		assertEquals("Off", name(list, 0));
		assertEquals(0.25f, list.getChildAt(1).getAlpha(), 0.01f);
		assertFalse(toggle(list, 1).isClickable());

		// Leaving the screen is what sends the settings; the posted entry is the feed path, a
		// space and the JSON body.
		device.back();
		device.run(1500);
		assertTrue(ContentServer.start().posts.contains("api.church.example/feeds/settings "
				+ "{\"settings\":{\"notifications\":false,\"channel_announcements\":true,\"channel_youth\":true,\"channel_events\":true}}"));

		// Reopening reads the saved state back: the master shows Off and the channel switch is
		// still on.
		Device.tapRow(list(main), "Settings");
		device.run(1500);
		list = list(device.current());
		assertEquals("Off", name(list, 0));
		assertTrue(toggle(list, 2).isChecked());
		Device.tapRow(list, "Inbox");
		device.run(1500);
		assertTrue(device.current() instanceof InboxActivity);
	}
}
