package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that inflates one row layout per item and binds {@link TableRow} items to the
 * row_name, row_alt, row_thumbnail and row_indicator views. Each row view is tagged with its item.
 */
public class ItemListAdapter<T> extends ArrayAdapter<T> {
    private final int rowLayoutResId;

    public ItemListAdapter(Context context, int layoutResId, List<T> items) {
        super(context, layoutResId, items);
        rowLayoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view comes back as it was, so every bind step must reset what it sets, as the
        // thumbnail step does.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(rowLayoutResId, parent, false);
        bindItem(position, view, getItem(position));
        return view;
    }

    protected void bindItem(int position, View view, T item) {
        bindItemView(position, view, item);
    }

    /**
     * Tags the view with the item (null for padding cells) and binds a non-null item.
     */
    protected void bindItemView(int position, View view, T item) {
        view.setTag(item);
        if (item != null) {
            bindView(position, view, item);
        }
    }

    protected void bindView(int position, View view, T item) {
        bindRow(position, view, item);

        // Items that are not TableRow get no name, alternative text or thumbnail from this class.
        if (item instanceof TableRow) {
            ImageView thumbnail = (ImageView) view.findViewById(R.id.row_thumbnail);
            ImageSet.ImageSpec spec = ((TableRow) item).getOptimalImageSpecForWidth(getItemWidth());
            // hasImage needs both a spec and a URL; getItemWidth decides which image the row asks
            // for.
            bindThumbnail(position, view, thumbnail, spec, spec != null && spec.url != null);
        }
    }

    protected void bindRow(int position, View view, T item) {
        if (item instanceof TableRow) {
            TableRow row = (TableRow) item;
            ViewUtils.setText(view, R.id.row_name, row.getName(), false);
            ViewUtils.setText(view, R.id.row_alt, row.getAlternative(), true);
        }
    }

    /**
     * Loads the image into the thumbnail over the loader colour. Without an image the row_indicator
     * is GONE, which subclasses read as "no image".
     */
    protected void bindThumbnail(int position, View row, ImageView thumbnail, ImageSet.ImageSpec imageSpec, boolean hasImage) {
        if (thumbnail != null) {
            // Cleared first so a recycled view never shows the previous row's image while the new
            // one loads, or when there is none.
            thumbnail.setImageDrawable(null);
            thumbnail.setBackgroundResource(getLoaderColor());
            if (hasImage) {
                // Callers must pass hasImage true only with a non-null spec and URL, or this
                // throws.
                BitmapLoader.loadImage(thumbnail, imageSpec.url.toString(), true);
            }
        }
        View indicator = row.findViewById(R.id.row_indicator);
        if (indicator != null) {
            indicator.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Width the row images are chosen for.
     */
    protected int getThumbnailWidth() {
        return getDimensionPixels(R.dimen.table_row_thumbnail_width);
    }

    /**
     * Width of the thumbnail in a list row.
     */
    protected int getRowThumbnailWidth() {
        return getThumbnailWidth();
    }

    /**
     * Colour resource shown behind an image while it loads.
     */
    protected int getLoaderColor() {
        return R.color.logo_loader_table_row_background;
    }

    /**
     * Width of one item's image; rows use their thumbnail width.
     */
    protected int getItemWidth() {
        return getRowThumbnailWidth();
    }

    /**
     * Same value as getItemWidth. Both end at table_row_thumbnail_width unless a subclass
     * overrides a link of the chain.
     */
    protected int getItemDimension() {
        return getItemWidth();
    }

    protected int getDimensionPixels(int dimenResId) {
        // Rounded to whole pixels; a non-zero dimension gives at least 1.
        return getContext().getResources().getDimensionPixelSize(dimenResId);
    }

    protected int getDimen(int dimenResId) {
        return getDimensionPixels(dimenResId);
    }

    /**
     * Shows the given items. They are copied first, because the adapter may hold the same list.
     */
    public void updateItems(List<T> items) {
        // A null list shows an empty list.
        List<T> newItems = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
        // Notify is off so clear and addAll do not each notify; notifyDataSetChanged below sends
        // one update and turns notify-on-change back on.
        setNotifyOnChange(false);
        clear();
        addAll(newItems);
        notifyDataSetChanged();
    }
}
