/*
 * A pager adapter for a carousel header that makes one ImageView page for each row and loads its
 * image through BitmapLoader. The owning code swaps the rows with setRows and moves the pager with
 * setPosition.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.BitmapLoader;

import java.net.URL;
import java.util.List;

/**
 * Pages of a carousel header: one image page per table row.
 */
public class CarouselAdapter extends PagerAdapter {
    private final Context context;
    private final ViewPager pager;
    private List<TableRow> rows;

    public CarouselAdapter(Context context, ViewPager pager, List<TableRow> rows) {
        this.context = context;
        this.pager = pager;
        this.rows = rows;
    }

    public void setRows(List<TableRow> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    /**
     * Shows the page whose content was applied last, so the pager and the description match.
     */
    public void setPosition(int position) {
        // Out-of-range positions are dropped, and the current page is not set again, so a call
        // that matches the pager causes no scroll.
        if (position >= 0 && position < getCount() && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, true);
        }
    }

    @Override
    public int getCount() {
        return rows != null ? rows.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background colour fills the page until an image arrives, and a row with no URL keeps
        // it.
        page.setBackgroundResource(R.color.logo_loader_header_table_foreground);
        TableRow row = rows.get(position);
        page.setTag(row);
        page.setContentDescription(row.getName());
        URL url = row.getOptimalUrlForWidth(container.getWidth());
        if (url != null) {
            BitmapLoader.loadImage(page, url.toString(), true);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after the rows change.
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager destroy and recreate all pages on
        // notifyDataSetChanged, so setRows shows the new images even at unchanged positions.
        return POSITION_NONE;
    }
}
