/*
 * List-style table screen. When its TableHandler has data, it sets the activity title, adds at
 * most one header (a banner or two featured tiles), attaches an ItemListAdapter over the handler's
 * tableRows, and shows the content. The navigation handler must be a TableHandler, since every
 * table lookup casts it. Row taps are mapped past the header views and forwarded to each row's own
 * navigation handler, while featured tiles get their own click listeners. Image areas are sized
 * from the smaller screen dimension, so they are the same in portrait and landscape.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.HeaderItem;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.ImageDisplay;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.BetterImageView;

import java.net.URL;

/**
 * Plain table handler.
 */
public class PlainTableHandler extends ListHandlerFragment {
    /**
     * Time of the last click accepted by isClickAllowed, in milliseconds since the epoch. The
     * starting value of 0 lets the first click through.
     */
    protected long lastClickTime = 0;
    /**
     * Used only as the parent argument when header layouts are inflated.
     */
    protected ViewGroup headerContainer;

    /**
     * Instantiates a new plain table handler.
     */
    public PlainTableHandler() {
        super();
    }

    /**
     * Instantiates a new plain table handler.
     *
     * @param navigationHandler the navigation handler
     */
    public PlainTableHandler(NavigationHandler navigationHandler) {
        super(navigationHandler);
    }

    /**
     * Sizes one featured tile to half the smaller screen dimension at 16:9, sets a placeholder,
     * starts the image load and fills the optional title and subtitle. Example: a 1080x1920 screen
     * gives a 540 by 303 tile (540 * 9 / 16 = 303.75, truncated). A null header item leaves the
     * tile exactly as inflated.
     */
    private void bindFeaturedItem(ViewGroup featured, HeaderItem headerItem) {
        if (headerItem != null) {
            // set size to half of screen
            ViewGroup.LayoutParams params = featured.getLayoutParams();
            params.width = getSmallerScreenDimension() / 2;
            params.height = (int) (params.width * 9.0 / 16.0); // 16:9 ratio

            featured.setLayoutParams(params);

            ImageDisplay.setPlaceholder(featured, params.width, params.height, getHeaderForegroundColor());

            boolean hasName = false;

            BetterImageView image = (BetterImageView) featured.findViewById(R.id.table_featured_imageView);
            // The image URL is picked for the tile's pixel width. With no URL, no image load is
            // started.
            URL imageUrl = headerItem.getImageUrl(params.width);
            if (imageUrl != null) {
                BitmapLoader.loadImage(image, imageUrl.toString(), true);
            }

            final FragmentActivity activity = getActivity();
            featured.setOnClickListener(new FeaturedItemClickListener(this, headerItem, activity));

            hasName = ListUtils.hasText(headerItem.name);
            boolean hasSubtitle = ListUtils.hasText(headerItem.subtitle);
            // Title and subtitle views are only ever made visible here, never hidden, so their
            // layout default applies when the text is missing.
            if (hasName) {
                TextView name = (TextView) featured.findViewById(R.id.table_featured_title);
                name.setText(headerItem.name);
                name.setVisibility(View.VISIBLE);
            }
            if (hasSubtitle) {
                TextView subtitle = (TextView) featured.findViewById(R.id.table_featured_subtitle);
                subtitle.setText(headerItem.subtitle);
                subtitle.setVisibility(View.VISIBLE);
            }
            // The overlay is shown only when a title or a subtitle is present.
            ViewUtils.setVisible(featured.findViewById(R.id.table_featured_overlay), hasName || hasSubtitle);
        }
    }

    /**
     * A missing header view or a missing background child is skipped.
     */
    private void applyHeaderBackground(View headerView) {
        if (headerView != null) {
            View v = headerView.findViewById(R.id.table_header_background);
            if (v != null) {
                v.setBackgroundResource(getHeaderBackgroundColor());
            }
        }
    }

    /**
     * This and hasFeaturedItems both report false when there is no navigation handler, which makes
     * addHeader fall through to createEmptyHeader.
     */
    private boolean hasBanner() {
        TableHandler parent = (TableHandler) navigationHandler;
        return navigationHandler != null && parent.hasBanner();
    }

    private boolean hasFeaturedItems() {
        TableHandler parent = (TableHandler) navigationHandler;
        return navigationHandler != null && parent.hasFeaturedItems();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.table_plain;
    }

    /**
     * Debounces clicks. Only views with a tag can count, and at most one click is accepted per
     * 1500 ms. Example: an accepted click at 10000 sets lastClickTime; a click at 11000 is refused
     * (not above 11500); a click at 11600 is accepted and becomes the new mark. Refused clicks,
     * including untagged ones, leave the mark unchanged.
     */
    public boolean isClickAllowed(View v) {
        boolean clickAllowed = false;
        Object tag = v.getTag();
        if (tag != null) {
            if (System.currentTimeMillis() > lastClickTime + 1500) {
                lastClickTime = System.currentTimeMillis();
                clickAllowed = true;
            }
        }

        return clickAllowed;
    }

    @Override
    public int getBackgroundColorResId() {
        return R.color.plain_background;
    }

    @Override
    protected int mapPosition(int position) {
        // Header views take the first list positions, so with one header the tapped position 3 is
        // index 2 in tableRows.
        int headers = getListView().getHeaderViewsCount();
        return position - headers;
    }

    /**
     * Order matters. The header is added before setUpAdapter because ListView on older Android
     * versions accepts header views only before an adapter is set, and the scroll position is
     * restored once rows exist. Without a navigation handler nothing happens.
     */
    @Override
    public void onDataReady() {
        if (navigationHandler != null) {
            // update the activity title
            setActivityTitle(((TableHandler) navigationHandler).getHeaderTitle());

            // add header if needed
            addHeader();

            // set up the list adapter
            setUpAdapter();

            restoreScrollPosition();

            // The content is shown last, after the header and adapter are in place.
            showContent();
        }
    }

    @Override
    public int getRowLayoutResId() {
        return R.layout.table_row_plain;
    }

    protected void addHeader() {
        // The header count check stops repeated onDataReady calls from adding a second header. A
        // banner takes priority over featured items. If createBannerHeader returns null for a
        // missing URL, no header is added and featured items are not tried.
        if (getListView() != null && getListView().getHeaderViewsCount() <= 0) {
            View headerView = null;
            if (hasBanner()) {
                headerView = createBannerHeader();
            } else if (hasFeaturedItems()) {
                headerView = createFeaturedHeader();
            } else {
                headerView = createEmptyHeader();
            }

            if (headerView != null) {
                // Passing false for isSelectable keeps the header from being treated as a
                // selectable list item. Featured tiles rely on their own click listeners.
                getListView().addHeaderView(headerView, null, false);
            }
        }
    }

    protected void setUpAdapter() {
        // Assumes a TableHandler navigation handler. With null tableRows no adapter is set.
        TableHandler parent = (TableHandler) navigationHandler;

        if (parent.tableRows != null) {
            ItemListAdapter adapter = new ItemListAdapter(getActivity(), getRowLayoutResId(), parent.tableRows);
            setListAdapter(adapter);
        }
    }

    /**
     * Gets the header background color.
     *
     * @return the header background color
     */
    public int getHeaderBackgroundColor() {
        return R.color.logo_loader_header_table_background;
    }

    /**
     * Gets the header foreground color.
     *
     * @return the header foreground color
     */
    public int getHeaderForegroundColor() {
        return R.color.logo_loader_header_table_foreground;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position includes header views; mapPosition turns it into an index into
        // tableRows.
        position = mapPosition(position);
        TableRow row = ((TableHandler) navigationHandler).tableRows.get(position);
        Context c = getActivity();

        // A row without a navigation handler, including one whose handler could not be created
        // during parsing, shows an error message instead.
        if (row.getHandler() instanceof NavigationHandler) {
            NavigationHandler handler = (NavigationHandler) row.getHandler();
            handler.navigate(c);
        } else {
            AppUtils.showMessage(c, c.getString(R.string.error_handler_content));
        }
    }

    /**
     * Returns null when the TableHandler has no banner URL, which leaves the list without a
     * header.
     */
    protected View createBannerHeader() {
        TableHandler tableHandler = (TableHandler) navigationHandler;
        URL url = tableHandler.getBannerUrl();
        if (url == null) {
            return null;
        }

        // create view
        View bannerHeader = ViewUtils.inflate(R.layout.table_header, headerContainer, getActivity());

        // set size to screen dimensions
        int headerWidth = getSmallerScreenDimension();
        // The banner height is 0.353125 of its width. Example: a width of 720 gives 254 (254.25,
        // truncated).
        int headerHeight = (int) (headerWidth * 0.353125);

        applyHeaderBackground(bannerHeader);

        ImageDisplay.setPlaceholder(bannerHeader, headerWidth, headerHeight, getHeaderForegroundColor());

        // set size to screen dimensions
        ImageView bannerImageView = (ImageView) bannerHeader.findViewById(R.id.table_banner);

        // The image view gets the same computed size as the placeholder.
        ViewGroup.LayoutParams params = bannerImageView.getLayoutParams();
        params.width = headerWidth;
        params.height = headerHeight;
        bannerImageView.setLayoutParams(params);

        BitmapLoader.loadImage(bannerImageView, url.toString(), true);

        return bannerHeader;
    }

    protected View createFeaturedHeader() {
        TableHandler tableHandler = (TableHandler) navigationHandler;

        // create view
        View header = ViewUtils.inflate(R.layout.table_header_featured, headerContainer, getActivity());

        applyHeaderBackground(header);

        // Header items 0 and 1 go to the first and second tile. A null item leaves its tile
        // unbound.
        ViewGroup featured1 = (ViewGroup) header.findViewById(R.id.table_featured1);
        ViewGroup featured2 = (ViewGroup) header.findViewById(R.id.table_featured2);

        HeaderItem headerItem1 = tableHandler.getHeaderItem(0);
        HeaderItem headerItem2 = tableHandler.getHeaderItem(1);

        bindFeaturedItem(featured1, headerItem1);
        bindFeaturedItem(featured2, headerItem2);

        return header;
    }

    protected View createEmptyHeader() {
        // no header, just overrideable
        return null;
    }

    /**
     * Takes the smaller of width and height, so sizes do not change with orientation. Example: a
     * 1920x1080 display gives 1080. This needs an attached activity.
     */
    protected int getSmallerScreenDimension() {
        int displayWidth = 0;
        int displayHeight = 0;

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();

        return Math.min(displayWidth, displayHeight);
    }
}
