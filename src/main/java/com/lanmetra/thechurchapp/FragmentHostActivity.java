/*
 * Hosts one content fragment in fragment_container under the tag "FragmentContent". That fragment
 * comes from one of two places. It may be a HandlerFragment handed over through TheChurchApp
 * shared data by startFragment. Otherwise it is a NavigationHandler's fragment, taken from the
 * instance retained across a configuration change or from the "keyHandlerParcel" intent extra. The
 * handler is retained through onRetainCustomNonConfigurationInstance. It drives the title
 * clickability, the menu selection and history, and the orientation on resume. finish may relaunch
 * the home screen and then the handler's back-navigation target.
 */
package com.lanmetra.thechurchapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.lanmetra.thechurchapp.api.ActionBarTitleListener;
import com.lanmetra.thechurchapp.api.TitleBarHost;
import com.lanmetra.thechurchapp.handlers.audio.NowPlayingManager;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ThemeUtils;
import com.lanmetra.util.cast.CastController;
import com.lanmetra.widgets.FadingTextView;
import com.lanmetra.widgets.appMenu.AppMenu;

/**
 * Generic container Activity that hosts Fragment-based content.
 *
 * Content fragments are swapped out dynamically using this host.
 */
public class FragmentHostActivity extends android.support.v7.app.ActionBarActivity implements ActionBarTitleListener, TitleBarHost
{
	/**
	 * Stays null when the content came through shared data; the menu, orientation and finish logic
	 * then skip handler-based steps.
	 */
	protected NavigationHandler navigationHandler = null;
	private AppMenu appMenu = null;

	public static void startFragment(HandlerFragment fragment, Context context)
	{
		startFragmentWithClass(fragment, context, FragmentHostActivity.class);
	}

	public static void startFragmentWithClass(HandlerFragment fragment, Context context, Class<?> activityClass)
	{
		// The fragment travels through TheChurchApp shared data, not the intent. onCreate of the
		// started activity takes it and sets the slot back to null.
		TheChurchApp.setSharedData(fragment);
		Intent intent = new Intent(context, activityClass);
		// Tells onCreate to look in shared data instead of for a handler.
		intent.putExtra("isFragmentProvided", true);
		context.startActivity(intent);
	}

	private boolean isSapExpired()
	{
		boolean expired = false;
		String timestampString = getIntent().getStringExtra("sapTimestamp");

		if (timestampString != null)
		{
			// expired once more than a second has passed since the timestamp
			long notificationTimestamp = new Long(timestampString);
			long currentTimestamp = System.currentTimeMillis();
			long difference = currentTimestamp - notificationTimestamp;
			// For example, a timestamp of 10000 gives expired at 11500 (difference 1500) but not
			// at 11000 (difference exactly 1000).
			expired = difference > 1000;
		}

		// False when the extra is absent.
		return expired;
	}

	protected void showFragment(HandlerFragment fragment)
	{
		if (fragment != null)
		{
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment existing = fm.findFragmentByTag("FragmentContent");
			
			// Fragment equality is identity, so this branch only re-attaches the same instance
			// already hosted; a different fragment replaces or is added.
			if (fragment.equals(existing))
			{
				ft.attach(existing);
			}
			else
			{
				if (existing != null)
					ft.replace(R.id.fragment_container, fragment, "FragmentContent");
				else
					ft.add(R.id.fragment_container, fragment, "FragmentContent");
			}
			// commit schedules the transaction rather than running it immediately.
			ft.commit();
		}
	}

	@Override
	public void setTitleText(String text)
	{
		// Both title interfaces update the same custom action bar title view.
		setActionBarTitle(text);
	}

	@Override
	public void setActionBarTitle(String title)
	{
		FadingTextView v = (FadingTextView)findViewById(R.id.actionbar_title);
		if (v != null)
		{
			v.setText(title);
		}
	}
	
	public void addFragment(HandlerFragment fragment)
	{
		// Add this fragment inside the frame, on the back stack when allowed.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// The fragment gets the transaction before the add, so anything it sets up applies to this
		// add and to the back-stack check.
		fragment.onSetupTransaction(ft);
		
		// Unlike showFragment, this adds an untagged fragment on top without removing the current
		// content.
		ft.add(R.id.fragment_container, fragment);
		// isAddToBackStackAllowed is false once disallowAddToBackStack has been called on the
		// transaction.
		if (ft.isAddToBackStackAllowed())
			ft.addToBackStack(null);
		
		ft.commit();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
    {
        // The cast controller sees each key event first with the current volume step; the normal
        // dispatch runs only if it returns false.
        return CastController.getInstance().handleKeyEvent(event, CastController.getVolumeStep()) || super.dispatchKeyEvent(event);
    }
	
	protected void setupWindowBackground()
	{
		// Here usesDefaultBackground always returns true; a subclass that overrides it to false
		// gets a null window background.
		if (usesDefaultBackground())
			ThemeUtils.applyWindowBackground(this);
		else
			getWindow().setBackgroundDrawable(null);
	}
	
	protected boolean usesDefaultBackground()
	{
		return true;
	}
	
	@Override
	public void finish()
	{
		super.finish();
		
		// With a back-navigation target, finishing starts home first and then the target, so the
		// target ends up above home.
		if (navigationHandler != null && navigationHandler.backNavigation != null)
		{
			NavigationHandler lastHandler = navigationHandler.backNavigation.getLastNavigationHandler();
			if (lastHandler != null)
			{
				NavigationHandler.navigate("home", null, this);
	
				//go to the correct screen
				lastHandler.navigate(this);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_host_activity);
		appMenu = AppMenu.create(this);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			// The window background is set only when an action bar exists.
			setupWindowBackground();
		}
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		HandlerFragment fragment = null;
		Intent startIntent = getIntent();

		boolean fragmentProvided = startIntent.getBooleanExtra("isFragmentProvided", false);

		// Both the flag and non-null shared data are required; otherwise creation falls through to
		// the handler path.
		if(fragmentProvided && TheChurchApp.getSharedData() != null)
		{
			fragment = (HandlerFragment) TheChurchApp.getSharedData();
			TheChurchApp.setSharedData(null);
		}
		else
		{
			// Non-null only when recreated after a configuration change.
			navigationHandler = (NavigationHandler)getLastCustomNonConfigurationInstance();
			if (navigationHandler == null)
			{
				// The expiry check runs only when no handler was retained, so recreation after
				// rotation never restarts the app.
				boolean expired = isSapExpired();
				
				if (expired)
				{
					//the intent is too old, so restart the app instead
					TheChurchApp.restartApp(this);
					return;
				}
			}

			if(navigationHandler == null)
				navigationHandler = (NavigationHandler)startIntent.getParcelableExtra("keyHandlerParcel");
			
			if (navigationHandler != null)
			{
				fragment = navigationHandler.getFragment();
				// loadData runs on every creation, including recreation with a retained handler.
				navigationHandler.loadData();

				FadingTextView v = (FadingTextView)findViewById(R.id.actionbar_title);
				if (v != null)
					v.setClickable(navigationHandler.supportsActionItem(R.id.actionbar_title));
			}
		}

		// Does nothing when fragment is null.
		showFragment(fragment);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Shared data is cleared only when truly finishing, not when destroyed for a configuration
		// change.
		if(isFinishing())
			TheChurchApp.clearSharedData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	// Back is always consumed here; the activity finishes only when the hosted fragment
	    	// exists and reports isCacheable false.
	    	HandlerFragment fragment = (HandlerFragment) getSupportFragmentManager().findFragmentByTag("FragmentContent");
	   
			if(fragment != null && !fragment.isCacheable())
				finish();

	        return true;
	    }

		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		boolean menuSelected = appMenu != null && appMenu.getDrawerToggle() != null && appMenu.getDrawerToggle().onOptionsItemSelected(item);
		if (!menuSelected)
		{
			switch (item.getItemId())
			{
				case R.id.nowPlayingButton:
					NowPlayingManager.getInstance().showNowPlaying(this);
					break;
				case android.R.id.home:
				{
					finish();
				}
				break;
				default:
					handled = super.onOptionsItemSelected(item);
			}
		}
		
		return handled;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Only when finishing is the handler removed from the menu history; navigationHandler may
		// be null here.
		if (isFinishing() && appMenu != null)
		{
			appMenu.removeFromHistory(navigationHandler);
		}

		TheChurchApp.onAppPaused();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		AppUtils.prepareOptionsMenu(menu, this);
		return true;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		//check the session on return
		TheChurchApp.checkSessionTimeout(this);

		// Highlights the current handler in the menu.
		if(appMenu != null)
			appMenu.selectHandler(navigationHandler);
		
		if(!DisplayUtils.isOrientationUnlocked())
		{
			// When the orientation is locked, it follows the handler's fragment or falls back to
			// sensor portrait; with no handler or fragment it is left unchanged.
			if(DisplayUtils.usesFragmentOrientation())
			{
				// The fragment's screen orientation is used as the requested orientation value.
				HandlerFragment fragment = (navigationHandler != null) ? navigationHandler.getFragment() : null;
				if(fragment != null)
					setRequestedOrientation(fragment.getScreenOrientation());
			}
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		// Returned to onCreate through getLastCustomNonConfigurationInstance after a configuration
		// change.
		return navigationHandler;
	}
}
