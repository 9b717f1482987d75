package com.lanmetra.thechurchapp.handlers.grid;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.table.TableHandler;

/**
 * A table feed shown as a grid; GridParser also reads where the row titles go.
 */
public class GridHandler extends TableHandler {
	/**
	 * True shows the title below the image, false over it.
	 */
	public boolean isRowTitleBelow = true;
	public boolean isRowTitleVisible = true;

	private GridFragment gridFragment;

	@Override
	public ApiParser getParser() {
		return new GridParser();
	}

	@Override
	public HandlerFragment getFragment() {
		// Built on first request and returned again after that, so the handler keeps one grid
		// fragment.
		if (gridFragment == null) {
			gridFragment = new GridFragment(this);
		}
		return gridFragment;
	}
}
