package com.lanmetra.thechurchapp.handlers.reader;

import android.content.Context;
import android.content.Intent;

import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;
import com.lanmetra.thechurchapp.handlers.table.TableRow;

import java.util.HashSet;
import java.util.Set;

/**
 * A table feed of articles shown page by page in ReaderDrawerFragment. It keeps the selected page
 * and which articles have been read.
 */
public class ReaderHandler extends TableHandler
{
    /**
     * The index of the page shown. When a finished page matches no row's address,
     * ReaderItemContentAdapter credits the load to this row.
     */
    int selectedIndex = 0;
    /**
     * A set, so reading an article twice stores one key. It is kept only in memory, in this
     * object.
     */
    private final Set<String> readItems = new HashSet<String>();
    private HandlerFragment readerFragment = null;

    /**
     * An article is known by its content link, which stays the same when the feed is loaded again.
     */
    private static String getItemKey(TableRow row)
    {
        // Rows without a handler are keyed by their name, so two such rows with the same name
        // count as one.
        return (row.getHandler() != null) ? String.valueOf(row.getHandler().getFeedSource()) : row.getName();
    }

    void setItemRead(TableRow row)
    {
        readItems.add(getItemKey(row));
    }

    boolean isItemRead(TableRow row)
    {
        return readItems.contains(getItemKey(row));
    }

    @Override
    public HandlerFragment getFragment()
    {
        // Created once and reused, so every ReaderItemContentAdapter of this handler passes
        // gestures to the same fragment.
        if (readerFragment == null)
            readerFragment = new ReaderDrawerFragment(this);

        return readerFragment;
    }

    /**
     * Opened on its own, the reader runs in the activity that can hide its action bar.
     */
    @Override
    public Intent getIntent(Context context)
    {
        Intent intent = super.getIntent(context);
        // Only the target class is changed; the rest of the intent built by the superclass is
        // kept.
        intent.setClass(context, FullscreenFragmentActivity.class);
        return intent;
    }
}
