package com.lanmetra.util.trigger;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs once, when the action bar is about to be drawn: measures the trigger's target view, then
 * runs the prepared callback.
 */
class TargetViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TriggerItem item;
    final Context context;
    final View actionBar;
    final TriggerItem.PreparedCallback callback;

    TargetViewPreDrawListener(TriggerItem item, Context context, View actionBar, TriggerItem.PreparedCallback callback) {
        this.item = item;
        this.context = context;
        this.actionBar = actionBar;
        this.callback = callback;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so it runs once; otherwise it would run before every frame.
        actionBar.getViewTreeObserver().removeOnPreDrawListener(this);
        // Measured before the callback, so the callback sees the new rectangle.
        item.updateTargetViewRect(context);
        callback.onPrepared();
        // True lets this frame draw as usual.
        return true;
    }
}
