/*
 * Checks how AppInstance picks and caches instances by app key and how it handles tint colours.
 * reset() runs before every test so that cached instances cannot carry over between tests.
 */
package com.lanmetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInstanceTest {

	@Before
	public void forgetInstances() {
		AppInstance.reset();
	}

	@Test
	public void withoutLaunchTheDefaultAppIsCurrent() {
		AppInstance current = AppInstance.getCurrent();
		assertEquals(AppInstance.DEFAULT_APP_KEY, current.getAppKey());
		assertSame(current, AppInstance.forAppKey(null));
	}

	@Test
	public void eachAppKeyKeepsItsOwnInstance() {
		// Asking for a key makes that instance current, and AppConfig then reports its key; asking
		// again for an earlier key returns the cached instance.
		AppInstance first = AppInstance.forAppKey("H2JCJT");
		AppInstance second = AppInstance.forAppKey("OTHER1");
		assertNotSame(first, second);
		assertSame(second, AppInstance.getCurrent());
		assertEquals("OTHER1", AppConfig.getInstance().getAppKey());
		assertSame(first, AppInstance.forAppKey("H2JCJT"));
	}

	@Test
	public void badTintLeavesNoTint() {
		AppInstance app = AppInstance.getCurrent();
		app.setTintColor("#336699");
		// An unparseable tint replaces a good one with null instead of keeping the old colour.
		app.setTintColor("not a colour");
		assertNull(app.getTintColor());
	}
}
