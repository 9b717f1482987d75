package com.lanmetra.thechurchapp.handlers.subtabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * A HandlerFragment with a row of tabs above a content frame. Subclasses add their tabs in
 * onDataReady and put a fragment into the frame from onTabChanged through showTab.
 */
public class SubTabsFragment extends HandlerFragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {
	/**
	 * Null until onCreateView runs. addTab must not be called before then.
	 */
	protected TabHost tabHost = null;

	/**
	 * True until the tabs have been built once, so that the first onStart builds them.
	 */
	protected boolean needsRefresh = true;

	public SubTabsFragment() {
		super();
	}

	public SubTabsFragment(NavigationHandler handler) {
		super(handler);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.subtabs;
	}

	/**
	 * The tab tag and its indicator are both the label text. The fragment class is not created here;
	 * onTabChanged supplies the fragment.
	 */
	protected void addTab(int labelResId, boolean selected, Class<?> fragmentClass, Bundle args) {
		// The label is both the tag and the indicator, so two tabs with the same label share a tag
		// and cannot be told apart by setCurrentTabByTag.
		String label = getString(labelResId);
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(this));

		// The tab is selected after it is added, because a tag can only select a tab that exists.
		if (selected) {
			tabHost.setCurrentTabByTag(label);
		}
	}

	protected void showTab(Fragment fragment, String tabId) {
		// Replacing removes the previous tab's fragment from the frame. tabId becomes its fragment
		// tag.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.subtabs_content, fragment, tabId).commit();
	}

	@Override
	public View createTabContent(String tag) {
		// the tab's fragment lives in subtabs_content, so the TabHost's own content stays empty
		return new View(getActivity());
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);

		tabHost = (TabHost) findViewInContent(android.R.id.tabhost);
		// setup must come before any addTab, because this TabHost is not inside a TabActivity.
		tabHost.setup();
		// set before the first addTab, which makes tab 0 current and reports it
		tabHost.setOnTabChangedListener(this);

		return root;
	}

	@Override
	public void onStart() {
		super.onStart();

		// built once; from now on only a changed tab count rebuilds them
		if (tabHost != null && tabHost.getTabWidget().getTabCount() > 0) {
			needsRefresh = false;
		}
	}
}
