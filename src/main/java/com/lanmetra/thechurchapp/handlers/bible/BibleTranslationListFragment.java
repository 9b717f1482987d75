/*
 * Lists the translations available to the handler's organization, grouped into sections by
 * BibleSectionParser. Picking a translation writes its language and version into the shared
 * BibleHandler, flags the text for reload and finishes the hosting activity.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.List;

public class BibleTranslationListFragment extends BibleListFragment<BibleSection> {
	private static String TRANSLATIONS_URL_FORMAT = "http://bible-service.example/bible/translations/all/%d.json";
	
	/**
	 * Cached by createAdapter. onItemClick reads translations through it, so showItems must have
	 * created it before any click.
	 */
	protected BibleTranslationAdapter adapter = null;
	
	public BibleTranslationListFragment() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public BibleTranslationListFragment(NavigationHandler handler) {
		super(handler);
	}

	@Override
	protected BibleListAdapter<BibleSection> createAdapter(ListHandlerFragment fragment, List<BibleSection> objects, BibleHandler handler) {
		// Only the first call builds the adapter; later calls return that adapter with its
		// original item list.
		if (this.adapter == null) {
			this.adapter = new BibleTranslationAdapter(fragment, objects, handler);
		}
		
		return adapter;
	}
	
	@Override
	public int getRowLayoutResId() {
		return R.layout.bible_version_row;
	}
	
	@Override
	protected String getUrl() {
		// The organization id comes from the parsed organizationid element; an id of 12 fills the
		// path as 12.json.
		return String.format(TRANSLATIONS_URL_FORMAT, this.bibleHandler.organizationId);
	}
	
	@Override
	protected ItemParser<BibleSection> createParser() {
		return new BibleSectionParser();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BibleTranslation translation = this.adapter.getTranslation(position);
		// A null translation leaves the selection unchanged and keeps the activity open.
		if (translation != null) {
			this.bibleHandler.language = translation.language;
			this.bibleHandler.version = translation.version;
			this.bibleHandler.shouldReloadBibleText = true;
			
			// close the activity
			getActivity().finish();
		}
	}
}
