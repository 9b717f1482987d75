package com.lanmetra.thechurchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanmetra.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchShowsTabsFromStructureAndFirstTabContent() throws Exception {
		Device device = new Device();
		Activity activity = device.launch(null);
		assertTrue(activity instanceof MainActivity);
		ActionBar bar = activity.getActionBar();
		assertEquals(5, bar.getTabCount());
		assertEquals("Home", bar.getTabAt(0).getText().toString());
		assertEquals("More", bar.getTabAt(4).getText().toString());
		boolean shown = false;
		for (View v : Device.views(activity.getWindow().getDecorView())) {
			shown |= v instanceof TextView && v.isShown() && "Latest Sermon".contentEquals(((TextView) v).getText());
		}
		assertTrue(shown);
	}
}
