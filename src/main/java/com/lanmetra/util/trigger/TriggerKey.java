package com.lanmetra.util.trigger;

/**
 * Kinds of trigger a showcase can be tied to ("trigger_key" in the JSON).
 */
public enum TriggerKey {
	/**
	 * Triggers of a kind run only once a view is registered for it with
	 * TriggerManager.registerTrigger.
	 */
	SIDEMENU
}
