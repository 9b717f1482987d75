// Stand-in for the support library's ActionBar: hands every call on to the framework android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentTransaction;

public class a {
	final ActionBar bar;

	public a(ActionBar bar) {
		this.bar = bar;
	}

	/** getSelectedNavigationIndex */
	public int a() {
		return bar.getSelectedNavigationIndex();
	}

	/** setSelectedNavigationItem */
	public void a(int position) {
		bar.setSelectedNavigationItem(position);
	}

	/** setTitle */
	public void a(CharSequence title) {
		bar.setTitle(title);
	}

	/** addTab */
	public void a(c tab) {
		bar.addTab(tab.tab);
	}

	/** setDisplayHomeAsUpEnabled */
	public void b(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** setNavigationMode */
	public void b(int mode) {
		bar.setNavigationMode(mode);
	}

	/** newTab */
	public c c() {
		return new c(bar.newTab());
	}

	/** show */
	public void d() {
		bar.show();
	}

	/** hide */
	public void e() {
		bar.hide();
	}

	/** isShowing */
	public boolean f() {
		return bar.isShowing();
	}

	/** Tab */
	public static class c {
		final ActionBar.Tab tab;

		c(ActionBar.Tab tab) {
			this.tab = tab;
		}

		/** getPosition */
		public int a() {
			return tab.getPosition();
		}

		/** setText */
		public c a(CharSequence text) {
			tab.setText(text);
			return this;
		}

		/** setTabListener */
		public c a(final d listener) {
			tab.setTabListener(new ActionBar.TabListener() {
				public void onTabSelected(ActionBar.Tab t, android.app.FragmentTransaction ft) {
					listener.a(c.this, null);
				}

				public void onTabUnselected(ActionBar.Tab t, android.app.FragmentTransaction ft) {
					listener.b(c.this, null);
				}

				public void onTabReselected(ActionBar.Tab t, android.app.FragmentTransaction ft) {
					listener.c(c.this, null);
				}
			});
			return this;
		}
	}

	/** TabListener: a = selected, b = unselected, c = reselected. */
	public interface d {
		void a(c tab, FragmentTransaction ft);

		void b(c tab, FragmentTransaction ft);

		void c(c tab, FragmentTransaction ft);
	}
}
