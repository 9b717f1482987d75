/*
 * Shows a grid handler's rows through a GridAdapter and, when a row is tapped, navigates with that
 * row's handler. setUpAdapter copies the handler's title flags onto the adapter. The header hooks
 * return a blank View where the superclass yields none.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.content.Context;
import android.view.View;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.table.PlainTableHandler;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.AppUtils;

public class GridFragment extends PlainTableHandler implements View.OnClickListener {
	public GridFragment() {
	}

	public GridFragment(NavigationHandler gridHandler) {
		super(gridHandler);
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
		// Assumes the navigation handler is a GridHandler; when it has no rows, no list adapter is
		// set.
		GridHandler handler = (GridHandler) this.navigationHandler;
		if (handler.tableRows != null) {
			GridAdapter<TableRow> adapter = new GridAdapter<TableRow>(
					this.getActivity(), this.getListView(), this, this.getRowLayoutResId(), handler.tableRows);
			adapter.setRowTitleBelow(handler.isRowTitleBelow);
			adapter.setRowTitleVisible(handler.isRowTitleVisible);
			this.setListAdapter(adapter);
		}
	}

	@Override
	public int getHeaderBackgroundColor() {
		return R.color.logo_loader_background;
	}

	@Override
	public int getHeaderForegroundColor() {
		return R.color.logo_loader_foreground;
	}

	@Override
	public void onClick(View view) {
		if (this.isClickAllowed(view)) {
			// Expects the clicked view's tag to be the TableRow; a row without a handler shows an
			// error message instead of navigating.
			TableRow row = (TableRow) view.getTag();
			Context act = this.getActivity();
			if (row.getHandler() != null) {
				((NavigationHandler) row.getHandler()).navigate(act);
			} else {
				AppUtils.showMessage(act, act.getString(R.string.error_handler_content));
			}
		}
	}

	@Override
	protected View createBannerHeader() {
		View view = super.createBannerHeader();
		// A blank View stands in for a missing banner, so this method never returns null.
		return view == null ? this.createEmptyHeader() : view;
	}

	@Override
	protected View createFeaturedHeader() {
		View view = super.createFeaturedHeader();
		// The same fallback applies to a missing featured header.
		return view == null ? this.createEmptyHeader() : view;
	}

	@Override
	protected View createEmptyHeader() {
		return new View(this.getActivity());
	}
}
