/*
 * Binds inbox rows on top of ItemListAdapter. After the base binding, it styles each title as read
 * or unread against InboxHandler's last read time, caps the title's line count, and sets the date
 * text. Thumbnail binding tints the logo container and toggles the item indicator according to
 * whether the row has an image. Both thumbnail width overrides return the same dimension.
 */
package com.lanmetra.thechurchapp.handlers.inbox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.thechurchapp.handlers.table.ItemListAdapter;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.ColorUtils;
import com.lanmetra.util.ViewUtils;

import java.util.List;

/**
 * An {@link ItemListAdapter} subclass the works with
 * {@link TableRow} items.
 */
public class InboxRowAdapter<T> extends ItemListAdapter<T> {

	public InboxRowAdapter(Context context, int layoutResourceId, List<T> items) {
		super(context, layoutResourceId, items);
	}

	@Override
	protected void bindThumbnail(int position, View row, ImageView thumbnail, final ImageSet.ImageSpec imageSpec, boolean hasImage) {
		super.bindThumbnail(position, row, thumbnail, imageSpec, hasImage);
		
		// The container background only gets a color when the row has an image; a missing spec or
		// color falls back to the default row color.
		if (hasImage) {
			int color = (imageSpec == null) || (imageSpec.color == null)
	                	? getContext().getResources().getColor(R.color.logo_loader_table_row_background)
	                	: ColorUtils.parseColor(imageSpec.color);
	    	row.findViewById(R.id.logo_loader_container).setBackgroundColor(color);
		}
		ViewUtils.setVisible(row.findViewById(R.id.inbox_item_indicator), hasImage);
	}
	
	@Override
	protected void bindRow(int position, View row, T item) {
		super.bindRow(position, row, item);
		
        if (item instanceof TableRow) {
        	TableRow tr = (TableRow) item;
    		TextView tv = (TextView) row.findViewById(R.id.row_name);
    		if (tv != null) {
    			// A row without a date counts as time 0, so it reads as read as soon as any read
    			// time is saved.
    			long date = ((tr.getDate() != null) ? tr.getDate().getTime() : 0);
    			long lastReadTime = InboxHandler.getLastReadTime();
    			// For example, with a read time of 1000, a row dated 900 is read and one dated
    			// 1100 is unread. A read time of 0 leaves every row unread.
    			boolean isRead = (lastReadTime > 0) && (lastReadTime >= date);
    			tv.setTextAppearance(getContext(), isRead ? R.style.InboxRowTitle : R.style.InboxRowTitle_Unread);
    			// When the row has both a date and an alternative, the title gets 2 lines;
    			// otherwise it gets 3.
    			tv.setMaxLines((tr.getDate() != null) && (tr.getAlternative() != null) ? 2 : 3);
    		}
    		ViewUtils.setText(row, R.id.row_date, InboxHandler.getDateText(tr.getDate()), true);
        }
	}

	@Override
	protected int getThumbnailWidth() {
		return getDimensionPixels(R.dimen.inbox_row_thumbnail_width);
	}

	@Override
	protected int getRowThumbnailWidth() {
		return getDimensionPixels(R.dimen.inbox_row_thumbnail_width);
	}

}
