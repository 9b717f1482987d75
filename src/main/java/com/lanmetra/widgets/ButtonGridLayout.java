/*
 * Fills a GridLayout with one Button per visible DetailItem and sizes each added child so the
 * columns share the grid's width evenly. populate can first shrink the column count to the item
 * count, then inflates the buttons and adds them. addView gives each child a width computed from
 * the grid width and column spacing, and margins that depend on its row and column. All sizes come
 * from app-wide dimension resources.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class ButtonGridLayout extends GridLayout {

    public ButtonGridLayout(Context context) {
        super(context);
    }

    public ButtonGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getDimensionPixels(int id) {
        return TheChurchApp.getContext().getResources().getDimensionPixelSize(id);
    }

    public void populate(List<DetailItem> items, boolean adjustColumns, Context context) {
        if (items != null) {
            if (adjustColumns) {
                int size = items.size();
                // Integer division is below 1 only when there are fewer items than columns, e.g. 2
                // items with 3 columns gives 0, so the grid is cut to 2 columns; hidden items are
                // counted here too.
                if (getColumnCount() > 0 && size / getColumnCount() < 1) {
                    setColumnCount(size);
                }
            }
            for (DetailItem item : items) {
                if (!item.hideItem()) {
                    Button button = (Button) ViewUtils.inflate(R.layout.button, null, context);
                    button.setText(item.getName());
                    button.setOnClickListener(new ButtonClickListener(this, item, context));
                    addView(button);
                }
            }
        }
    }

    @Override
    public void addView(View child)
    {
        // The button is inflated without a parent, so super.addView gives it the grid's default
        // layout params; the cast on the next line relies on this.
        super.addView(child);
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) child.getLayoutParams();
        layoutParams.setGravity(Gravity.LEFT);
        layoutParams.width = getButtonWidth();
        layoutParams.height = getButtonHeight();
        int columnCount = getColumnCount();
        int childCount = getChildCount();
        // childCount already includes the new child, so a ratio above 1 means it is past the first
        // row: with 3 columns the 4th child (4/3) gets a top margin, the 3rd (3/3) does not.
        if (columnCount > 0 && (float) childCount / (float) columnCount > 1) {
            layoutParams.topMargin = getButtonMarginTop();
        }
        // A non-zero remainder means the child is not in the last column: with 3 columns, children
        // 1 and 2 get right spacing and child 3 does not.
        if (columnCount > 0 && childCount % columnCount != 0)
            layoutParams.rightMargin = getGridColumnSpacing();
        child.setLayoutParams(layoutParams);
    }

    protected int getButtonHeight() {
        return getDimensionPixels(R.dimen.button_height);
    }

    protected int getButtonMarginTop() {
        return getDimensionPixels(R.dimen.button_grid_spacing);
    }

    protected int getButtonWidth() {
        // Subtracts the gaps between columns and splits the rest evenly, e.g. grid width 1000,
        // spacing 20 and 3 columns gives (1000 - 40) / 3 = 320.
        return (int) ((float)(getGridWidth() - getGridColumnSpacing() * (getColumnCount() - 1)) / (float) getColumnCount());
    }

    protected int getGridColumnSpacing() {
        return getDimensionPixels(R.dimen.button_grid_spacing);
    }

    protected int getGridMarginLeft() {
        // Assumes the parent is a View whose layout params are MarginLayoutParams.
        return ((ViewGroup.MarginLayoutParams)((View) getParent()).getLayoutParams()).leftMargin;
    }

    protected int getGridMarginRight() {
        return ((ViewGroup.MarginLayoutParams)((View) getParent()).getLayoutParams()).rightMargin;
    }

    protected int getGridWidth() {
        // A non-positive width (match_parent, wrap_content or 0) falls back to screen width times
        // the ratio minus the parent's side margins, e.g. 1080 * 0.9 - (24 + 24) = 924; a positive
        // width is used as given.
        return ((ViewGroup.MarginLayoutParams)getLayoutParams()).width <= 0 ? (int) ((float)DisplayUtils.getDisplayMetrics().widthPixels * getGridWidthRatio()) - (getGridMarginLeft() + getGridMarginRight()) : ((ViewGroup.MarginLayoutParams)getLayoutParams()).width;
    }

    protected float getGridWidthRatio() {
        return AppUtils.getDecimal(R.decimal.button_grid_width_ratio);
    }
}
