/*
 * Adds a ListView to HandlerFragment's content view and keeps an approximate scroll position
 * across pauses. onCreateView finds the list by android.R.id.list and sends its item clicks to
 * this fragment. onPause stores the first visible row as a fraction of the item count, and
 * restoreScrollPosition posts a ListScrollRestorer that turns that fraction back into a row.
 */
package com.lanmetra.thechurchapp.handlers.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanmetra.thechurchapp.R;

/**
 * HandlerFragment subclass with a ListView in the contentView
 */
public abstract class ListHandlerFragment extends HandlerFragment implements AdapterView.OnItemClickListener {
    protected ListView listView;
    /**
     * First visible position divided by item count, from 0 up to just below 1; it keeps its last
     * value when the list has no adapter or no items.
     */
    protected float scrollFraction = 0;

    public ListHandlerFragment() {
        super();
    }

    public ListHandlerFragment(NavigationHandler _handler) {
        super(_handler);
    }

    private void saveScrollFraction() {
        if (listView != null && listView.getAdapter() != null) {
            int items = listView.getAdapter().getCount();
            if (items > 0) {
                // Example: row 25 of 100 items gives 0.25, which restores to row 50 if the list
                // now holds 200 items.
                scrollFraction = (float) listView.getFirstVisiblePosition() / items;
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.table_plain;
    }

    public void setListAdapter(ListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public int getBackgroundColorResId() {
        return R.color.plain_background;
    }

    protected int mapPosition(int position) {
        return position;
    }

    public int getRowLayoutResId() {
        return R.layout.table_row_plain;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Posted to a Handler on the calling thread, so the selection is applied after the current
     * message has finished rather than during it.
     */
    protected void restoreScrollPosition() {
        new Handler().post(new ListScrollRestorer(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parentViewGroup, Bundle savedInstanceState) {
        View rootView = super.onCreateView(layoutInflater, parentViewGroup, savedInstanceState);

        // Must come after super.onCreateView, because rootLayout is only created there and
        // setBackgroundRes does nothing while it is null.
        setBackgroundRes(getBackgroundColorResId());

        // get the list view
        listView = (ListView) rootView.findViewById(android.R.id.list);
        // Null when the layout from getLayoutResId has no view with android.R.id.list.
        if (listView != null) {
            // setup the select listener using the OnItemClickListener interface method
            listView.setOnItemClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveScrollFraction();
    }
}
