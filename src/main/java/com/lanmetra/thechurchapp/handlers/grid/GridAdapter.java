/*
 * Shows a flat item list as a grid by packing columnCount items into each list row, after one
 * spacer row at the top. The constructor fixes the column count, cell width and spacing from the
 * screen width. getView maps each row position to a range of items, creates or reuses the cell
 * views, and binds each one through bindItemView and bindRow. bindRow reads the title flags on
 * every bind.
 */
package com.lanmetra.thechurchapp.handlers.grid;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.AnimatedListAdapter;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ImageDisplay;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class GridAdapter<T> extends AnimatedListAdapter<T> {
	private int itemWidth = 0;
	private int columnCount = 0;
	private int spacing = 0;
	private boolean rowTitleBelow = false;
	private boolean rowTitleVisible = false;

	/**
	 * Example: a width of 1080 and a ratio of 0.9 give 972; with a 300 maximum, ceil(3.24) gives 4
	 * columns, itemWidth 243 and spacing ((1080 - 972) / 5) / 2 = 10. A result below 2 columns is
	 * raised to 2.
	 */
	public GridAdapter(Context context, AbsListView listView, View.OnClickListener clickListener, int layoutResId, List<T> rows) {
		super(context, listView, clickListener, layoutResId, rows);
		final DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		int width = (int) (metrics.widthPixels * this.getContentRatio());
		this.columnCount = (int) Math.ceil((double) width / (double) this.getMaxItemWidth());
		this.columnCount = Math.max(this.columnCount, 2);
		this.itemWidth = width / this.columnCount;
		// Leftover width is split into columnCount + 1 gaps and then halved, because neighbouring
		// cells each add one spacing margin to the gap between them.
		this.spacing = ((metrics.widthPixels - (this.itemWidth * this.columnCount)) / (this.columnCount + 1)) / 2;
	}

	@Override
	protected int getLoaderColor() {
		return R.color.logo_loader_foreground;
	}

	protected int getItemLayout() {
		return R.layout.grid_item;
	}

	protected View createItemView(int position) {
		View itemView = ViewUtils.inflate(this.getItemLayout(), null, this.getContext());
		int height = this.getItemDimension();
		int width = this.getItemWidth();
		this.setViewSize(itemView, R.id.row_indicator, width, height);
		this.setViewSize(itemView, R.id.row_thumbnail, width, height);
		this.setViewSize(itemView, R.id.row_thumbnail_shadow, width, height);
		return itemView;
	}

	@Override
	protected void bindItemView(int position, View itemView, T item) {
		// Null items, used for the empty trailing cells, hide the container.
		ViewUtils.setVisible(itemView.findViewById(R.id.row_container), item != null);
		super.bindItemView(position, itemView, item);
		View indicator = itemView.findViewById(R.id.row_indicator);
		// An indicator that the superclass bind left GONE marks a placeholder; it is shown again,
		// and bindRow then calls ImageDisplay.display with 0.
		boolean isPlaceHolder = indicator != null && indicator.getVisibility() == View.GONE;
		if (isPlaceHolder) {
			indicator.setVisibility(View.VISIBLE);
		}
		this.bindRow(position, itemView, item, isPlaceHolder);
	}

	protected void bindRow(int position, View itemView, T item, boolean placeholderIndicator) {
		// Only TableRow items get this further styling.
		TableRow row = item instanceof TableRow ? (TableRow) item : null;
		if (row != null) {
			final boolean hasImage = row.getOptimalUrlForWidth(this.getItemWidth()) != null;
			if (placeholderIndicator) {
				ImageDisplay.display(itemView, 0);
			}
			// Title modes: below shows row_name and sets no overlay text; overlay hides row_name
			// and puts the name on grid_indicator_name; hidden clears both.
			ViewUtils.setVisible(itemView.findViewById(R.id.row_name), this.rowTitleVisible && this.rowTitleBelow);

			String overlayTitle = this.rowTitleVisible && !this.rowTitleBelow ? row.getName() : null;
			ViewUtils.setText(itemView, R.id.grid_indicator_name, overlayTitle, true);

			TextView indicator = (TextView) itemView.findViewById(R.id.grid_indicator_name);
			if (indicator != null) {
				int colorResId = hasImage ? R.color.white : R.color.grid_indicator_title_text;
				indicator.setTextColor(this.getContext().getResources().getColor(colorResId));
			}
			View rowPosition = itemView.findViewById(R.id.row_position);
			if (rowPosition != null && ListUtils.isNotEmpty(row.getPosition())) {
				TextView rowPositionText = (TextView) rowPosition;
				int textSizeResId = (row.getPosition().length() <= 2 ? R.dimen.grid_indicator_text_size_position : R.dimen.grid_indicator_text_size_position_small);
				rowPositionText.setTextSize(ViewUtils.getTextSize(this.getContext(), textSizeResId));
			}

			// The gradient backs only an overlay title, and it is sized to the full item width and
			// half the item height.
			boolean showGradient = overlayTitle != null;
			ViewUtils.setVisible(itemView.findViewById(R.id.grid_indicator_gradient), showGradient);
			if (showGradient) {
				this.setViewSize(itemView, R.id.grid_indicator_gradient, this.getItemWidth(), this.getItemDimension() / 2);
			}
			ImageView gradient = (ImageView) itemView.findViewById(R.id.grid_indicator_gradient);
			if (gradient != null) {
				gradient.setImageResource(hasImage ? R.drawable.grid_indicator_gradient_thumb_dark : R.drawable.grid_indicator_gradient);
			}
		}
	}

	/**
	 * Edits the layout params in place without requesting a layout, so it suits views not yet
	 * attached; a child id that is not found is skipped.
	 */
	protected void setViewSize(View parent, int childViewId, int width, int height) {
		View view = parent.findViewById(childViewId);
		if (view != null) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
		}
	}

	protected void setRowTitleVisible(boolean visible) {
		this.rowTitleVisible = visible;
	}

	/**
	 * A square image plus spacing above and below: an itemWidth of 243 and a spacing of 10 give
	 * 263, plus the fixed title height when titles sit below.
	 */
	protected int getItemHeight() {
		int height = this.getItemDimension() + (this.spacing * 2);
		height += this.rowTitleBelow ? this.getDimensionPixels(R.dimen.grid_item_fixed_height) : 0;
		return height;
	}

	protected void setRowTitleBelow(boolean below) {
		this.rowTitleBelow = below;
	}

	@Override
	protected int getItemWidth() {
		return this.itemWidth;
	}

	protected int getMaxItemWidth() {
		return this.getDimensionPixels(R.dimen.grid_item_width_max);
	}

	protected float getContentRatio() {
		return AppUtils.getDecimal(R.decimal.grid_content_ratio);
	}

	@Override
	public int getCount() {
		// One row per columnCount items, plus the top spacer row: 10 items in 4 columns give
		// ceil(2.5) + 1 = 4 rows, and no items give 0 rather than a lone spacer.
		return this.getItemCount() <= 0 ? 0 : (int) Math.ceil((double) this.getItemCount() / (double) this.columnCount) + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		View view = convertView == null ? ViewUtils.inflate(this.layoutResId, null, this.getContext()) : convertView;
		int height = this.getItemHeight();

		ViewGroup group = (ViewGroup) view;
		// Position 0 clears any recycled cells and holds only a spacer twice the spacing tall.
		if (position == 0) {
			// top spacer
			group.removeAllViews();
			View spacer = new View(this.getContext());
			spacer.setMinimumHeight(this.spacing * 2);
			group.addView(spacer);
		} else {
			// Reuse needs exactly columnCount cells, so a recycled spacer row is rebuilt; after
			// removeAllViews, getChildAt returns null and new cells are created.
			boolean reuseViews = group.getChildCount() == this.columnCount;
			// List position 1 starts at item 0, so position 3 with 4 columns covers items 8 to 11.
			int index = (position - 1) * this.columnCount;
			if (!reuseViews) {
				// clear existing views before populating them
				group.removeAllViews();
			}
			for (int i = 0; i < this.columnCount; i++) {
				ViewGroup itemView = (ViewGroup) group.getChildAt(i);
				if (itemView == null) {
					itemView = (ViewGroup) this.createItemView(index);
				}
				if (index < this.getItemCount()) {
					this.bindItemView(index, itemView, this.getItem(index));
					itemView.setOnClickListener(this.clickListener);
					itemView.setEnabled(true);
				} else {
					// Cells past the last item keep their slot in the row but are disabled and do
					// not respond to clicks.
					this.bindItemView(index, itemView, null);
					itemView.setOnClickListener(null);
					itemView.setEnabled(false);
				}
				if (!reuseViews) {
					group.addView(itemView, this.getItemWidth(), height);
					LinearLayout.LayoutParams viewLayoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
					// Only the inner edges get margins, so neighbouring cells sit 2 * spacing
					// apart.
					if (i > 0) {
						viewLayoutParams.leftMargin = this.spacing;
					}
					if (i < this.columnCount - 1) {
						viewLayoutParams.rightMargin = this.spacing;
					}
					itemView.setLayoutParams(viewLayoutParams);
				}
				index++;
			}
		}
		return view;
	}

	/**
	 * getCount is overridden to return the number of grid rows, so the real item count comes from
	 * the superclass.
	 */
	public int getItemCount() {
		return super.getCount();
	}

	@Override
	protected boolean isAnimationEnabled() {
		return true;
	}

	@Override
	protected int getItemDimension() {
		return this.getItemWidth();
	}
}
