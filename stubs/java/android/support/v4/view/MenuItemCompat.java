// Stand-in for the support library's MenuItemCompat (shadows r7's class): r7's calls plus get/setActionProvider, handed on to MenuItem.
package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/**
 * Hands each call to the framework MenuItem; its action provider is the framework type, not the
 * support library's.
 */
public class MenuItemCompat {
	public static final int SHOW_AS_ACTION_NEVER = MenuItem.SHOW_AS_ACTION_NEVER;
	public static final int SHOW_AS_ACTION_IF_ROOM = MenuItem.SHOW_AS_ACTION_IF_ROOM;
	public static final int SHOW_AS_ACTION_ALWAYS = MenuItem.SHOW_AS_ACTION_ALWAYS;
	public static final int SHOW_AS_ACTION_WITH_TEXT = MenuItem.SHOW_AS_ACTION_WITH_TEXT;
	public static final int SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW = MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW;

	public static boolean setShowAsAction(MenuItem item, int actionEnum) {
		item.setShowAsAction(actionEnum);
		return true;
	}

	public static MenuItem setActionView(MenuItem item, View view) {
		return item.setActionView(view);
	}

	public static ActionProvider getActionProvider(MenuItem item) {
		return item.getActionProvider();
	}

	public static MenuItem setActionProvider(MenuItem item, ActionProvider provider) {
		return item.setActionProvider(provider);
	}
}
