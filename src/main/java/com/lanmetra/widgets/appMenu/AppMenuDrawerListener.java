/*
 * Drives drawer events for AppMenu: each open or close rebuilds the action bar menu, a close runs
 * the row tapped while open, and an opening or a drag discards that pending tap.
 */
package com.lanmetra.widgets.appMenu;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class AppMenuDrawerListener extends ActionBarDrawerToggle
{
	final AppMenu menu;

	AppMenuDrawerListener(AppMenu appMenu, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes)
	{
		super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
		menu = appMenu;
	}

	public void onDrawerClosed(View view)
	{
		super.onDrawerClosed(view);
		menu.activity.invalidateOptionsMenu();

		// The row opens only after the close finishes, then pendingPosition is reset so the next
		// close doesn't repeat it.
		if(menu.pendingPosition != -1) {
			menu.openRow(menu.pendingPosition);
			menu.pendingPosition = -1;
		}
	}

	public void onDrawerOpened(View view)
	{
		super.onDrawerOpened(view);
		menu.activity.invalidateOptionsMenu();

		menu.pendingPosition = -1;
	}

	public void onDrawerStateChanged(int newState)
	{
		super.onDrawerStateChanged(newState);

		// Reset selection if they start to drag open
		if (newState == DrawerLayout.STATE_DRAGGING) {
			menu.pendingPosition = -1;
			menu.setSelectedIndex(menu.getCurrentIndex());
		}
	}
}
