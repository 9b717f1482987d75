/*
 * Click handler that flips the right-hand drawer between open and closed, asking the DrawerLayout
 * for its state on every tap.
 */
package com.lanmetra.thechurchapp.handlers.location;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Opens or closes the right-hand list drawer.
 */
class DrawerMenuButtonClickListener implements View.OnClickListener {
	final LocationsMapController controller;
	final DrawerLayout drawer;

	DrawerMenuButtonClickListener(LocationsMapController controller, DrawerLayout drawer) {
		this.controller = controller;
		this.drawer = drawer;
	}

	@Override
	public void onClick(View v) {
		// Gravity.RIGHT is absolute, so in right-to-left layouts this still means the right edge.
		if (drawer.isDrawerOpen(Gravity.RIGHT)) {
			drawer.closeDrawer(Gravity.RIGHT);
		} else {
			drawer.openDrawer(Gravity.RIGHT);
		}
	}
}
