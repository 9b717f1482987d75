package com.lanmetra.util.trigger;

import android.content.Context;
import android.util.Log;

import com.lanmetra.thechurchapp.handlers.common.ContentHandler;

/**
 * Once the showcase content has loaded, waits until the action bar is about to be drawn, so the
 * trigger's target view has its final position when the showcase is shown.
 */
class ShowcaseContentLoadedListener implements ContentHandler.ContentCallback, TriggerItem.PreparedCallback {
    final TriggerItem item;
    final Context context;

    ShowcaseContentLoadedListener(TriggerItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onContentLoaded(ContentHandler contentHandler) {
        // Measuring waits for the action bar's next pre-draw, when the target view has its final
        // position.
        item.setActionForOnPreparedTargetView(context, this);
    }

    @Override
    public void onPrepared() {
        // Only logs the showcase and its target rectangle.
        Log.d("TriggerItem", "Showcase " + item.showcaseId + " ready, target " + item.targetViewRect);
    }
}
