/*
 * Base for the downloaded Bible lists. When its view is created, it either downloads the subclass
 * URL with a Downloader or reuses items already loaded. For a download, BibleListLoadCallback
 * hands the JSON to onItemsLoaded, and parsed items are wrapped in the subclass adapter and shown.
 * Subclasses supply the URL, parser and adapter, and read the shared BibleHandler that the handler
 * constructor sets.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.net.Downloader;

import java.util.List;

public abstract class BibleListFragment<TItem> extends ListHandlerFragment {
	
	protected static String LOG_TAG = "BibleListFragment";
	
	protected BibleHandler bibleHandler;
	/**
	 * Assigned from each parse, even a null or empty result. A non-null value makes onCreateView
	 * skip the download.
	 */
	protected List<TItem> items = null;
	
	public BibleListFragment() {
		super();
	}
	
	public BibleListFragment(NavigationHandler handler) {
		super(handler);
		
		this.bibleHandler = (BibleHandler)handler;
	}
	
	/************************************************
	 * Abstract Methods
	 ************************************************/
	
	protected abstract BibleListAdapter<TItem> createAdapter(ListHandlerFragment fragment, List<TItem> objects, BibleHandler handler);
	
	protected abstract String getUrl();
	
	protected abstract ItemParser<TItem> createParser();
	
	/************************************************
	 * Initialization
	 ************************************************/
	
	private void loadList(String url) {
		Log.i(LOG_TAG, "Loading book list: " + url);
		
		Downloader loader = 
				new Downloader(new BibleListLoadCallback(this, this));
		
		loader.download(url);
	}
	
	/**
	 * Null or empty JSON, or a parse that gives null or no items, ends in showError. Only a
	 * non-empty list is shown.
	 */
	void onItemsLoaded(String json) {
		boolean gotItems = false;
		
		if (json != null && json.length() > 0) {
			
			ItemParser<TItem> parser = this.createParser();
			this.items = parser.parse(json);
			
			if (this.items != null && this.items.size() > 0) {
				gotItems = true;
				
				Log.i(LOG_TAG, Integer.toString(this.items.size()) + " items loaded");
				
				showItems();
			}
		}
		
		if (!gotItems ) {
			showError();
		}
	}
	
	final void onLoadFailed() {
	    showError();
	}
	
	private void showItems() {
		
		// Asks for an adapter on every show; a subclass may return a cached one instead of a new
		// one.
		this.setListAdapter(createAdapter(this, this.items, this.bibleHandler));
		
		showContent();
	}	
	
	@Override
	public int getLayoutResId() {
		return R.layout.bible_menu_item;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		
		// Items stay in the fragment, so a rebuilt view shows them at once and restores the scroll
		// position instead of downloading again.
		if (this.items == null) {
			this.showLoading();
			
			this.loadList(getUrl());
		} else {
			this.showItems();
			this.restoreScrollPosition();
		}
		
		return root;
	}
}
