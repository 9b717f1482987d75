/*
 * Drawer callback for the locations screen that reacts only to the drawer settling fully open or
 * fully closed; slide and state changes keep SimpleDrawerListener's empty defaults.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.lanmetra.widgets.appMenu.AppMenu;

/**
 * Locks the app's slide-out menu while the locations drawer is open.
 */
class LocationsDrawerListener extends DrawerLayout.SimpleDrawerListener {
	final LocationsMapController controller;

	LocationsDrawerListener(LocationsMapController controller) {
		this.controller = controller;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		AppMenu.setDrawerLocked(controller.hostContext, true);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Closing passes false, so the menu is unlocked again whenever this drawer closes.
		AppMenu.setDrawerLocked(controller.hostContext, false);
	}
}
