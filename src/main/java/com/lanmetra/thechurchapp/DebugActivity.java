/*
 * Shows debug information as a list of title and value rows. The pairs are gathered in order from
 * SystemInfo, FeedApiClient, TheChurchApp analytics params and LocalCache. Each pair is inflated
 * as a debug_item row and also appended to a text block. One DebugClickListener carrying that text
 * serves the copy and email buttons in both button grids. The home item finishes the activity.
 */
package com.lanmetra.thechurchapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.api.FeedApiClient;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.SystemInfo;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.util.cache.LocalCache;

import java.util.ArrayList;

/**
 * Activity for debug overlay information
 */
public class DebugActivity extends android.support.v7.app.ActionBarActivity
{
    private View.OnClickListener createCopyListener(String clip)
    {
        return new DebugClickListener(this, this, clip);
    }

    private void populateDebugInfo()
    {
        ViewGroup content = (ViewGroup)findViewById(R.id.debugContent);

        // Row order on screen follows the order of the four append calls below.
        ArrayList<Pair<String, String>> debugInfoPairs = new ArrayList<Pair<String, String>>();

        SystemInfo.appendDebugData(debugInfoPairs);
        FeedApiClient.appendDebugData(debugInfoPairs);
        TheChurchApp.addAnalyticsParams(debugInfoPairs);
        LocalCache.debugAppendCacheData(debugInfoPairs);

        // The clip text is a title line, then one "first,second" line per pair; for example ("OS",
        // "4.4") adds "OS,4.4\n".
        StringBuilder clip = new StringBuilder().append(getString(R.string.more_debug_title)).append('\n');
        for (Pair<String, String> pair : debugInfoPairs)
        {
            // A null parent means the row's root layout_ attributes are not applied, and addView
            // gives it default layout params.
            View itemView = getLayoutInflater().inflate(R.layout.debug_item, null);

            ViewUtils.setText(itemView, R.id.title, pair.first, false);
            ViewUtils.setText(itemView, R.id.subtitle, pair.second, false);

            content.addView(itemView);

            clip.append(pair.first).append(',').append(pair.second).append('\n');
        }

        View grid1 = findViewById(R.id.debugOverlay_buttonGrid1);
        View grid2 = findViewById(R.id.debugOverlay_buttonGrid2);

        // A single listener instance is shared by all four buttons, so every one of them receives
        // the same text.
        View.OnClickListener copyDebug = createCopyListener(clip.toString());

        //Copy and email share the same listener
        grid1.findViewById(R.id.debugCopy).setOnClickListener(copyDebug);
        grid1.findViewById(R.id.debugEmail).setOnClickListener(copyDebug);
        grid2.findViewById(R.id.debugCopy).setOnClickListener(copyDebug);
        grid2.findViewById(R.id.debugEmail).setOnClickListener(copyDebug);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!DisplayUtils.isOrientationUnlocked())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        setContentView(R.layout.debug);

        populateDebugInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;

        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                // Items other than home are left to the superclass.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
