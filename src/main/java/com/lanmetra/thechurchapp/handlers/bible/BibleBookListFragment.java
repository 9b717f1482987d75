/*
 * Lists the books for the handler's current language and version, downloaded as JSON and parsed by
 * BibleBookParser through the BibleListFragment loading path. Picking a book writes the new book,
 * its display name and a chapter into the shared BibleHandler. It then flags the text for reload
 * and pushes a chapter list onto the host activity.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.view.View;
import android.widget.AdapterView;

import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.List;

public class BibleBookListFragment extends BibleListFragment<BibleBook> {
	private static String BOOKS_URL_FORMAT = "http://bible-service.example/bible/books/%s/%s.json";
	
	public BibleBookListFragment() {
		super();
	}
	
	public BibleBookListFragment(NavigationHandler handler) {
		super(handler);
	}
	
	@Override
	protected BibleListAdapter<BibleBook> createAdapter(ListHandlerFragment fragment, List<BibleBook> objects, BibleHandler handler) {
		return new BibleBookAdapter(fragment, objects, handler);
	}
	
	@Override
	public int getRowLayoutResId() {
		return R.layout.bible_book_row;
	}
	
	@Override
	protected String getUrl() {
		return String.format(BOOKS_URL_FORMAT, this.bibleHandler.language, this.bibleHandler.version);
	}
	
	@Override
	protected ItemParser<BibleBook> createParser() {
		return new BibleBookParser();
	}
	
	/**
	 * Keeps the current chapter only when the same book is picked again. With current book JHN at
	 * chapter 5, picking JHN gives "5" and picking MRK gives "1".
	 */
	private String resolveChapter(BibleBook theBook) {
		String chapterToLoad = "1";
		
		if(theBook.id.equals(this.bibleHandler.book)){
			chapterToLoad = this.bibleHandler.chapter;
		}
		
		return chapterToLoad;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BibleBook theBook = this.items.get(position);
		
		// Must run before book is overwritten on the next line, because resolveChapter compares
		// against the previous book.
		this.bibleHandler.chapter = resolveChapter(theBook);	
		this.bibleHandler.book = theBook.id;
		this.bibleHandler.bookDisplayName = theBook.name;
		this.bibleHandler.shouldReloadBibleText = true;
		
		// Push the chapters list
		BibleChapterListFragment fragment = new BibleChapterListFragment(this.bibleHandler);
		
		// The host must be a FragmentHostActivity, or this cast throws a ClassCastException.
		FragmentHostActivity hostActivity = (FragmentHostActivity)this.getActivity();
		hostActivity.addFragment(fragment);
		
	}
}
