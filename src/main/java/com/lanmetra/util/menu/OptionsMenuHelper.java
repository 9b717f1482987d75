package com.lanmetra.util.menu;

import android.app.Activity;
import android.view.Menu;

/**
 * Options menu items every screen shares, such as the cast button. Without a cast receiver there is
 * no item to add and no receiver search to pause or resume.
 */
public class OptionsMenuHelper {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final OptionsMenuHelper instance = new OptionsMenuHelper();

	public static OptionsMenuHelper getInstance() {
		return instance;
	}

	/**
	 * Adds nothing; the menu is left as it was.
	 */
	public static void addItems(Menu menu, Activity activity) {}

	/**
	 * No receiver search runs, so there is nothing to pause or resume.
	 */
	public void pause() {}

	public void resume() {}
}
