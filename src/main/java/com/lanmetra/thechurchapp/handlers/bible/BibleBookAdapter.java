/*
 * Binds one book row. The book's name fills the label, and the row icon shows whether this book is
 * the handler's current book, using the shared indicator logic in BibleListAdapter.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;

import java.util.List;

public class BibleBookAdapter extends BibleListAdapter<BibleBook> {
	public BibleBookAdapter(ListHandlerFragment fragment, List<BibleBook> objects, BibleHandler handler) {
		super(fragment, objects, handler);
	}
	
	@Override
	protected void bindItem(int position, View row, BibleBook book) {
		TextView txtBook = (TextView)row.findViewById(R.id.bible_book_name);
		ImageView iconCurrent = (ImageView)row.findViewById(R.id.bible_book_current);
		
		txtBook.setText(book.name);
		
		// Matches by id, case-insensitively, so a book id of "mrk" still marks the row when the
		// handler holds "MRK".
		this.setRowIndicator(iconCurrent, book.id, handler.book);
	}
}
