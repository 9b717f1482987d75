package com.lanmetra.util.trigger;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The triggers of one app: which view each trigger key points at, and running them once an activity
 * shows that view.
 */
public class TriggerManager {

	private final List<TriggerItem> items = new ArrayList<TriggerItem>();
	private final Map<TriggerKey, Integer> targetViews = new HashMap<TriggerKey, Integer>();

	/**
	 * Points the triggers with this key at the view.
	 */
	public void registerTrigger(TriggerKey key, int targetViewId) {
		// A later registration for the same key replaces the view, for every item with that key.
		targetViews.put(key, targetViewId);
		for (TriggerItem item : items) {
			if (item.triggerKey == key)
				item.targetViewId = targetViewId;
		}
	}

	/**
	 * Runs each trigger whose key has a registered view once the activity's action bar is drawn.
	 */
	public void attachActivity(final Activity activity) {
		for (final TriggerItem item : items) {
			// Items with no key, or with a key that has no registered view, are skipped.
			if (item.triggerKey != null && targetViews.containsKey(item.triggerKey)) {
				// The trigger runs for this activity only after its target view has been measured.
				item.setActionForOnPreparedTargetView(activity, new TriggerItem.PreparedCallback() {
					@Override
					public void onPrepared() { item.execute(activity); }
				});
			}
		}
	}
}
