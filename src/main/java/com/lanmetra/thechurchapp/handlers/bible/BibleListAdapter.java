/*
 * Base adapter for the Bible book, chapter and translation lists. It takes its context and row
 * layout from the owning list fragment. It also keeps the shared BibleHandler so subclasses can
 * mark the row that matches the current selection.
 */
package com.lanmetra.thechurchapp.handlers.bible;

import android.util.Log;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.SectionedArrayAdapter;

import java.util.List;

public abstract class BibleListAdapter<T> extends SectionedArrayAdapter<T> {
	protected BibleHandler handler;
	
	public BibleListAdapter(ListHandlerFragment listFragment, List<T> objects, BibleHandler handler) {
		super(listFragment.getActivity(), listFragment.getRowLayoutResId(), objects);
		
		this.handler = handler;
	}
	
	protected void setRowIndicator(ImageView indicator, String current, String selected) {
		if (indicator != null && current != null && selected != null) {
			// The comparison ignores case, so "mrk" against "MRK" selects the row. If the icon or
			// either value is null, the icon is left as it was.
			Boolean isCurrent = current.toLowerCase().equals(selected.toLowerCase());
			
			Log.d("BibleListAdapter", "setRowIndicator: " +
					"Current: " + current +
					" Selected: " + selected +
					" is same: " + isCurrent.toString());
			
			int indicatorResId = isCurrent ? R.drawable.bible_menu_item_selected : R.drawable.bible_menu_item;
			indicator.setImageResource(indicatorResId);
		}				
	}
}
