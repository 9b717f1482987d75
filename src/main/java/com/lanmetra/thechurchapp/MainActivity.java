package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanmetra.thechurchapp.api.AppKeyResolveListener;
import com.lanmetra.thechurchapp.api.AppStructureListener;
import com.lanmetra.thechurchapp.api.FeedApiClient;
import com.lanmetra.thechurchapp.api.FeedLoadListener;
import com.lanmetra.thechurchapp.api.TitleBarHost;
import com.lanmetra.thechurchapp.handlers.audio.NowPlayingManager;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerTypeAdapter;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ActivityHelper;
import com.lanmetra.util.AppInstance;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.TextFormatter;
import com.lanmetra.util.cast.CastController;
import com.lanmetra.util.trigger.TriggerKey;
import com.lanmetra.widgets.FadingTextView;
import com.lanmetra.widgets.appMenu.AppMenu;

import java.util.Date;
import java.util.List;

/**
 * Hosts the tabbed sub-app: shows the splash layout, resolves the app key, loads the structure,
 * then swaps in a ViewPager with one tab per navigation item (at most 5).
 */
public class MainActivity extends android.support.v7.app.ActionBarActivity implements FeedLoadListener, AppKeyResolveListener, AppStructureListener, TitleBarHost {
	
	private long createdAt = 0;
	private AppMenu appMenu = null;
	private int savedPosition = 0;
	

	TabPagerAdapter pagerAdapter = null;
	private ApplicationStructure structure = null;
	
	private View.OnClickListener titleClickListener = null;

	/**
	 * Launch the application. Because several menus are possible
	 * the correct menu activity must be determined and a new activity
	 * launched as specified.
	 * @param appKey The app key to launch.
	 * @param startContext The activity to start from.
	 * @param launchFlags The activity launch flags.
	 */
	public static void launchApp(final String appKey, Context startContext, int launchFlags) {
		// History is cleared before any new main activity starts, so the drawer menu does not
		// carry entries over from a previous app.
		AppMenu.clearHistory();
		AppInstance appInstance = AppInstance.forAppKey(appKey);
		boolean isMultiApp = appInstance.isMultiApp();
		// Multi-app keys go to SubAppMainActivity; everything else reuses this class.
		Class<?> mainClass = (isMultiApp) ? SubAppMainActivity.class : MainActivity.class;
		Intent mainIntent = new Intent(startContext, mainClass);
		mainIntent.addFlags(launchFlags);
		mainIntent.putExtra("appKey", appKey);
		startContext.startActivity(mainIntent);
		((Activity) startContext).overridePendingTransition(0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("MainActivity", "starting onCreate()");

		super.onCreate(savedInstanceState);
		// Start of the splash timer; applyTintAndInitialize compares against this to keep the
		// splash up for at least 2000 ms.
		createdAt = new Date().getTime();

		overridePendingTransition(0, 0);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		// On recreation the splash layout is skipped, since the retained structure (if any)
		// replaces the content straight away.
		if (savedInstanceState == null) {
			setContentView(R.layout.splash);
		}
		setupActionBarTitle();
		// if we have a valid structure retained across a configuration change
		// then go straight to initializing the content and loading the ActionHandlers
		structure = (ApplicationStructure) getLastCustomNonConfigurationInstance();
		// A retained structure without content falls through to a full reload, the same as a cold
		// start.
		if (structure != null && structure.hasContent()) {
			initializeContent();
		} else {
			// need to load app structure
			if (!DisplayUtils.isTablet()) {
				// Phones are locked to portrait while loading; tablets keep free rotation.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			android.support.v7.app.ActionBar actionbar = getSupportActionBar();
			if (actionbar != null) {
				actionbar.hide();
			}
			// Everything after this is asynchronous: the resolve callbacks eventually drive
			// FeedLoaded or an error path.
			resolveAppKey();

			Log.i("MainActivity", "finishing onCreate()");
		}
	}
	/**
	 * App key needs to be resolved before we do anything else
	 */
	private void resolveAppKey() {
		Handler handler = new Handler();
		// Runs two seconds after start, matching the minimum splash time.
		handler.postDelayed(new DelayedLoadingTask(this), 2000);
		// ask the feed API client to resolve the app key
		String appKey = getIntent().getStringExtra("appKey");
		// A missing "appKey" extra passes null through to the resolver.
		FeedApiClient.getInstance().resolveAppKey(appKey, this);
	}

	private void setupActionBarTitle() {
		FadingTextView title = (FadingTextView) findViewById(R.id.actionbar_title);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		// The built-in title is cleared; the FadingTextView in the layout shows the title instead.
		actionBar.setTitle(null);
		if (title != null) {
			title.setText("Sample Church");
			title.setClickable(false);
		}
		// The listener is created here but only attached when setTitleClickable(true) is called.
		titleClickListener = new TitleClickListener(this, this);
	}



	/**
	 * Initialize the content...
	 */
	final void initializeContent() {
		Log.i("MainActivity", "initializeContent()");
                             
		if (!DisplayUtils.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	
		ActivityHelper.setup(this);
	
		ViewPager viewPager = new ViewPager(this);
		pagerAdapter = new TabPagerAdapter(this, viewPager);
		viewPager.setId(R.id.viewPager);
		// Keeps up to 4 pages on each side alive, so with the 5-tab cap every tab stays created
		// once visited.
		viewPager.setOffscreenPageLimit(4);
		setContentView(viewPager);
		// Adding tabs here also fires tab callbacks, so the adapter must already be attached to
		// the pager above.
		pagerAdapter.setNavigationItems(structure.navigationItems);
		// setup the navigation drawer if one...
		appMenu = AppMenu.create(this);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// without a drawer there is no home button
			if (appMenu == null || appMenu.getDrawerToggle() == null) {
				actionBar.setDisplayHomeAsUpEnabled(false);
			} else {
				AppInstance.getCurrent().getTriggerManager().registerTrigger(TriggerKey.SIDEMENU, R.id.app_menu_button);
			}
			
			// tab navigation mode
			actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);
			
			// If the bar is hidden it is shown; if already showing, the tab is reselected after
			// 100 ms so the tabs exist before savedPosition is applied.
			if (actionBar.isShowing() == false) {
				// ensure the tabs are visible
				actionBar.show();
			} else {
				// restore the selected tab once the tabs are configured
				viewPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						actionBar.setSelectedNavigationItem(savedPosition);
					}
				}, 100);
			}
			
		}
		// register as the current activity
		TheChurchApp.setCurrentActivity(this);
		AppInstance.getCurrent().getTriggerManager().attachActivity(this);

		// Do we need to launch a pending handler?
		selectNavigationHandler(TheChurchApp.pendingHandler);
		TheChurchApp.pendingHandler = null;
	}

	/**
	 * Report that debug mode is on
	 */
	private void logDebugMode() {
		AppUtils.showMessage("Debug mode is ON");
	}

	@Override
	public void FeedLoaded(String json) {
		boolean success = true;
		Exception feedLoadE = null;
		try {
			if (ListUtils.isXml(json)) {
				structure = new ApplicationStructure();
				StructureParser mobileParser = (StructureParser) structure.getParser();
				if (mobileParser != null) {
					mobileParser.parse(json, structure);
				}
			} else {
				// only fields with an @Expose annotation are read
				Gson gson = new GsonBuilder()
						.excludeFieldsWithoutExposeAnnotation()
						.registerTypeAdapterFactory(HandlerTypeAdapter.FACTORY).create();
				
				structure = gson.fromJson(json, ApplicationStructure.class);
				// an empty body or a JSON null gives no structure
				success = (structure != null);
			}
		} catch (Exception e) {
			success = false;
			feedLoadE = e;
		}
		// did we succeed?
		if (success == false) {
			if (feedLoadE == null) {
				feedLoadE = new Exception("Structure failed to load");
			}
			// if parsing failed for some reason
			structure = null;
			FeedLoadError(feedLoadE);
		} else {
			// structure is valid. Only continue here if the app is not tinted
			if (AppInstance.getCurrent().isTinted() == false) {
				// continue initialization
				applyTintAndInitialize();
			}
		}
	}

	@Override
	public void FeedLoadError(Exception e) {
		Log.e("MainActivity", "Structure Load Error: " + e.toString());
		if (!isFinishing()) {
			AppUtils.showErrorScreen(this);
			finish();
		}
	}

	@Override
	public void onAppKeyResolveError(Exception e) {
		Log.e("MainActivity", "App Key Resolver Error: " + e.toString());
		if (!isFinishing()) {
			AppUtils.showErrorScreen(this);
			finish();
		}
	}

	@Override
	public void setTitleText(String text) {
		setActionBarTitle(text);
	}

	@Override
	public void setActionBarTitle(String title) {
		FadingTextView text = (FadingTextView) findViewById(R.id.actionbar_title);
		if (text != null) {
			text.setText(title);
		}
	}

	@Override
	public void onStructureReady(boolean success) {
		if (structure != null) {
			applyTintAndInitialize();
		}
	}

	/**
	 * This is called to request the resolution of a setup key.
	 */
	@Override
	public void requestSetupKey(final String setupKeyUri) {
		FeedApiClient.getInstance().resolveKey(setupKeyUri, "setup", this);
	}


	/**
	 * Adds or removes the click listener from the action bar title.
	 */
	public void setTitleClickable(boolean clickable) {
		FadingTextView text = (FadingTextView) findViewById(R.id.actionbar_title);
		if (text != null) {
			text.setClickable(clickable);
			text.setOnClickListener(clickable ? titleClickListener : null);
		}
	}
	
	/**
	 * See if the supported keys can be handled here...
	 * else go ahead and pass it up the chain.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Cast volume handling gets the key first; unhandled keys go through normal dispatch.
		return 	(CastController.getInstance().handleKeyEvent(event, CastController.getVolumeStep())) 
					? true 
					: super.dispatchKeyEvent(event);
	}

	/**
	 * Applies the tint to the app and then initializes the content
	 * for the app. If the splashscreen display time is not yet
	 * reached, this method is called again once it is.
	 */
	public void applyTintAndInitialize() {
		if (structure.header != null) {
			AppInstance.getCurrent().setTintColor(structure.header.tintColorHex);
		}
		// determine how long remaining to display splash screen
		long splashDisplayedTime = new Date().getTime() - createdAt;
		// always display the splashscreen for 2 seconds
		if (splashDisplayedTime > 2000) {
			// the user may have left the splash in the meantime
			if (!isFinishing()) {
				initializeContent();
			}
		} else {
			// setup a handler to call us back
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					applyTintAndInitialize();
				}
			}, 2000 - splashDisplayedTime);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			android.support.v7.app.ActionBar actionBar = getSupportActionBar();
			if (actionBar != null && pagerAdapter != null) {
				// The selected tab index chooses the fragment that may consume back before the
				// activity does.
				int position = actionBar.getSelectedNavigationIndex();
				Fragment fragment = pagerAdapter.getItem(position);
				// let the selected fragment consume the back key first
				if (fragment != null && fragment instanceof HandlerFragment
						&& ((HandlerFragment) fragment).handleBackPressed()) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onStart() {
		super.onStart();
		// are we here first time?
		if (TheChurchApp.isFirstLaunch()) {
			logDebugMode();
			TheChurchApp.markLaunched();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// if we are finishing then remove ourselves
		if (isFinishing() && appMenu != null) {
			// Only a finishing activity leaves the menu history; a configuration change keeps its
			// entry.
			appMenu.removeFromHistory(structure);
		}
		TheChurchApp.onAppPaused();
	}

	@Override
	public void onResume() {
		super.onResume();
		TheChurchApp.checkSessionTimeout(this);
		if (appMenu != null) {
			appMenu.selectHandler(structure);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isFinishing()) {
			// Process-wide app state is torn down only on a real finish, not on rotation.
			AppInstance.reset();
			TheChurchApp.clearSharedData();
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// The structure is handed to the next instance and picked up in onCreate to skip
		// reloading.
		return structure;
	}

	/*
	 * Menu Implementation
	 */

	/**
	 * Here you can prepare the menu with stuff that may have changed since the activity was destroyed
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		AppUtils.prepareOptionsMenu(menu, this);
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The drawer toggle sees the item first; the switch runs only when there is no toggle or
		// it declines the item.
		if (appMenu == null || appMenu.getDrawerToggle() == null || appMenu.getDrawerToggle().onOptionsItemSelected(item) == false) {
			switch (item.getItemId()) {
			  case R.id.nowPlayingButton: NowPlayingManager.getInstance().showNowPlaying(this); break;
			  default: handled = super.onOptionsItemSelected(item); break;
			}
		}
		return handled;
	}



	/**
	 * select the given handler. If it is not one of the tabs,
	 * it is navigated to directly.
	 * 
	 * @param handler
	 *            The handler to select
	 */
	public void selectNavigationHandler(ActionHandler handler) {
		// Non-navigation handlers and null are ignored.
		if (handler == null || handler instanceof NavigationHandler == false) {
			return;
		}
		NavigationHandler navHandler = (NavigationHandler) handler;
		int index = -1;
		List<DetailItem> navigationItems = structure.navigationItems;
		// A handler equal to a tab's handler selects that tab; otherwise it is opened on its own
		// with a timestamp extra.
		for (int i = 0; i < navigationItems.size(); i++) {
			if (navHandler.equals(navigationItems.get(i).getNavigationHandler())) {
				index = i;
				break;
			}
		}

		if (index >= 0) {
			android.support.v7.app.ActionBar bar = getSupportActionBar();
			if (bar != null) {
				bar.setSelectedNavigationItem(index);
			}
		} else {
			Long sapTimestamp = System.currentTimeMillis();

			navHandler.setExtra("sapTimestamp", sapTimestamp.toString());
			NavigationHandler.navigateOrShowError(navHandler, this, R.string.error_content_is_unavailable, 0);
		}
	}

	/**
	 * A pager adapter to manage an implementation of the
	 * NavigationContainer/NavigationItem structure that represents the sub-app.
	 */
	public static class TabPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, android.support.v7.app.ActionBar.TabListener {
		private List<DetailItem> navigationItems;
		private final android.support.v7.app.ActionBar actionBar;
		private final MainActivity mainActivity;
		private final ViewPager pager;

		/**
		 * Create a pager adapter for the specified activity and pager instance
		 * 
		 * @param activity
		 *            The activity to use
		 * @param pager
		 *            The pager to use
		 */
		public TabPagerAdapter(MainActivity activity, ViewPager pager) {
			super(activity.getSupportFragmentManager());
			this.actionBar = activity.getSupportActionBar();
			this.mainActivity = activity;
			this.pager = pager;
			this.pager.setAdapter(this);
			this.pager.setOnPageChangeListener(this);
		}

		/**
		 * Dispatch loadData() to a NavigationHandler given the corresponding navigation item index position.
		 * 
		 * @param itemAt
		 *            The navigation item index position of the corresponding NavigationHandler
		 */
		private void loadHandlerData(int itemAt) {
			DetailItem item = navigationItems.get(itemAt);
			NavigationHandler navHandler = item.getNavigationHandler();
			if (navHandler != null) {
				navHandler.loadData();
			}
		}

		/**
		 * Get the navigation item associated with the currently selected tab
		 * 
		 * @return The navigation item associated with the currently selected tab
		 */
		public DetailItem getCurrentNavigationItem() {
			int index = pager.getCurrentItem();
			// A non-negative index beyond the list size would throw.
			return (index >= 0) ? navigationItems.get(index) : null;
		}

		/*
		 * Tab Events
		 */

		/**
		 * Show the corresponding view in the view pager when a tab is selected
		 */
		@Override
		public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
			if (navigationItems != null) {
				int pos = tab.getPosition();
				Log.d("MainActivity", "onTabSelected(" + pos + ")");
				pager.setCurrentItem(pos);
				loadHandlerData(pos);

				mainActivity.setActionBarTitle("Sample Church");
				Fragment fragment = getItem(pos);
				if (fragment != null && fragment instanceof HandlerFragment) {
					((HandlerFragment) fragment).onVisibilityChanged(true);
				}
				NavigationHandler h = navigationItems.get(pos).getNavigationHandler();
				if (h != null) {
					mainActivity.setTitleClickable(h.supportsActionItem(R.id.actionbar_title));
				}
			}
		}

		/*
		 * Custom Public Methods
		 */
		/**
		 * Set the navigation items to be used for this pager adapter
		 * 
		 * @param items
		 *            The navigation items
		 */
		public void setNavigationItems(List<DetailItem> items) {
			navigationItems = items;
			if (navigationItems != null) {
				int count = 0;
				for (DetailItem item : navigationItems) {
					// Matches the 5-item cap in getCount so every tab has a page.
					if (count >= 5) {
						break;
					}
					android.support.v7.app.ActionBar.Tab tab = actionBar.newTab().setText(TextFormatter.format(item.getName())).setTabListener(this);
					actionBar.addTab(tab);
					count++;
				}
			}
			// Called even with null items so the pager drops to zero pages.
			notifyDataSetChanged();
		}

		@Override
		public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
			Fragment fragment = getItem(tab.getPosition());
			if (fragment != null && fragment instanceof HandlerFragment) {
				((HandlerFragment) fragment).onVisibilityChanged(false);
			}
		}

		@Override
		public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
			// do nothing
		}

		/*
		 * Pager Events
		 */

		/**
		 * Select the tab matching the page selected in the pager.
		 */
		@Override
		public void onPageSelected(int position) {
			if (navigationItems != null) {
				Log.d("MainActivity", "onPageSelected(" + position + ")");
				// Selecting the tab here may call back into onTabSelected(), which sets the same page again.
				actionBar.setSelectedNavigationItem(position);
				loadHandlerData(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// do nothing
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// do nothing
		}

		@Override
		public int getCount() {
			return (navigationItems != null) ? Math.min(navigationItems.size(), 5) : 0;
		}

		/**
		 * Create the view for the given position
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (navigationItems != null) {
				Log.d("MainActivity", "getItem(" + position + ")");
				// Dynamically create view for the given position
				NavigationHandler handler = navigationItems.get(position).getNavigationHandler();
				// Items without a handler get an empty placeholder page.
				fragment = (handler != null) ? handler.getFragment() : new PlaceholderFragment();
			}
			return fragment;
		}

		/**
		 * Replaces the NavigationHandler with a fresh copy when its view is destroyed
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (navigationItems != null) {
				DetailItem item = navigationItems.get(position);
				NavigationHandler newInstance = item.getNavigationHandler().copy();
				item.setNavigationHandler(newInstance);
				super.destroyItem(container, position, object);
			}
		}
	}
}
