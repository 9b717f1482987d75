// Stand-in for the support library's ActionBarActivity: a FragmentActivity whose e_() wraps the framework action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class b extends FragmentActivity {
	private a supportActionBar;

	/** The support action bar over getActionBar(), or null when the theme has none. */
	public a e_() {
		if (supportActionBar == null) {
			ActionBar bar = getActionBar();
			if (bar != null)
				supportActionBar = new a(bar);
		}
		return supportActionBar;
	}
}
