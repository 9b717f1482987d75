/*
 * Keeps the reader's selection in step when the ViewPager lands on a new page. It marks the old
 * and new rows read, updates their list styling, and shows the controls again before starting the
 * auto-hide timer.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import android.support.v4.view.ViewPager;

import com.lanmetra.thechurchapp.handlers.table.TableRow;

class ReaderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ReaderDrawerFragment fragment;

    ReaderPageChangeListener(ReaderDrawerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position)
    {
        int lastPosition = fragment.readerHandler.selectedIndex;

        // update cur position and read/unread states
        fragment.refreshItemRead(lastPosition);
        TableRow row = fragment.readerHandler.tableRows.get(position);
        fragment.readerHandler.selectedIndex = position;
        fragment.readerHandler.setItemRead(row);

        // fire on row bound event
        fragment.onRowBound(fragment.readerHandler.selectedIndex, fragment.getRowView(position), row);

        // schedule hiding of controls
        fragment.showAndScheduleHide();
    }
}
