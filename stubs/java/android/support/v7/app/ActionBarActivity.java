// Stand-in for the support library's ActionBarActivity: a FragmentActivity whose getSupportActionBar() wraps the framework action bar and whose bar keeps an empty options menu.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.lanmetra.thechurchapp.R;

public class ActionBarActivity extends FragmentActivity {
	private ActionBar supportActionBar;

	/** The support action bar over getActionBar(), or null when the theme has none. */
	public ActionBar getSupportActionBar() {
		if (supportActionBar == null) {
			android.app.ActionBar bar = getActionBar();
			if (bar != null) {
				supportActionBar = new ActionBar(bar);
				// The app's action bar layout: its title is the FadingTextView @id/actionbar_title.
				bar.setCustomView(R.layout.actionbar_custom_title);
				bar.setDisplayShowCustomEnabled(true);
			}
		}
		return supportActionBar;
	}

	/** Sets the action bar up as soon as there is content, so the title view can be looked up. */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		getSupportActionBar();
	}

	/**
	 * The support library's own action bar keeps an empty options menu. FragmentActivity answers
	 * false for it, and the framework's Toolbar then drops the menu and never takes it back, so
	 * items added later would not show.
	 */
	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return super.onPreparePanel(featureId, view, menu) || featureId == Window.FEATURE_OPTIONS_PANEL;
	}
}
