package com.lanmetra.widgets;

import android.database.DataSetObserver;

/**
 * Class used internally within the PagerTabWidget to update the widget when
 * the data in the adapter changes.
 */
class PagerTabObserver extends DataSetObserver {
    final PagerTabWidget widget;

    PagerTabObserver(PagerTabWidget widget) {
        super();
        this.widget = widget;
    }

    @Override
    public void onChanged() {
        // Pass the notification to the widget.
        this.widget.refresh();
    }

    @Override
    public void onInvalidated() {
        // Pass the notification to the widget.
        this.widget.refresh();
    }

}
