/*
 * Shows two tabs, books and translations, for the shared BibleHandler. Each tab is backed by a
 * list fragment that is created on first selection and reused afterwards. onDataReady rebuilds the
 * tabs and sets the title to the current book name. onTabChanged matches the tab id against the
 * localized labels to choose which list to show.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.subtabs.SubTabsFragment;

public class BibleTabsFragment extends SubTabsFragment {
	
	/**
	 * Tab count recorded after onDataReady builds the tabs; isAutoLoadEnabled compares the live
	 * count against it.
	 */
	private int tabCount = 0;
	private Fragment bookFragment = null;
	private Fragment translationFragment = null;
	
	public BibleTabsFragment() {
		super();
	}
	
	public BibleTabsFragment(NavigationHandler handler) {
		super(handler);
	}
	
	private boolean isTabLabel(String labelText, int labelTextResId) {
		Resources resources = this.getActivity().getResources();
		String label = resources.getString(labelTextResId);
		return labelText != null && labelText.equals(label);
	}
	
	@Override
	public void onDataReady() {
		// Clearing first stops repeated data-ready calls from adding the two tabs again.
		tabHost.clearAllTabs();
		
		this.addTab(R.string.fcbh_books, true, Fragment.class, null);
		this.addTab(R.string.fcbh_translations, false, Fragment.class, null);
		
		// store the current tab count
		tabCount = tabHost.getTabWidget().getTabCount();
		
		this.setActivityTitle(((BibleHandler)this.navigationHandler).bookDisplayName);
		
		this.showContent();
	}
	
	@Override
	protected boolean isAutoLoadEnabled() {
		// Loads again when the tab widget's count no longer equals the stored count, or when
		// needsRefresh is set.
		return tabHost.getTabWidget().getTabCount() != this.tabCount || needsRefresh;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		
		// Tab ids are the label texts, so matching uses the localized strings; an id matching
		// neither label shows nothing.
		if (isTabLabel(tabId, R.string.fcbh_books)) {			
			if (this.bookFragment == null) {
				this.bookFragment = new BibleBookListFragment(navigationHandler);
			}
			
			this.showTab(this.bookFragment, tabId);
		} else if (isTabLabel(tabId, R.string.fcbh_translations)) {
			if (this.translationFragment == null) {
				this.translationFragment = new BibleTranslationListFragment(navigationHandler);
			}
			
			this.showTab(this.translationFragment, tabId);
		}
	}
}
