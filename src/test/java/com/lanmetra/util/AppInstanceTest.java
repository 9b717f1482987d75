package com.lanmetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
	public void withoutLaunchTheDefaultAppIsCurrentAndPlain() {
		AppInstance current = AppInstance.getCurrent();
		assertEquals(AppInstance.DEFAULT_APP_KEY, current.getAppKey());
		assertFalse(current.isMultiApp());
		assertFalse(current.isTinted());
		assertSame(current, AppInstance.forAppKey(null));
	}

	@Test
	public void eachAppKeyKeepsItsOwnInstanceAndTint() {
		AppInstance first = AppInstance.forAppKey("H2JCJT");
		first.setTintColor("336699");
		AppInstance second = AppInstance.forAppKey("OTHER1");
		assertNotSame(first, second);
		assertSame(second, AppInstance.getCurrent());
		assertNull(second.getTintColor());
		assertEquals("OTHER1", AppConfig.getInstance().getAppKey());
		assertSame(first, AppInstance.forAppKey("H2JCJT"));
		assertEquals(0xFF336699, (int) AppInstance.getCurrent().getTintColor());
		assertNotSame(first.getTriggerManager(), second.getTriggerManager());
	}

	@Test
	public void badTintLeavesNoTint() {
		AppInstance app = AppInstance.getCurrent();
		app.setTintColor("#336699");
		app.setTintColor("not a colour");
		assertNull(app.getTintColor());
	}
}
