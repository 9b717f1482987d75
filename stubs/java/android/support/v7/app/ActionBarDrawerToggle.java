// Stand-in for the support library's ActionBarDrawerToggle: the home button opens and closes the left drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private boolean indicatorEnabled = true;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
	}

	/** Lets the home button deliver android.R.id.home, which a(MenuItem) turns into the drawer toggle. */
	public void syncState() {
		if (activity.getActionBar() != null)
			activity.getActionBar().setHomeButtonEnabled(true);
	}

	public void setDrawerIndicatorEnabled(boolean enable) {
		indicatorEnabled = enable;
	}

	/** onOptionsItemSelected: true when the home item toggled the drawer. */
	public boolean a(MenuItem item) {
		if (item == null || item.getItemId() != android.R.id.home || !indicatorEnabled)
			return false;
		if (drawerLayout.isDrawerOpen(Gravity.LEFT))
			drawerLayout.closeDrawer(Gravity.LEFT);
		else
			drawerLayout.openDrawer(Gravity.LEFT);
		return true;
	}

	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	public void onDrawerOpened(View drawerView) {
	}

	public void onDrawerClosed(View drawerView) {
	}

	public void onDrawerStateChanged(int newState) {
	}
}
