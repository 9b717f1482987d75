/*
 * Holds the reader's current Bible selection as public fields: language, version, book, chapter,
 * extra playlist parameters, display name and organization. The Bible fragments, lists, parser and
 * listeners read and write these fields directly. BibleParser fills the first values, the page's
 * chapter and playlist links update them through UpdateFromChapter and UpdateFromUrl, and
 * shouldReloadBibleText tells BibleFragment when to fetch the text again. The text fragment is
 * created once and reused, and the action bar title opens the book and translation tabs.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.util.Log;

import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.net.URLDecoder;

public class BibleHandler extends NavigationHandler {

	private final static String TAG = "BibleHandler";
	
	/**
	 * These formats are only split, to count their colon-separated fields: 4 for chapter links and
	 * 6 for playlist links.
	 */
	private static String CHAPTER_FORMAT = "fcbhbible:newchapter:%s:%s";
	private static String URL_FORMAT = "fcbhbible:playlist:%s:%s:%s:%s";
	
	public String version;
	public String language;
	public String book;
	public String chapter;
	public String parameters;
	public String bookDisplayName;
	public String organization;
	public int organizationId;

	public String audioDisplayUrl;
	
	protected HandlerFragment fragment = null;
	
	/**
	 * Set by parsing, by every list pick and by BibleFragment.onCreateView; BibleFragment clears
	 * it when it starts loading the text.
	 */
	public boolean shouldReloadBibleText = false;
	
	public BibleHandler() {
		this.type = HandlerType.Bible;
	}
		
	/**
	 * Null or blank input leaves the current chapter untouched, so a link with an empty chapter
	 * field keeps the previous chapter.
	 */
	private void setChapter(String value) {
		if (value != null && !"".equals(value.trim())) {
			String newValue = value.replaceAll(".*([0-9]*).*", "$0");
			
			Log.d("Bible", "setChapter: old value: *" + value + "* new value: *" + newValue + "*");
			
			if (newValue != null && !"".equals(newValue.trim())) {
				this.chapter = newValue;
			}			
		}
	}
	
	/**
	 * Null or blank input keeps the previous parameters, which UpdateFromUrl relies on when a link
	 * has no extra fields.
	 */
	private void setParameters(String value) {
		if (value != null && !"".equals(value.trim())) {
			this.parameters = value.replaceAll(".*PARAMETERS.","");   
		}
	}
		
	/**
	 * Only null falls back to the localized Bible string; an empty name is stored as given.
	 */
	private void updateBookDisplayName(String newName) {
		/* no book title was passed in */
		if (newName == null) {
			newName = TheChurchApp.getContext().getString(R.string.bible);
		}
		
		this.bookDisplayName = newName;
	}
	
	public void UpdateFromChapter(String url) {
		/* We are passed something of the form: 
		 * fcbhbible:newchapter:John:20
		 * where book = John and chapter = 20
		 */
		
		String[] items = url.split(":");
		// The format splits into 4 fields, so a link needs at least 4 colon-separated parts.
		// Shorter links change nothing.
		String[] itemsExpected = CHAPTER_FORMAT.split(":");		
		if (items != null && items.length >= itemsExpected.length) {
			this.setChapter(items[3]);
			// The book field is URL-decoded, so "1%20John" or "1+John" becomes "1 John". The
			// chapter is applied before the name.
			this.updateBookDisplayName(URLDecoder.decode(items[2]));
		}
	}
	
	public void UpdateFromPlaylist(String url) {
		UpdateFromUrl(url);
	}
	
	/**
	 * Fields are read by position: language, version, book and chapter at indexes 2 to 5. The
	 * parameters are whatever follows "PARAMETERS" and its separator, when the link has more fields.
	 */
	public void UpdateFromUrl(String url) {

		Log.d("Bible", "UpdateFromUrl: " + url);
		
		/* We are passed something of the form: 
		 * fcbhbible:playlist:EN:KJV:MRK:2:PARAMETERS:.2.3.
		 */
		String[] items = url.split(":");
		// 6 fields are required. With the example link, items holds EN, KJV, MRK and 2 at indexes
		// 2 to 5, and two more fields follow.
		String[] itemsExpected = URL_FORMAT.split(":");
		
		if (items != null && items.length >= itemsExpected.length) {
			this.language = items[2];
			this.version = items[3];
			this.book = items[4];
			this.setChapter(items[5]);
			// The whole URL is passed so setParameters can cut at the marker. With exactly 6
			// fields, null is passed and the previous parameters stay.
			this.setParameters(items.length > itemsExpected.length ? url : null);
		}
	}
	
	/**
	 * "John" and "20" give "John 20"; if either value is null, the localized Bible string is
	 * shown.
	 */
	public String getDisplayName() {		
		if (this.bookDisplayName != null && this.chapter != null){
			return String.format("%s %s", this.bookDisplayName, this.chapter);
		} else {
			return TheChurchApp.getContext().getString(R.string.bible);
		}
	}
	
	/*********************************
	 * OVERRIDES
	 *********************************/

	@Override
	public HandlerFragment getFragment() {
		// Created once and cached, so all callers share one BibleFragment and onActionItemClicked
		// can reach its activity.
		if (this.fragment == null) {
			this.fragment = new BibleFragment(this);
		}
		
		return this.fragment;
	}

	@Override
	public ApiParser getParser() {
		return new BibleParser();
	}
	
	// HANDLER ACTIONITEM DELEGATES

	@Override
	public boolean onActionItemClicked(int itemId) {
		switch (itemId) {
			case R.id.actionbar_title:
				// Until getFragment has run there is no activity to start from, so the click is
				// not consumed and false is returned.
				if (this.fragment != null) {
					// push the sub-tabs fragment
					BibleTabsFragment bibleTabsFragment = new BibleTabsFragment(this);
					FragmentHostActivity.startFragment(bibleTabsFragment, this.fragment.getActivity());				
					return true;
				}
				break;
		}
		
		return false;
	}
	
	@Override
	public boolean supportsActionItem(int itemId) {
		boolean supported;
		
		// Only the title item is supported, which is the one case that onActionItemClicked
		// handles.
		switch (itemId) {
			/* add any supported action items here */
			case R.id.actionbar_title:
				supported = true;
				break;
				
			default:
				supported = false;
				break;
		}
		
		return supported;
	}
}
