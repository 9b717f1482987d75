package com.lanmetra.util.trigger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.widgets.showcase.ShowcaseContentHandler;

/**
 * Binds a showcase id, trigger key and action handler read from JSON to an optional on-screen
 * target view whose bounds the showcase can point at.
 */
public class TriggerItem {

    @Expose
    @SerializedName("sapid")
    public String showcaseId;       // Showcase ID of the associate showcase to trigger

    /**
     * View.NO_ID means no target view; updateTargetViewRect then leaves targetViewRect unchanged.
     */
    public int targetViewId = View.NO_ID;  // The resource ID of the view to point at as an arrow target in the Showcase.

    @Expose
    @SerializedName("trigger_key")
    public TriggerKey triggerKey;   // Key that denotes the type of trigger being performed. This is taken from the JSON data.

    @Expose
    @SerializedName("actions")
    public ActionHandler handler;   // The specific handler relating to the action that shall be performed.

    /**
     * Stays null until updateTargetViewRect finds the target view, and is reset to null when the
     * view cannot be found.
     */
    public Rect targetViewRect = null;

    public TriggerItem() {}

    /**
     * Performs the trigger.
     */
    public void execute(Context callingContext) {

        // Execute the action handler, if available and when the content has fully loaded.
        if (handler instanceof ShowcaseContentHandler) {
            // Only ShowcaseContentHandler actions run; any other handler type, or a null handler,
            // makes execute do nothing.
            ShowcaseContentHandler showcaseHandler = (ShowcaseContentHandler) handler;
            // The listener must be registered before loadData, so a load that completes at once
            // still reaches it.
            showcaseHandler.setOnContentLoadedListener(new ShowcaseContentLoadedListener(this, callingContext));
            showcaseHandler.loadData();
        }
    }

    /**
     * Registers the given callback to be run from a pre-draw listener on the Action Bar container, so it runs once the
     * Action Bar is about to be drawn onto the screen.
     */
    public void setActionForOnPreparedTargetView(Context callingContext, final PreparedCallback callback) {
        // A null callback returns before any listener is attached.
        if (callback == null) {
            return;
        }

        View actionBar = null;
        // A non-Activity context, or a layout without the action bar container, means the callback
        // is never run.
        if (callingContext instanceof Activity) {
            actionBar = ((Activity) callingContext).findViewById(R.id.action_bar_container);
        }

        if (actionBar != null) {
            actionBar.getViewTreeObserver().addOnPreDrawListener(
                    new TargetViewPreDrawListener(this, callingContext, actionBar, callback));
        }
    }

    /**
     * Given a parent activity and target view that is an eventual child of the activity, builds a Rect with the bounds of the view as it
     * is currently situated on the screen. If the target view is invalid the Rect will be nulled out and returned. Otherwise the new Rect
     * is returned.
     *
     */
    public Rect updateTargetViewRect(Context callingContext) {
        // Make sure the target view exists.
        if (targetViewId != View.NO_ID && callingContext instanceof Activity) {
            // Get the view in question.
            View targetView = ((Activity) callingContext).findViewById(targetViewId);
            // When the view is missing the rect is cleared, but when targetViewId is View.NO_ID or the
            // context is not an Activity the previous rect is returned unchanged.
            if (targetView != null) {
                // Get the coordinates of the view as located within its current
                // window.
                int[] pos = new int[2];
                targetView.getLocationInWindow(pos);
                int xPos = pos[0];
                // Window coordinates include the status bar, so its height is subtracted to give
                // coordinates below it.
                int yPos = pos[1] - DisplayUtils.getStatusBarHeight(targetView);
                // Shifts by half the padding difference; for example left 10 and right 4 moves x
                // right by 3.
                xPos += (targetView.getPaddingLeft() - targetView.getPaddingRight()) / 2;
                yPos += (targetView.getPaddingTop() - targetView.getPaddingBottom()) / 2;

                targetViewRect = new Rect(xPos, yPos, xPos + targetView.getWidth(),
                                          yPos + targetView.getHeight());
            } else {
                // The target view is null so the Rect is considered invalid.
                // Ensure it is null.
                targetViewRect = null;
            }
        }
        return targetViewRect;
    }

    public interface PreparedCallback {
        public void onPrepared();
    }
}
