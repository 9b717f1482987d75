/*
 * Robolectric test of home-table rows that leave the table. The Website row opens its page in a
 * WebView inside a host activity. The giving and phone rows instead produce view and dial intents,
 * which the device collects in order in its outside list.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanmetra.host.Device;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.handlers.table.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

	/** Taps the home table's row of that name. */
	private static void tapRow(Activity main, String name) {
		// Rows are matched by the TableRow model's name, not by visible text, and are clicked with
		// a null view.
		for (View v : Device.views(main.getWindow().getDecorView())) {
			if (v instanceof ListView && v.isShown()) {
				ListView list = (ListView) v;
				for (int i = 0; i < list.getCount(); i++) {
					Object row = list.getItemAtPosition(i);
					if (row instanceof TableRow && name.equals(((TableRow) row).getName())) {
						list.performItemClick(null, i, list.getItemIdAtPosition(i));
						return;
					}
				}
			}
		}
		// Fails the test when no shown list holds a row of that name.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void websiteOpensInAppGiveInBrowserCallInDialer() throws Exception {
		Device device = new Device();
		Activity main = device.launch(null);
		tapRow(main, "Website");
		device.run(1000);
		assertTrue(device.current() instanceof FragmentHostActivity);
		WebView web = null;
		for (View v : Device.views(device.current().getWindow().getDecorView())) {
			// Keeps the last WebView found in the view tree.
			web = (v instanceof WebView) ? (WebView) v : web;
		}
		assertEquals("http://www.church.example/", device.page(web));
		device.back();
		device.run(500);
		assertEquals(main, device.current());
		tapRow(main, "Give Online");
		device.run(500);
		tapRow(main, "Call the Office");
		device.run(500);
		assertEquals("android.intent.action.VIEW http://www.church.example/give", Device.describe(device.outside.get(0)));
		// The dial URI must carry the number's plus sign percent-encoded.
		assertEquals("android.intent.action.DIAL tel:%2B15125550100", Device.describe(device.outside.get(1)));
	}
}
