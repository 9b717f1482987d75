/*
 * Binds one chapter row. The chapter's name fills the label, and the icon shows whether this
 * chapter is the handler's current chapter.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;

import java.util.List;

public class BibleChapterAdapter extends BibleListAdapter<BibleChapter> {
	public BibleChapterAdapter(ListHandlerFragment fragment, List<BibleChapter> objects, BibleHandler handler) {
		super(fragment, objects, handler);
	}
	
	@Override
	protected void bindItem(int position, View row, BibleChapter chapter) {
		TextView txtChapter = (TextView)row.findViewById(R.id.bible_chapter_name);
		ImageView iconCurrent = (ImageView)row.findViewById(R.id.bible_chapter_current);
		
		txtChapter.setText(chapter.name);
		// Matches by id against handler.chapter, case-insensitively. The icon is left unchanged
		// when either value is null, for example before any chapter has been set.
		this.setRowIndicator(iconCurrent, chapter.id, handler.chapter);
	}
}
