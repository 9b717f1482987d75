/*
 * Adds controls for full-screen display on top of FragmentHostActivity: action bar visibility, the
 * window fullscreen flags and the decor view's system UI flags. setSystemUiHidden switches between
 * fullscreen and forced non-fullscreen and toggles hiding the navigation bar. hideSystemUi and
 * showSystemUi set and clear the layout flags that let content extend behind the system bars.
 * showSystemUi also resets the action bar container's top margin. isFullscreenEnabled returns
 * false here.
 */
package com.lanmetra.thechurchapp;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class FullscreenFragmentActivity extends FragmentHostActivity
{
	public void setActionBarShown(boolean shown)
	{
		// All action bar methods do nothing, or report not shown, when there is no action bar.
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			if (shown)
				actionBar.show();
			else
				actionBar.hide();
		}
	}
	
	/**
	 * True sets FLAG_FULLSCREEN; false clears it and forces non-fullscreen.
	 */
	private void applyFullscreenFlags(boolean fullscreen)
	{
		// The two flags are swapped as a pair, so they are never set together.
		if (!fullscreen)
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	public void setSystemUiHidden(boolean hidden)
	{
		applyFullscreenFlags(hidden);
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            View rootView = getWindow().getDecorView();
            // Hidden sets HIDE_NAVIGATION and not hidden clears it. The call needs API 14.
            rootView.setSystemUiVisibility(hidden ? rootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : rootView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
	}
	
	public boolean isActionBarShown()
	{
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		return actionBar != null && actionBar.isShowing();
	}
	
	public void showSystemUi()
	{
		// These layout flags require API 16, so older devices are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			View rootView = getWindow().getDecorView();
			// Clears only the two layout flags; LAYOUT_STABLE, set by hideSystemUi, stays on.
			rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			View actionBarContainer = findViewById(R.id.action_bar_container);
			if (actionBarContainer != null)
			{
				// reset margin
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)actionBarContainer.getLayoutParams();
				if(lp != null)
				{
					lp.topMargin = 0;
					actionBarContainer.setLayoutParams(lp);
				}
			}
		}
	}
	
	public void hideSystemUi()
	{
		// lay the content out behind the system bars
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			View rootView = getWindow().getDecorView();
			// LAYOUT_STABLE keeps the content insets fixed while the bars are shown or hidden.
			rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}
	
	public boolean isFullscreenEnabled()
	{
		// A subclass can override this to report fullscreen support.
		return false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
