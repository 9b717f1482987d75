package com.lanmetra.thechurchapp.handlers.reader;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.lanmetra.widgets.appMenu.AppMenu;

/**
 * Keeps drawerOpen and the app's slide-out menu lock in step with the reader drawer.
 */
class ReaderDrawerListener extends DrawerLayout.SimpleDrawerListener {
    final ReaderDrawerFragment fragment;

    ReaderDrawerListener(ReaderDrawerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
        public void onDrawerClosed(View drawerView)
        {
            // setupViews reads this flag to decide whether to reopen the drawer.
            fragment.drawerOpen = false;

            // unlock the slide-out menu
            AppMenu.setDrawerLocked(fragment.getActivity(),false);
        }

        @Override
        public void onDrawerOpened(View drawerView)
        {
            fragment.drawerOpen = true;
            
            // lock the slide-out menu so it can't be pulled out on top of the drawer menu
            AppMenu.setDrawerLocked(fragment.getActivity(), true);
        }
    }
