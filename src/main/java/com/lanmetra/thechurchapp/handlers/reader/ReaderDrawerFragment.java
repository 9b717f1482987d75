/*
 * Runs the reader screen: a ViewPager shows one item's content while a right-side drawer lists
 * every row. Taps in the list, page swipes in the pager and gestures in the web view all move
 * through readerHandler.selectedIndex and readerHandler.tableRows. These are the selection and
 * read state shared with ReaderPageChangeListener and the cell adapter. The action bar and the
 * drawer menu button are shown or hidden by gestures. ControlsHideHandler hides both again after a
 * delay.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.browser.BrowserContentHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.SharingData;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.TCAShareActionProvider;

import java.lang.ref.WeakReference;

public class ReaderDrawerFragment extends ReaderBaseFragment implements ReaderItemContentAdapter.OnContentLoadedListener,
        ReaderCellAdapter.OnRowBoundListener
{
    /**
     * Built at field initialisation with this fragment, so scheduled hide messages can reach it
     * without the handler holding it strongly.
     */
    private Handler hideHandler = new ControlsHideHandler(this);
	private DrawerLayout drawerLayout = null;
	/**
	 * Package-visible so ReaderDrawerListener can record the drawer's state; setupViews reopens
	 * the drawer when this is still true.
	 */
	boolean drawerOpen = false;
	private ReaderCellAdapter cellAdapter = null;
    /**
     * The same object as the NavigationHandler given to the base class, kept as a ReaderHandler
     * for direct access to rows and selection.
     */
    ReaderHandler readerHandler = null;
    /**
     * Null until an item's content loads; onCreateOptionsMenu hands the current value to the share
     * provider.
     */
    private SharingData sharingData = null;
	
	public ReaderDrawerFragment()
	{
		super();
	}
	
    /**
     * The cast needs navHandler to be a ReaderHandler; any other handler type throws
     * ClassCastException here.
     */
    public ReaderDrawerFragment(NavigationHandler navHandler)
    {
    	super(navHandler);
		readerHandler = (ReaderHandler)navHandler;
    }


    /**
     * Marks the row read and, if its cell is on screen, dims it. A negative position such as -1
     * (nothing selected) does nothing.
     */
    void refreshItemRead(int position)
    {
        if (position >= 0)
        {
            TableRow row = readerHandler.tableRows.get(position);

            readerHandler.setItemRead(row);

            // update the appropriate view
            View v = getRowView(position);
            if (v != null)
                applyReadStyle(v,readerHandler.isItemRead(row));
        }
    }
    
    /**
     * Clears the selected state, then sets alpha to 0.5 for a read row and 1.0 for an unread one.
     * This covers the name, date and alt subviews only.
     */
    private void applyReadStyle(View view,boolean read)
    {
    	if (view != null)
    	{
            view.setSelected(false);

            for (int id : new int[] {R.id.row_name,R.id.row_date,R.id.row_alt})
            {
                View v = view.findViewById(id);
                ViewUtils.setAlpha(v, read ? 0.5f : 1.0f);
            }
    	}
    }
    
    /**
     * Marks the cell selected and forces its container back to full opacity, undoing any dimming
     * from applyReadStyle.
     */
    private void highlightSelected(View view)
    {
    	if (view != null)
    	{
            view.setSelected(true);
            ViewUtils.setAlpha(view.findViewById(R.id.cell_container),1f);
    	}
    }
    
    private void fadeDrawerMenuButton(boolean fadeIn)
    {
    	ViewUtils.setVisible(findView(R.id.drawer_menu_button), fadeIn, getActivity());
    }
    
    /**
     * Returns the cell_frame_1 view of a row only while that row is on screen, otherwise null.
     * Callers must cope with null.
     */
    final View getRowView(int position)
    {
        ListView listView = getCellListView();
        if (listView != null &&
           listView.getFirstVisiblePosition() <= position &&
           position <= listView.getLastVisiblePosition() ) {
            // Children are only kept for visible rows, so the index is relative: first visible
            // position 4 and position 6 give child 2.
            int childIndex    = position - listView.getFirstVisiblePosition();
            View cellView        = listView.getChildAt(childIndex);

            if (cellView != null)
                return cellView.findViewById(R.id.cell_frame_1);
        }
        
        return null;
    }
    
    private TCAShareActionProvider.OnPreparedSubMenuListener createShareListener()
    {
    	return new ReaderShareListener(this); 
    }
    
    private ViewPager.SimpleOnPageChangeListener createPageChangeListener()
    {
        return new ReaderPageChangeListener(this);
    }
    
    /**
     * True only when the activity is a FullscreenFragmentActivity whose action bar is currently
     * shown.
     */
    private boolean isFullscreen()
    {
    	return getActivity() instanceof FullscreenFragmentActivity && ((FullscreenFragmentActivity)getActivity()).isActionBarShown();
    }
    
    @Override
    public int getLayoutId()
    {
    	return R.layout.table_drawer;
    }
    
    /**
     * Called by the cell adapter on each bind, and directly by onClick and
     * ReaderPageChangeListener. The selected row is highlighted and scrolled into view; every
     * other row gets its read or unread style.
     */
    @Override
    public void onRowBound(int position,View rowView,TableRow row)
    {
        if (position == readerHandler.selectedIndex)
        {
            highlightSelected(rowView);
            if (getCellListView() != null)
                getCellListView().smoothScrollToPosition(position);
        }
        else
            applyReadStyle(rowView,readerHandler.isItemRead(row));
    }

    /**
     * Assumes the row's handler is a BrowserContentHandler. A blank title becomes an empty string,
     * and the share menu is rebuilt so it picks up the new sharing data.
     */
    @Override
    public void onContentLoaded(TableRow row)
    {
        if (row.getHandler() != null)
        {
            BrowserContentHandler contentHandler = (BrowserContentHandler)row.getHandler();
            setTitle(ListUtils.hasText(contentHandler.title) ? contentHandler.title : "");
            sharingData = contentHandler.sharingData;
            refreshShareMenu();
        }

    }
    
    @Override
    public void onScrollDirection(boolean scrollingUp)
    {
        // full-screen the device if we're scrolling up the immersive view
        setFullscreen(!scrollingUp);

        scheduleAutoHide();
    }

    @Override
    public int getBackgroundColorId()
    {
    	return R.color.table_drawer_background;
    }

    /**
     * The flag goes straight to setActionBarShown, so false hides the action bar. Activities of
     * any other type are left alone.
     */
    public void setFullscreen(boolean show)
    {
        if (getActivity() instanceof FullscreenFragmentActivity)
            ((FullscreenFragmentActivity) getActivity()).setActionBarShown(show);
    }

    /**
     * Example: selectedIndex 5 of 20 rows gives a scrollProgress of 0.25. The pager is then set to
     * the selected item without animation, so it opens on that page.
     */
    @Override
    public void setupViews()
    {
    	// calculate the initial scroll position based on the selected item
        scrollProgress = ((float)readerHandler.selectedIndex) / readerHandler.tableRows.size();

    	// call base setup
    	super.setupViews();

        ReaderItemContentAdapter adapter = new ReaderItemContentAdapter(getActivity(), readerHandler);
        adapter.setContentListener(this);
        ViewPager viewPager = (ViewPager)findView(R.id.viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(readerHandler.selectedIndex, false);
        viewPager.setOnPageChangeListener(createPageChangeListener());

        View drawerMenuButton = findView(R.id.drawer_menu_button);
        if (drawerMenuButton != null)
            drawerMenuButton.setOnClickListener(this);
        
        if (rootView instanceof DrawerLayout)
        {
        	drawerLayout = (DrawerLayout)rootView;
        	
        	// lock the drawer closed; it is opened with the drawer menu button
        	drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        	
        	drawerLayout.setScrimColor(getResources().getColor(R.color.table_drawer_scrim));
        	drawerLayout.setDrawerShadow(R.drawable.shadow_drawermenu_left, Gravity.RIGHT);
        	drawerLayout.setDrawerListener(new ReaderDrawerListener(this));
        	drawerLayout.setFocusableInTouchMode(false);
        	
        	// Restores a drawer that was open before the views were rebuilt, since drawerOpen
        	// outlives the view.
        	if (drawerOpen)
            	drawerLayout.openDrawer(Gravity.RIGHT);
        }
        else
        	drawerLayout = null;

        // if we're in landscape mode, initially full-screen the device
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            setFullscreen(false);
    }
        
    /**
     * Returns true only when it closes an open right-hand drawer, so the caller handles back
     * presses in every other case.
     */
    @Override
    public boolean onBackPressed()
    {
    	boolean handled = false;
    	
    	if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT))
    	{
    		drawerLayout.closeDrawers();
    		handled = true;
    	}
    	
    	return handled;
    }
    
    /**
     * showing is the opposite of the current action bar state, so each tap flips the bar and moves
     * the drawer button with it.
     */
    @Override
    public void onSingleTap()
    {
        // toggle the full screen mode
        boolean showing = !isFullscreen();
        setFullscreen(showing);
        fadeDrawerMenuButton(showing);
        
    	// re-schedule auto-hide
    	scheduleAutoHide();
    }
    
    /**
     * Nothing is set up when tableRows is null. This fragment is both the cell click listener and
     * the row-bound listener, so taps reach onClick and binds reach onRowBound.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void setupCellAdapter()
    {
        if (readerHandler.tableRows != null)
        {
            cellAdapter = new ReaderCellAdapter(getActivity(), getCellListView(), this, getColumnCount(), readerHandler.tableRows);
            cellAdapter.setListener(this);
            setCellListAdapter(cellAdapter);
        }
    }
    
    /**
     * Row cells carry their TableRow as the view tag. Tapping the selected row again only closes
     * the drawer.
     */
    @Override
    public void onClick(View view)
    {
        if (isRowView(view))
        {
            TableRow row = (TableRow)view.getTag();
            // indexOf returns -1 for a row not in the list; refreshItemRead ignores such a
            // negative index later.
            int pos = readerHandler.tableRows.indexOf(row);

            if (pos != readerHandler.selectedIndex)
            {
                // refresh the previous row
                int oldIndex = readerHandler.selectedIndex;
                refreshItemRead(oldIndex);

                // selected new
                readerHandler.selectedIndex = pos;
                readerHandler.setItemRead(row);
                onRowBound(readerHandler.selectedIndex, view, row);

                // load up page
                if (cellAdapter != null)
                {
                    ViewPager viewPager = (ViewPager) findView(R.id.viewPager);
                    // Example: moving from index 2 to 5 (distance 3) jumps straight there, while 2
                    // to 3 animates.
                    if (viewPager != null)
                    {
                        // don't smooth scroll when jumping past more than one item
                        if (Math.abs(readerHandler.selectedIndex - oldIndex) > 1)
                            viewPager.setCurrentItem(pos, false);
                        else
                            viewPager.setCurrentItem(pos);
                    }

                    // move the scroll time back
                    scrollTime -= 1500;
                }
            }

            // close drawer menu
            if (drawerLayout != null)
                drawerLayout.closeDrawers();
        }
        else if (view.getId() == R.id.drawer_menu_button)
        {
            if (drawerLayout != null)
            {
                // halt auto-hide actions
                cancelAutoHide();
                setFullscreen(false);

                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        }
    }
    
    /**
     * The share listener cancels auto-hide once the share submenu is prepared. sharingData may
     * still be null here if no content has loaded.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu,inflater);

        // support sharing
        TCAShareActionProvider.setup(getActivity(), menu, sharingData, createShareListener());
    }
    
    @Override
    public void onScrollUp()
    {
    	// hide the controls
    	setFullscreen(false);
    	fadeDrawerMenuButton(false);
    }

    /**
     * Shows the drawer menu button and lets scheduleAutoHide hide it and the action bar again
     * after the delay.
     */
    @Override
    public void onFlingDown()
    {
        // show the drawer menu button and schedule auto-hide
        fadeDrawerMenuButton(true);
        scheduleAutoHide();
    }

    /**
     * Cancelling first means repeated calls restart the countdown instead of stacking messages.
     */
    public void scheduleAutoHide()
    {
        // remove any currently scheduled messages
        cancelAutoHide();

    	// schedule a hiding of controls in a few seconds
    	if (hideHandler != null)
    	{
			// Both messages use the same 3000 ms delay, so the action bar and the drawer button
			// hide together.
			final int DELAY = 3000;
			Message msg = hideHandler.obtainMessage(ControlsHideHandler.MSG_ACTION_BAR);
			hideHandler.sendMessageDelayed(msg, DELAY);
			msg = hideHandler.obtainMessage(ControlsHideHandler.MSG_DRAWER_MENU);
			hideHandler.sendMessageDelayed(msg, DELAY);
    	}
    }

    /**
     * Removes pending messages of both kinds, so neither hide runs until scheduleAutoHide is
     * called again.
     */
    public void cancelAutoHide()
    {
		// remove any currently scheduled messages
		hideHandler.removeMessages(ControlsHideHandler.MSG_ACTION_BAR);
		hideHandler.removeMessages(ControlsHideHandler.MSG_DRAWER_MENU);
    }
    
    public void showAndScheduleHide()
    {
        // hide the action bar, show the drawer menu button and schedule auto-hide
        setFullscreen(false);
        fadeDrawerMenuButton(true);

    	scheduleAutoHide();
    }
    
    /**
     * Handler that allows scheduled auto hiding of controls
     */
	private static class ControlsHideHandler extends Handler
	{
		/**
		 * If the fragment has been garbage collected, ref.get() returns null and the pending
		 * message is dropped.
		 */
		private final WeakReference<ReaderDrawerFragment> ref;
		
		static final int MSG_ACTION_BAR = 1;
		static final int MSG_DRAWER_MENU = 2;
		
		ControlsHideHandler(ReaderDrawerFragment fragment)
		{
			ref = new WeakReference<ReaderDrawerFragment>(fragment);
		}
		
		/**
		 * Message codes other than the two constants are ignored.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			ReaderDrawerFragment fragment = ref.get();
			if (fragment != null)
			{
				switch (msg.what)
				{
					case MSG_ACTION_BAR:
					{
						fragment.setFullscreen(false);
						break;
					}
					case MSG_DRAWER_MENU:
					{
						fragment.fadeDrawerMenuButton(false);
						break;
					}
				}
			}
		}
	};
}
