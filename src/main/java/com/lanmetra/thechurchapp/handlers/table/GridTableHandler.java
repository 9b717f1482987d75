/*
 * Grid-style table screen that gives GridFragment its grid layout, colour and cell resources, then
 * fills the grid from the row list of the TableHandler passed in as navigation handler.
 */
package com.lanmetra.thechurchapp.handlers.table;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.grid.GridFragment;

/**
 * Grid view for table data.
 */
public class GridTableHandler extends GridFragment {
    /**
     * Instantiates a new grid table handler.
     */
    public GridTableHandler() {
        super();
    }

    /**
     * Instantiates a new grid table handler.
     *
     * @param navigationHandler the navigation handler
     */
    public GridTableHandler(NavigationHandler navigationHandler) {
        super(navigationHandler);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.table_grid;
    }

    @Override
    public int getBackgroundColorResId() {
        return R.color.grid_background;
    }

    @Override
    public int getRowLayoutResId() {
        return R.layout.grid_item_container;
    }

    @Override
    protected void setUpAdapter() {
        // The navigation handler must be a TableHandler. tableRows is null until rows have been
        // delivered, and in that case no adapter is set. This fragment serves as the click
        // listener for grid cells.
        TableHandler parent = (TableHandler) navigationHandler;
        if (parent.tableRows != null) {
            TableGridAdapter adapter = new TableGridAdapter(getActivity(), getListView(), this,
                    getRowLayoutResId(), parent.tableRows);
            setListAdapter(adapter);
        }
    }
}
