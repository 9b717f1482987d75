/*
 * Grid adapter for table rows. It sizes each cell as a 16:9 image area plus a fixed-height text
 * band and, for each cell, chooses between the row's name/alt labels and the grid indicator
 * labels.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.grid.GridAdapter;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class TableGridAdapter extends GridAdapter<TableRow> {
    public TableGridAdapter(Context context, AbsListView absListView, View.OnClickListener listener, int rowLayoutId, List<TableRow> items) {
        super(context, absListView, listener, rowLayoutId, items);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.table_grid_item;
    }

    @Override
    protected void bindRow(int position, View convertView, TableRow item, boolean useAlternateImageRatio) {
        if (item != null) {
            // show either the row labels or the grid indicator labels
            ViewUtils.setVisible(convertView.findViewById(R.id.row_name), !useAlternateImageRatio);
            ViewUtils.setVisible(convertView.findViewById(R.id.row_alt), !useAlternateImageRatio);

            // When the alternate ratio is off, null is passed, so the indicator labels get no row
            // text while the plain row labels are shown.
            String name = useAlternateImageRatio ? item.getName() : null;
            ViewUtils.setText(convertView, R.id.grid_indicator_name, name, true);

            String alt = useAlternateImageRatio ? item.getAlternative() : null;
            ViewUtils.setText(convertView, R.id.grid_indicator_alt, alt, true);
        }
    }

    @Override
    protected int getItemHeight() {
        // Example: a 320-wide item gives 180 from getItemDimension, plus the
        // table_grid_item_fixed_height dimension.
        return getItemDimension() + getDimen(R.dimen.table_grid_item_fixed_height);
    }

    @Override
    protected int getMaxItemWidth() {
        return getDimen(R.dimen.table_grid_item_width_max);
    }

    @Override
    protected int getItemDimension() {
        // The image area height is 9/16 of the item width, truncated. Example: a width of 300
        // gives 168 (168.75).
        return (int) (getItemWidth() * 9.0 / 16.0);
    }
}
