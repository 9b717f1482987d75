// Stand-in for the support library's ActionBar: hands every call on to the framework android.app.ActionBar.
package android.support.v7.app;

import android.support.v4.app.FragmentTransaction;

/**
 * Holds a framework ActionBar and passes each call to it.
 */
public class ActionBar {
	/** Tabs across the bar (android.app.ActionBar.NAVIGATION_MODE_TABS). */
	public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

	final android.app.ActionBar bar;

	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public int getSelectedNavigationIndex() {
		return bar.getSelectedNavigationIndex();
	}

	public void setSelectedNavigationItem(int position) {
		bar.setSelectedNavigationItem(position);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void addTab(Tab tab) {
		bar.addTab(tab.tab);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setNavigationMode(int mode) {
		bar.setNavigationMode(mode);
	}

	public Tab newTab() {
		return new Tab(bar.newTab());
	}

	public void show() {
		bar.show();
	}

	public void hide() {
		bar.hide();
	}

	public boolean isShowing() {
		return bar.isShowing();
	}

	public static class Tab {
		final android.app.ActionBar.Tab tab;

		Tab(android.app.ActionBar.Tab tab) {
			this.tab = tab;
		}

		public int getPosition() {
			return tab.getPosition();
		}

		public Tab setText(CharSequence text) {
			tab.setText(text);
			return this;
		}

		/**
		 * Listeners get a null FragmentTransaction here; the support library passes one begun on a
		 * FragmentActivity's fragment manager.
		 */
		public Tab setTabListener(final TabListener listener) {
			tab.setTabListener(new android.app.ActionBar.TabListener() {
				public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
					listener.onTabSelected(Tab.this, null);
				}

				public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
					listener.onTabUnselected(Tab.this, null);
				}

				public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
					listener.onTabReselected(Tab.this, null);
				}
			});
			return this;
		}
	}

	public interface TabListener {
		void onTabSelected(Tab tab, FragmentTransaction ft);

		void onTabUnselected(Tab tab, FragmentTransaction ft);

		void onTabReselected(Tab tab, FragmentTransaction ft);
	}
}
