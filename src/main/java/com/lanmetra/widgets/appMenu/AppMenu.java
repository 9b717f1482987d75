/*
 * Builds a left navigation drawer around an existing ActionBarActivity screen and turns row taps
 * into navigation. The constructor moves the window content into an inflated DrawerLayout, then
 * wires the toggle, sizes the panel, fills the list from AppMenuHandler rows and sets up the
 * badge. A tap only records pendingPosition and closes the drawer; AppMenuDrawerListener opens
 * that row after the close. A static history of row indexes, shared by every instance, decides the
 * highlighted row.
 */
package com.lanmetra.widgets.appMenu;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.util.cache.LocalCache;
import com.lanmetra.util.touch.TouchGestureListener;

import java.util.ArrayList;

public class AppMenu implements ListView.OnItemClickListener {
	/**
	 * Row indexes navigated to, newest last; being static it outlives each AppMenu, and its last
	 * entry is what getCurrentIndex reports.
	 */
	private static ArrayList<Integer> history = new ArrayList<Integer>();
	android.support.v7.app.ActionBarActivity activity = null;
	private ActionBarDrawerToggle drawerToggle = null;
	private ListView listView = null;
	private DrawerLayout drawerLayout = null;
	private AppMenuHandler handler = null;
	private AppMenuAdapter adapter = null;
	private float widthRatio = 0.84f; // 84% width of the screen up to the max size
	private int maxContentWidth = (int) TheChurchApp.getContext().getResources().getDimension(R.dimen.app_menu_max_content_width);
	/**
	 * Panel width is 84% of the screen capped by the dimension; e.g. a 1080 px screen gives 907 px
	 * unless the cap is smaller.
	 */
	private int contentWidth = Math.min((int) (widthRatio * DisplayUtils.getScreenWidth()), maxContentWidth);
	/**
	 * Row waiting to be opened once the drawer closes; -1 means none.
	 */
	int pendingPosition = -1;

	public AppMenu(Context context, AppMenuHandler handler) {
		this.activity = (android.support.v7.app.ActionBarActivity) context;
		this.handler = handler;
		// Order matters: wrapContent creates drawerLayout and puts it in the window, which the
		// toggle and list need and which lets findViewById reach the drawer views later.
		wrapContent();
		setupDrawerToggle();
		sizeContainer();
		setupList();
		setupBadge();
	}

	public static AppMenu create(Context context) {
		AppMenu appMenu = null;
		// Returns null for a null context or one that isn't an ActionBarActivity; handler data is
		// loaded before the constructor builds the list from its rows.
		if ((context != null) && (context instanceof android.support.v7.app.ActionBarActivity)) {
			AppMenuHandler handler = new AppMenuHandler();
			handler.loadData();
			appMenu = new AppMenu(context, handler);
		}
		return appMenu;
	}

	public static void setDrawerLocked(Context activity, boolean locked){
		if(activity instanceof android.support.v7.app.ActionBarActivity) {
			DrawerLayout drawerLayout = (DrawerLayout) ((android.support.v7.app.ActionBarActivity) activity).findViewById(R.id.main_drawer_layout);
			drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	public static void clearHistory() {
		// Replacing the shared history makes getCurrentIndex fall back to row 0; AppMenuHandler is
		// then refreshed.
		history = new ArrayList<Integer>();
		AppMenuHandler.refresh();
	}

	// ##### Initializers ##### //

	private void wrapContent() {
		// Create the drawer from the layout
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		drawerLayout = (DrawerLayout) inflater.inflate(getLayoutId(), null);
		drawerLayout.setDrawerShadow(R.drawable.shadow_drawermenu_right,
				Gravity.LEFT);

		// Get the content container
		FrameLayout contentContainer = (FrameLayout) drawerLayout
				.findViewById(getContentContainerId());

		// Arrange the views
		ViewGroup decorView = null;
		if (shouldUseDecorView()) {
			decorView = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			decorView = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		// The existing content root is detached and reparented into the drawer's content
		// container, and the drawer takes its place in the window.
		View rootView = decorView.getChildAt(0);
		decorView.removeView(rootView);
		contentContainer.addView(rootView);
		decorView.addView(drawerLayout);
	}

	private void sizeContainer() {
		RelativeLayout container = activity != null ? (RelativeLayout) activity.findViewById(R.id.app_menu_container) : null;
		if (container != null) {
			DrawerLayout.LayoutParams containerParams = (DrawerLayout.LayoutParams) container
					.getLayoutParams();
			containerParams.width = contentWidth;
			container.setLayoutParams(containerParams);

			// With the decor view the panel spans the system bar areas, so a pre-draw listener
			// later sets its margins from the visible frame.
			if (shouldUseDecorView()) {
				container.getViewTreeObserver().addOnPreDrawListener(
						new AppMenuPreDrawListener(this, container));
			}
		}
	}

	private void setupList() {
		// Find the list view
		listView = (ListView) drawerLayout.findViewById(getDrawerListId());
		if (listView == null)
			return;

		// Add header to the list
		View headerView = ViewUtils.inflate(R.layout.app_menu_header, null,
				activity);
		// The header is added as not selectable and shifts list positions by one per header, which
		// onItemClick subtracts.
		listView.addHeaderView(headerView, null, false);

		// Set the adapter
		adapter = new AppMenuAdapter(activity,
				getItemLayoutId(), handler.rows);
		listView.setAdapter(adapter);

		// Click listener
		listView.setOnItemClickListener(this);
	}

	private void setupBadge() {
		if (activity == null)
			return;

		// Resize the logo image to use some padding
		FrameLayout container = (FrameLayout) activity.findViewById(R.id.app_menu_badge_container);
		container.setOnTouchListener(createBadgeTouchListener());
		if (!ListUtils.isNotEmpty("http://vendor.example/app-badge")){
			container.setForeground(null);
			ViewUtils.setVisible(container.findViewById(R.id.badge_chevron), false);
		}

		int padding = activity.getResources().getDimensionPixelSize(R.dimen.app_menu_badge_padding);
		int chevronWidth = activity.getResources().getDimensionPixelSize(R.dimen.app_menu_badge_chevron_width);
		// Update contentWidth (which is then used for the center logo image)
		int contentWidth = (this.contentWidth - padding * 2 - chevronWidth);

		ImageView logoImage = (ImageView) container.findViewById(R.id.badge_logo);
		FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
		logoParams.width = contentWidth;
		logoImage.setLayoutParams(logoParams);
		logoImage.setImageBitmap(LocalCache.getCachedBitmap("badge_logo", contentWidth));
	}

	private TouchGestureListener createBadgeTouchListener(){
		TouchGestureListener touchListener = new AppBadgeTouchListener(this, activity);
		touchListener.longClickDuration = 5000; // Set long click time 5 seconds
		touchListener.doubleClickInterval = 0;
		return touchListener;
	}

	// ##### Layout ##### //

	protected int getLayoutId() {
		return R.layout.drawer_wrapper;
	}

	protected int getItemLayoutId() {
		return R.layout.app_menu_item;
	}

	protected int getContentContainerId() {
		return R.id.content_container;
	}

	protected int getDrawerListId() {
		return R.id.drawer_list;
	}

	protected boolean shouldUseDecorView() {
		return true;
	}

	/**
	 * Sets up the drawer toggle.
	 */
	protected void setupDrawerToggle() {
		// Without a support action bar no toggle is made, so drawerToggle stays null and
		// selectHandler returns right after updating the highlight.
		if (activity.getSupportActionBar() == null)
			return;

		// Set toggle listener
		drawerToggle = new AppMenuDrawerListener(this, activity, drawerLayout,
				R.string.app_menu_open, R.string.app_menu_close);

		// Listen for drawer events
		drawerLayout.setDrawerListener(drawerToggle);

		// Update the state of the toggle
		drawerToggle.syncState();
	}

	// ##### Actions ##### //

	public void setSelectedIndex(int row) {
		if (adapter != null) {
			adapter.selectedIndex = row;
			adapter.notifyDataSetChanged();
		}
	}

	public void removeFromHistory(NavigationHandler toRemove) {
		if (history.size() == 0) {
			return;
		}

		// Finds the first row whose handler equals toRemove and deletes only the most recent
		// history entry for it, e.g. [0, 3, 1, 3] with row 3 becomes [0, 3, 1].
		for (int rowIndex = 0; rowIndex < handler.rows.size(); rowIndex++) {
			TableRow row = handler.rows.get(rowIndex);
			if (row.getHandler() == null) {
				continue;
			}
			if (!row.getHandler().equals(toRemove)) {
				continue;
			}

			int index = history.size() - 1;
			while (index >= 0) {
				if (history.get(index) == rowIndex) {
					break;
				}
				index--;
			}
			if (index >= 0) {
				history.remove(index);
			}
			return;
		}
	}

	/**
	 * Only NavigationHandler rows navigate and enter history; any other handler does nothing here.
	 */
	public void openRow(int row) {
		ActionHandler handler = this.handler.rows.get(row)
				.getHandler();
		if (handler instanceof NavigationHandler) {
			NavigationHandler navigationHandler = (NavigationHandler) handler;
			navigationHandler.navigate(activity);

			// disable transitions
			activity.overridePendingTransition(0, 0);
			int currentIndex = history.size() - 1;
			// The size check comes first so get(-1) is never reached; a row already on top isn't
			// pushed twice, so [2] stays [2] when row 2 reopens.
			if (history.size() == 0 || history.get(currentIndex) != row) {
				history.add(row);
			}
		}
	}

	public void selectHandler(NavigationHandler handler) {
		int row;
		boolean found;

		// Still change the selected index so that the menu reflects the proper
		// position
		setSelectedIndex(getCurrentIndex());

		if ((drawerToggle == null) || (handler == null)) {
			return;
		}
		found = false;

		if (this.handler.rows != null) {
			for (row = 0; row < this.handler.rows.size(); row++) {
				TableRow tablerow = this.handler.rows.get(row);
				if (tablerow.getHandler() != null
						&& tablerow.getHandler().equals(handler)) {
					found = true;
					break;
				}
			}

			if (found) {
				// A matching row that isn't current is pushed and highlighted; e.g. history [0]
				// and a match at row 4 gives [0, 4].
				if (row != getCurrentIndex()) {
					history.add(row);
					setSelectedIndex(row);
				}
			}
		}
		// The drawer indicator shows only when the handler matches a menu row.
		drawerToggle.setDrawerIndicatorEnabled(found);
	}

	public int getCurrentIndex() {
		return history.size() > 0 ? history.get(history.size() - 1) : 0;
	}

	// ##### Getters ##### //

	public ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}

	// ##### ListView.OnItemClickListener ##### //

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(listView != null) {
			// Converts the list position to a row index; with one header, position 3 is row 2.
			pos -= listView.getHeaderViewsCount();
		}

        // Update selected index
        setSelectedIndex(pos);

        // Close the drawer
		if(drawerLayout != null) {
			// Navigation waits for the drawer to finish closing;
			// AppMenuDrawerListener.onDrawerClosed opens pendingPosition.
			pendingPosition = pos;
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
    }
}
