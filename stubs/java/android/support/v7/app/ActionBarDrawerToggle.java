// Stand-in for the support library's ActionBarDrawerToggle: the home button opens and closes the left drawer.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int openDescription, closeDescription;
	private boolean indicatorEnabled = true;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		openDescription = openDrawerContentDescRes;
		closeDescription = closeDrawerContentDescRes;
	}

	/** Shows the home button, which delivers android.R.id.home for onOptionsItemSelected(MenuItem) to toggle the drawer; without the indicator it is the plain Up button. */
	public void syncState() {
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			bar.setHomeButtonEnabled(true);
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setHomeActionContentDescription(!indicatorEnabled ? 0 : drawerLayout.isDrawerOpen(Gravity.LEFT) ? closeDescription : openDescription);
		}
	}

	public void setDrawerIndicatorEnabled(boolean enable) {
		indicatorEnabled = enable;
		syncState();
	}

	/** True when the home item toggled the drawer. */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home || !indicatorEnabled)
			return false;
		if (drawerLayout.isDrawerOpen(Gravity.LEFT))
			drawerLayout.closeDrawer(Gravity.LEFT);
		else
			drawerLayout.openDrawer(Gravity.LEFT);
		return true;
	}

	/**
	 * Empty here; the support class moves its drawer indicator icon with the slide offset.
	 */
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	public void onDrawerOpened(View drawerView) {
		syncState();
	}

	public void onDrawerClosed(View drawerView) {
		syncState();
	}

	public void onDrawerStateChanged(int newState) {
	}
}
