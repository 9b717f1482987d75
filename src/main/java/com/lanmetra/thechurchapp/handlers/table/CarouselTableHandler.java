package com.lanmetra.thechurchapp.handlers.table;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ViewUtils;

import java.util.List;

/**
 * Table whose header is a carousel: it pages through the rows' images on its own until the user
 * drags it, and shows the content of the current page's CarouselContentHandler below.
 */
public class CarouselTableHandler extends PlainTableHandler implements Runnable {
    /**
     * Five seconds per page, in milliseconds.
     */
    private static final long CAROUSEL_INTERVAL = 5000;

    /**
     * Bound to the thread that creates the handler. run touches the pager, so that must be the UI
     * thread.
     */
    private final Handler carouselTimer = new Handler();
    private View carouselHeader;
    private ViewPager pager;
    private int currentPage = 0;
    /**
     * Set only by a user drag or a row tap and never cleared here, so the carousel stays stopped
     * for the rest of this object's life.
     */
    private boolean carouselStopped = false;

    public CarouselTableHandler() {
        super();
    }

    public CarouselTableHandler(NavigationHandler navigationHandler) {
        super(navigationHandler);
    }

    private List<TableRow> getRows() {
        // Assumes the navigation handler is a TableHandler; the cast fails otherwise.
        return ((TableHandler) navigationHandler).tableRows;
    }

    /**
     * The carousel takes the place of the empty header; a table without rows gets none.
     */
    @Override
    protected View createEmptyHeader() {
        List<TableRow> rows = getRows();
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        carouselHeader = ViewUtils.inflate(R.layout.table_header_carousel, headerContainer, getActivity());
        pager = (ViewPager) carouselHeader.findViewById(R.id.large_carousel);

        // 16:9 pages across the smaller screen side
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.width = getSmallerScreenDimension();
        // Height is 9/16 of the width; for example, 720 wide gives 405 high.
        params.height = (int) (params.width * 9.0 / 16.0);
        pager.setLayoutParams(params);

        pager.setAdapter(new CarouselAdapter(getActivity(), pager, rows));
        pager.setOnPageChangeListener(new HeaderPageChangeListener(this, this));
        carouselHeader.findViewById(R.id.carousel_reload).setOnClickListener(new ReloadClickListener(this));
        return carouselHeader;
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        if (pager != null) {
            ((CarouselAdapter) pager.getAdapter()).setRows(getRows());
            // When a reload brings fewer rows, the page falls back to the first. For example, page
            // 4 with 3 new rows becomes page 0.
            if (currentPage >= getRows().size()) {
                currentPage = 0;
            }
            // Jumps without animation, then shows that page's content and restarts the timer.
            pager.setCurrentItem(currentPage, false);
            applyContent(currentPage);
            startCarousel();
        }
    }

    /**
     * Loads the content of the page's row, if it has one, and binds it to the header when it
     * arrives.
     */
    void applyContent(int position) {
        List<TableRow> rows = getRows();
        if (carouselHeader == null || rows == null || position < 0 || position >= rows.size()) {
            return;
        }
        // Cleared first, so the previous page's text is not shown while the new content loads or
        // when the row has none.
        ViewUtils.setText(carouselHeader, R.id.description, null, false);
        if (rows.get(position).getHandler() instanceof CarouselContentHandler) {
            CarouselContentHandler content = (CarouselContentHandler) rows.get(position).getHandler();
            // The binder gets the position it was requested for.
            content.load(new HeaderBinder(this, carouselHeader, position));
        }
    }

    void setCurrentPage(int page) {
        currentPage = page;
    }

    /**
     * Stops paging on its own; with resume the carousel starts again on the next resume, without
     * it (a user drag) it stays stopped.
     */
    void stopCarousel(boolean resume) {
        carouselTimer.removeCallbacks(this);
        if (!resume) {
            carouselStopped = true;
        }
    }

    private void startCarousel() {
        // Removing first keeps at most one advance pending, so the calls from onDataReady,
        // onResume and run do not stack.
        carouselTimer.removeCallbacks(this);
        if (!carouselStopped && pager != null) {
            carouselTimer.postDelayed(this, CAROUSEL_INTERVAL);
        }
    }

    /**
     * Advances the carousel one page, wrapping to the first.
     */
    @Override
    public void run() {
        // With zero or one page the carousel does not move, but run still reschedules itself.
        int count = pager.getAdapter().getCount();
        if (count > 1) {
            // Wraps around; for example, from page 2 of 3 it goes to page 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
        }
        startCarousel();
    }

    /**
     * Loads the table again; its new rows then load their contents again.
     */
    void reload() {
        navigationHandler.dataState = ActionHandler.DownloadState.NOT_LOADED;
        navigationHandler.loadData();
    }

    /**
     * A row with carousel content is shown in the carousel; other rows open their handler.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is mapped to a row index before getRows is indexed.
        int index = mapPosition(position);
        if (pager != null && getRows().get(index).getHandler() instanceof CarouselContentHandler) {
            // A tap is a user choice, so automatic paging stops for good.
            stopCarousel(false);
            pager.setCurrentItem(index, true);
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startCarousel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused with resume, so onResume restarts the carousel unless the user stopped it.
        stopCarousel(true);
    }
}
