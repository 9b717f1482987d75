/*
 * Follows the Twitter share from a sermon detail screen. The login screen refuses empty and wrong
 * credentials, then a tweet screen counts the characters left, posts a form-encoded status and
 * returns to the detail screen. It also checks a tweet screen with no preset status, and logging
 * out.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.host.ContentServer;
import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.TwitterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest {
	private Device device;

	/**
	 * Matches text case-insensitively and only among shown TextViews; returns null when nothing
	 * matches.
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
	 * Looks the id up in whatever activity is current, so it follows the login and tweet screens
	 * as they open.
	 */
	private TextView field(int id) {
		return (TextView) device.current().findViewById(id);
	}

	private void logIn(String username, String password) {
		field(R.id.username).setText(username);
		field(R.id.password).setText(password);
		device.current().findViewById(R.id.login_button).performClick();
		device.run(1500);
	}

	/**
	 * Dismissing the alert lets the next attempt type into the form, and the password must be
	 * cleared after each refusal.
	 */
	private void assertLoginRefused() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Login failed", shadowOf(alert).getTitle().toString());
		alert.dismiss();
		assertEquals("", field(R.id.password).getText().toString());
	}

	@Test
	public void detailSharesOnTwitterAfterSigningInAndTheTweetScreenCountsDown() throws Exception {
		device = new Device();
		Activity main = device.launch(null);
		Device.tapRow(main, "Upcoming Event");
		device.run(1500);
		assertNotNull(shown(device.current(), "Twitter"));
		device.back();
		Device.tapRow(main, "Latest Sermon");
		device.run(1500);
		Activity detail = device.current();
		shown(detail, "Twitter").performClick();
		device.run(1000);

		logIn("", "");
		assertLoginRefused();
		logIn("ann", "wrong");
		assertLoginRefused();
		logIn("ann", "grace");
		assertEquals("Hello, ann", field(R.id.hello).getText().toString());
		String status = field(R.id.text).getText().toString();
		assertTrue(status, status.matches("Grace Abounds http://short\\.example/\\w+"));
		// The counter is 140 minus the status length, so a 40-character status shows 100.
		assertEquals(String.valueOf(140 - status.length()), field(R.id.count).getText().toString());
		// new char[140] holds 140 null characters, which are replaced by '!', so the count drops
		// to minus the status length and turns error red.
		field(R.id.text).setText(status + new String(new char[140]).replace('\0', '!'));
		assertEquals(String.valueOf(-status.length()), field(R.id.count).getText().toString());
		assertEquals(detail.getResources().getColor(R.color.error_red), field(R.id.count).getCurrentTextColor());

		field(R.id.text).setText(status);
		device.current().findViewById(R.id.tweet_button).performClick();
		device.run(1500);
		assertEquals("Your tweet was posted.", ShadowToast.getTextOfLatestToast());
		// In the posted body spaces become '+' and the link's ':' and '/' are percent-encoded.
		assertTrue(ContentServer.start().posts.stream().anyMatch(p -> p.startsWith("api.twitter-standin.example/statuses/update")
				&& p.contains("status=Grace+Abounds+http%3A%2F%2Fshort.example")));
		assertEquals(detail, device.current());

		// a tweet screen with no status of its own counts what is typed
		NavigationHandler.CreateHandler("twitter", null).navigate(detail);
		device.run(1500);
		// Five typed characters leave 140 - 5 = 135.
		field(R.id.text).setText("Hello");
		assertEquals("135", field(R.id.count).getText().toString());
		device.back();
		device.run(500);

		shown(detail, "Twitter").performClick();
		device.run(1500);
		device.current().findViewById(R.id.logout).performClick();
		device.run(500);
		// A freshly made helper also reports signed out after logout.
		assertFalse(new TwitterHelper(null).isAuthenticated());
		assertEquals(detail, device.current());
	}
}
