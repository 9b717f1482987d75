/*
 * A horizontal LinearLayout holding one child view per adapter item. setAdapter moves the observer
 * from the old adapter to the new one and rebuilds at once. refresh clears all children and asks
 * the adapter for fresh views.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Horizontal strip of tabs, one view per adapter item, rebuilt whenever the adapter's data changes.
 */
public class PagerTabWidget extends LinearLayout {
    private Adapter adapter = null;
    private final PagerTabObserver observer = new PagerTabObserver(this);

    public PagerTabWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // Detaching from the old adapter stops its later changes from reaching this strip.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    /**
     * Rebuilds the tabs from the adapter.
     */
    void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Width 0 with weight 1 splits the width equally, so 3 tabs in 300px get 100px each. A
            // null convertView means a new view is built per tab.
            addView(adapter.getView(i, null, this), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
