/*
 * Hosts one ErrorViews fragment and passes it the whole intent extras bundle as its arguments. It
 * also builds the app menu drawer. When the "showNowPlayingButton" extra is true or absent, it
 * adds a now-playing action to the options menu. On resume it selects no handler in the menu.
 */
package com.lanmetra.thechurchapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.lanmetra.thechurchapp.handlers.audio.NowPlayingManager;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.widgets.appMenu.AppMenu;

/**
 * Generic container Activity that hosts an ErrorViews fragment.
 */
public class ErrorActivity extends android.support.v7.app.ActionBarActivity
{
    private AppMenu appMenu = null;
    private ErrorViews contentFragment = null;
    /**
     * Taken from the intent in onCreate, and read when the options menu is prepared.
     */
    private boolean showNowPlayingButton = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!DisplayUtils.isOrientationUnlocked())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        setContentView(R.layout.fragment_host_activity);
        appMenu = AppMenu.create(this);
        Bundle extras = getIntent().getExtras();
        // Defaults to true when the extra is missing, so the now-playing button shows unless
        // turned off explicitly.
        showNowPlayingButton = extras.getBoolean("showNowPlayingButton", true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        contentFragment = new ErrorViews();
        contentFragment.setArguments(extras);
        // Tagged "FragmentContent", the same tag FragmentHostActivity uses to find its content
        // fragment.
        ft.add(R.id.fragment_container, contentFragment, "FragmentContent");
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        // The drawer toggle gets the item first; if it consumes it, the switch is skipped and
        // handled stays true.
        boolean menuSelected = appMenu != null && appMenu.getDrawerToggle() != null && appMenu.getDrawerToggle().onOptionsItemSelected(item);
        if (!menuSelected)
        {
            switch (item.getItemId())
            {
                case R.id.nowPlayingButton:
                    NowPlayingManager.getInstance().showNowPlaying(this);
                    break;
                case android.R.id.home:
                    finish();
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
            }
        }

        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // add now playing button
        if(showNowPlayingButton && menu.findItem(R.id.nowPlayingButton) == null)
        {
            // The findItem check above prevents a duplicate item, since onPrepareOptionsMenu runs
            // each time the menu is prepared.
            MenuItem item = menu.add(Menu.NONE, R.id.nowPlayingButton, Menu.NONE, R.string.nowplaying_button);
            item.setIcon(R.drawable.title_bar_now_playing);
            // SHOW_AS_ACTION_ALWAYS keeps the button in the action bar rather than the overflow.
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // This screen has no navigation handler, so null is passed for the menu selection.
        if(appMenu != null)
            appMenu.selectHandler(null);
    }
}
