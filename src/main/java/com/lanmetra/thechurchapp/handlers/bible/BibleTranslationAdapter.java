/*
 * Binds a sectioned translation list in which header rows and translation rows share one layout.
 * Each bind hides one of the row's two parts. Headers show the section title; items show the
 * translation name and an icon marking whether it is the handler's current translation.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class BibleTranslationAdapter extends BibleListAdapter {
	public BibleTranslationAdapter(ListHandlerFragment fragment, List objects, BibleHandler handler) {
		super(fragment, objects, handler);
	}
	
	/**
	 * Both parts are set on every bind, so a row last used as a header displays correctly as an
	 * item, and the reverse.
	 */
	private void setRowVisibility(View row, boolean isHeader) {
		View header = row.findViewById(R.id.bible_header_row);
		View translation = row.findViewById(R.id.bible_translation_row);

		ViewUtils.setVisible(header, isHeader);
		ViewUtils.setVisible(translation, !isHeader);
	}
	
	/**
	 * Casts whatever sits at the position, so callers must pass the position of a translation row.
	 */
	public BibleTranslation getTranslation(int position) {
		return (BibleTranslation)getItemAt(position);
	}
	
	protected void bindHeader(int position, View row, BibleSection section) {
		setRowVisibility(row, true);

		TextView txtHeader = (TextView)row.findViewById(R.id.bible_header_name);
		txtHeader.setText(section.header.title);
	}

	@Override
	public boolean isSectioned() {
		return true;
	}

	@Override
	protected void bindSectionItem(int position, View row, Object item) {
		setRowVisibility(row, false);

		BibleTranslation translation = (BibleTranslation)item;
		
		TextView txtTranslation = (TextView)row.findViewById(R.id.bible_translation_name);
		txtTranslation.setText(translation.name);
		
		ImageView iconCurrent = (ImageView)row.findViewById(R.id.bible_translation_current);
		// Version and language are joined into one key: "KJV" and "EN" give "KJVEN". A row is
		// marked only when both values match the handler's.
		setRowIndicator(iconCurrent, translation.version + translation.language, handler.version + handler.language);
	}

	@Override
	protected void bindSectionHeader(int position, View row, Object item) {
		bindHeader(position, row, (BibleSection)item);
	}
}
