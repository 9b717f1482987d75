/*
 * Lists the chapters of the handler's current book in its language and version, loaded and parsed
 * through BibleListFragment. Picking a chapter stores its id in the shared BibleHandler, flags the
 * text for reload and finishes the hosting activity. BibleFragment then reloads the text the next
 * time its onDataReady runs.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.List;

public class BibleChapterListFragment extends BibleListFragment<BibleChapter> {
	private static String CHAPTERS_URL_FORMAT = "http://bible-service.example/bible/chapters/%s/%s/%s.json";
	
	public BibleChapterListFragment() {
		super();
	}
	
	public BibleChapterListFragment(NavigationHandler handler) {
		super(handler);
	}
	
	@Override
	protected BibleListAdapter<BibleChapter> createAdapter(ListHandlerFragment fragment, List<BibleChapter> objects, BibleHandler handler) {
		return new BibleChapterAdapter(fragment, objects, handler);
	}
	
	@Override
	public int getRowLayoutResId() {
		return R.layout.bible_chapter_row;
	}

	@Override
	protected String getUrl() {
		// All three path parts come from the handler, so book must already be set, as
		// BibleBookListFragment does before it pushes this list.
		return String.format(CHAPTERS_URL_FORMAT, this.bibleHandler.language, this.bibleHandler.version, this.bibleHandler.book);
	}

	@Override
	protected ItemParser<BibleChapter> createParser() {
		return new BibleChapterParser();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BibleChapter theChapter = this.items.get(position);
		
		// Only the chapter changes here; the book and its display name keep the values set when
		// the book was picked.
		this.bibleHandler.chapter = theChapter.id;
		this.bibleHandler.shouldReloadBibleText = true;
		
		// close the activity
		getActivity().finish();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title is set after the base view is built, from the bookDisplayName that the book
		// list stored when the book was picked.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		
		// set the activity title
		setActivityTitle(this.bibleHandler.bookDisplayName);
		
		return root;
	}
}
