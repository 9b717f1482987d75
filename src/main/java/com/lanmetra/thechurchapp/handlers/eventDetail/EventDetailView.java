/*
 * Builds and fills the event detail screen from an EventDetailHandler. createView picks the
 * artwork width from the orientation, asks the handler for an image URL, and inflates the layout
 * with or without a header image depending on whether that URL exists. populate then binds the
 * header and rebuilds the item list. Both steps read rootView, layoutId, imageUrl and
 * artworkWidth, so createView must run first. The header bitmap loads asynchronously into the
 * shared bitmaps list, and onImageLoaded either shows it directly or hands it to a blur task. Taps
 * on the calendar button, the map and linked items all arrive in onClick and are routed by view
 * id.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.EventItem;
import com.lanmetra.thechurchapp.handlers.browser.ExternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.browser.InternalBrowserHandler;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.sharing.SharingView;
import com.lanmetra.thechurchapp.handlers.system.PhoneHandler;
import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ImageDisplay;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.TypefaceTextView;
import com.lanmetra.widgets.detail.BaseDetailView;
import com.lanmetra.widgets.detail.MapItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Registers itself both as the click listener for its rows and buttons and as the image-load
 * callback for BitmapLoader.
 */
public class EventDetailView extends BaseDetailView implements View.OnClickListener, BitmapLoader.ImageLoadListener {
    public EventDetailHandler handler;
    protected Context context;
    /**
     * Passed to BitmapLoader and read at index 0 in onImageLoaded. It is cleared before each load
     * so a stale bitmap is not reused.
     */
    ArrayList<Bitmap> bitmaps;
    /**
     * Set in createView: the full screen width in portrait, half the display width in landscape.
     * Example: 1920 px in landscape gives 960.
     */
    private int artworkWidth = 0;
    /**
     * Null when the handler has no image. configureHeaderImage relies on it being non-null, which
     * holds because it only runs for the image layout.
     */
    private URL imageUrl = null;
    /**
     * Stays 0 until createView chooses event_detail or event_detail_no_image. bindHeader and
     * populateItems compare against it.
     */
    private int layoutId = 0;

    public EventDetailView(EventDetailHandler eventDetailHandler, Context context)
    {
        super(context);
        handler = eventDetailHandler;
        this.context = context;
        this.bitmaps = new ArrayList();
    }

    /**
     * Appends one row per DetailItem in group groupIndex. populateItems calls it for group 0
     * before the description and group 1 after it. A null itemGroups or a null group adds nothing.
     */
    private void addItemGroup(int groupIndex) {
        if (this.handler != null) {
            ViewGroup itemsContainer = (ViewGroup) this.rootView.findViewById(R.id.itemsContainer);
            List<DetailItem> items = (this.handler.itemGroups != null) ? this.handler.itemGroups.getItems(groupIndex) : null;

            if (items != null) {
                for (DetailItem detailItem : items) {
                    View itemView = ViewUtils.inflate(R.layout.detail_item, null, this.context);
                    ViewUtils.setText(itemView, R.id.title, detailItem.name, false);
                    ViewUtils.setText(itemView, R.id.subtitle, detailItem.subtitle, false);

                    // Without a subtitle, the title may wrap onto several lines.
                    if (ListUtils.isEmpty(detailItem.subtitle)) {
                        ViewUtils.allowMultipleLines(itemView, R.id.title);
                    }

                    NavigationHandler navigationHandler = detailItem.getNavigationHandler();

                    // Only items that have a navigation handler become clickable. The tag stores
                    // the item so onClick can get it back and navigate.
                    if (navigationHandler != null) {
                        itemView.setTag(detailItem);
                        itemView.setClickable(true);
                        itemView.setOnClickListener(this);
                        TypefaceTextView subtitle = (TypefaceTextView) itemView.findViewById(R.id.subtitle);
                        subtitle.setTextColor(0xFF1D8DFE);

                        // keep links and phone numbers on a single, fading line
                        if (navigationHandler instanceof ExternalBrowserHandler || navigationHandler instanceof InternalBrowserHandler || navigationHandler instanceof PhoneHandler) {
                            subtitle.setSingleLine(true);
                            subtitle.setFadingEdge(TypefaceTextView.FadingEdge.HORIZONTAL);
                        }
                    }

                    itemsContainer.addView(itemView);
                }
            }
        }
    }

    /**
     * Fills the title, subtitle and time labels and wires the calendar button. The header image is
     * configured only when the image layout was inflated.
     */
    private void bindHeader() {
        ViewGroup headerContainer = (ViewGroup) rootView.findViewById(R.id.headerContainer);

        if (headerContainer != null && this.handler != null) {
            if (layoutId == R.layout.event_detail) configureHeaderImage();

            View infoContainer = headerContainer.findViewById(R.id.infoContainer);

            // without a header image, center the info vertically and drop the text shadows
            if (layoutId == R.layout.event_detail_no_image) {
                RelativeLayout.LayoutParams headerInfoParams = (RelativeLayout.LayoutParams) infoContainer.getLayoutParams();
                // Passing 0 as the anchor turns the ALIGN_PARENT_BOTTOM rule off before the info
                // block is centered.
                headerInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                headerInfoParams.addRule(RelativeLayout.CENTER_VERTICAL);
                headerInfoParams.topMargin = 0;
                headerInfoParams.bottomMargin = 0;
                infoContainer.setLayoutParams(headerInfoParams);
                int[] textLabels = {R.id.title, R.id.subtitle, R.id.time};
                for (int id : textLabels) {
                    TextView textView = (TextView) infoContainer.findViewById(id);
                    // A zero radius removes the shadow.
                    if (textView != null) textView.setShadowLayer(0, 0, 0, 0);
                }
            }

            String dateDescription = this.handler.getDateDescription();
            ViewUtils.setText(infoContainer, R.id.title, this.handler.title, true);
            ViewUtils.setText(infoContainer, R.id.subtitle, this.handler.subtitle, true);

            // The date goes into the time label only when the title or the subtitle is empty.
            // Example: title "Picnic" with subtitle "Park" gives null here.
            ViewUtils.setText(infoContainer, R.id.time, (ListUtils.isNotEmpty(this.handler.title) && ListUtils.isNotEmpty(this.handler.subtitle)) ? null : dateDescription, true);
            TypefaceTextView subtitleTextView = (TypefaceTextView) infoContainer.findViewById(R.id.subtitle);
            TypefaceTextView timeTextView = (TypefaceTextView) infoContainer.findViewById(R.id.time);

            // When the subtitle is gone but the time is shown, the time gets a top margin from
            // event_detail_time_no_subtitle_margin_top to make up for the missing line.
            if (subtitleTextView != null && timeTextView != null && subtitleTextView.getVisibility() == View.GONE && timeTextView.getVisibility() != View.GONE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timeTextView.getLayoutParams();
                layoutParams.setMargins(0, this.context.getResources().getDimensionPixelSize(R.dimen.event_detail_time_no_subtitle_margin_top), 0, 0);
                timeTextView.setLayoutParams(layoutParams);
            }

            // hide the calendar button when there is no event with a start date
            View calendarButton = infoContainer.findViewById(R.id.calendar);

            // This mirrors the check in onClick, so the button only shows when the first event has
            // a start date to add.
            if (this.handler.events != null && this.handler.events.size() > 0 && this.handler.events.get(0).startDate != null) {
                calendarButton.setOnClickListener(this);
            } else {
                calendarButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the header to a 9:16 height and starts loading the artwork. Example: artworkWidth 1080
     * gives 1080 * 0.5625 = 607.5, which the int cast truncates to 607.
     */
    private void configureHeaderImage() {
        ViewGroup headerContainer = (ViewGroup) rootView.findViewById(R.id.headerContainer);
        int imageHeight, headerHeight;

        // the header image uses a 16:9 ratio
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageHeight = (int) (artworkWidth * 0.5625f);
            headerHeight = imageHeight;
        } else {
            // In landscape the header fills its parent's height. Only the artwork view gets the
            // 16:9 height, and that height also sizes the placeholder.
            ImageView artworkImageView = (ImageView) headerContainer.findViewById(R.id.artwork);

            headerHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (artworkImageView != null) {
                ViewGroup.LayoutParams imageParams = artworkImageView.getLayoutParams();
                imageParams.height = (int) (artworkWidth * 0.5625f);
                artworkImageView.setLayoutParams(imageParams);
                imageHeight = imageParams.height;
            }
        }

        //  explicitly set width and height
        ViewGroup.LayoutParams headerParams = headerContainer.getLayoutParams();
        headerParams.width = artworkWidth;
        headerParams.height = headerHeight;
        headerContainer.setLayoutParams(headerParams);

        // show loader of the appropriate image
        ImageDisplay.setPlaceholder(headerContainer, this.artworkWidth, imageHeight, R.color.event_detail_header_logo_loader);

        // The list is cleared so that index 0 will hold the newly loaded bitmap when onImageLoaded
        // reads it.
        this.bitmaps.clear();
        // begin loading the new image
        BitmapLoader.loadBitmap(this.bitmaps, this.imageUrl.toString(), true, this);
    }

    /**
     * Rebuilds all rows in a fixed order: map, date, location, item group 0, description, item
     * group 1, sharing. Removing all views first keeps a repeated populate from duplicating rows.
     */
    private void populateItems() {
        ViewGroup itemsContainer = (ViewGroup) this.rootView.findViewById(R.id.itemsContainer);

        itemsContainer.removeAllViews();

        // The no-image layout widens the items container to the full screen width.
        if (this.layoutId == R.layout.event_detail_no_image) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemsContainer.getLayoutParams();
            layoutParams.width = DisplayUtils.getScreenWidth();
            itemsContainer.setLayoutParams(layoutParams);
        }

        addMapItem();
        addDateItem();
        addLocationItem();
        addItemGroup(0);
        addDescriptionItem();
        addItemGroup(1);
        addSharingItem();
    }

    /***
     * adds the map, uses a clickable view for directions
     */
    private void addMapItem() {
        // The map row is added only for a valid location.
        if (this.handler != null && this.handler.location != null && this.handler.location.isValid()) {
            // mapItem is reused across rebuilds. It is detached from any earlier parent first,
            // because Android rejects adding a view that already has a parent.
            ViewGroup existingParent = (ViewGroup) this.mapItem.getParent();

            if (existingParent != null) {
                existingParent.removeView(this.mapItem);
            }

            ViewGroup itemsContainer = (ViewGroup) this.rootView.findViewById(R.id.itemsContainer);
            ViewGroup itemFrame = (ViewGroup) ViewUtils.inflate(R.layout.detail_item, null, this.context);
            ViewGroup itemContent = (ViewGroup) itemFrame.findViewById(R.id.detailItemContent);

            itemContent.removeAllViews();
            itemContent.setPadding(0, 0, 0, 0);
            itemContent.addView(this.mapItem);
            itemsContainer.addView(itemFrame);

            // show directions if the map isn't showing
            if (this.mapItem.getVisibility() == View.GONE) {
                ViewUtils.setText(itemFrame, R.id.title, this.context.getResources().getString(R.string.directions_field_text), false);
                itemFrame.setId(R.id.mapClickView);
                itemFrame.setClickable(true);
                itemFrame.setOnClickListener(this);
            } else {
                if (this.handler.location.hasPosition()) {
                    configureMap();
                }
            }
        }
    }

    /**
     * Shows a single pin for the handler's location and adds a MapPreDrawListener to the map's
     * view tree.
     */
    private void configureMap() {
        this.mapItem.setLocationPins(Arrays.asList(this.handler.location));
        this.mapItem.getViewTreeObserver().addOnPreDrawListener(new MapPreDrawListener(this));
    }

    /**
     * Adds a "Location" row with the formatted description. Nothing is added when that description
     * is null.
     */
    private void addLocationItem() {
        if (handler != null && handler.location != null) {
            String locationText = handler.location.getFormattedDescription();

            if (locationText != null) {
                ViewGroup itemsContainer = (ViewGroup) rootView.findViewById(R.id.itemsContainer);
                ViewGroup itemFrame = (ViewGroup) ViewUtils.inflate(R.layout.detail_item, null, context);
                ViewUtils.setText(itemFrame, R.id.title, "Location", false);
                TypefaceTextView locationTextView = (TypefaceTextView) itemFrame.findViewById(R.id.subtitle);

                if (locationTextView != null) {
                    locationTextView.setText(locationText);
                    // setTextIsSelectable only exists from Honeycomb onward, so older versions
                    // show plain text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        locationTextView.setTextIsSelectable(true);
                    }
                }

                itemsContainer.addView(itemFrame);
            }
        }
    }

    /**
     * Adds a "Date/Time" row from the first event's date description. Nothing is added when that
     * description is empty.
     */
    private void addDateItem() {
        if (handler != null) {
            String dateItem = handler.getDateDescription();

            if (ListUtils.isNotEmpty(dateItem)) {
                ViewGroup itemsContainer = (ViewGroup) rootView.findViewById(R.id.itemsContainer);
                ViewGroup itemFrame = (ViewGroup) ViewUtils.inflate(R.layout.detail_item, null, context);
                ViewUtils.setText(itemFrame, R.id.title, "Date/Time", false);
                ViewUtils.setText(itemFrame, R.id.subtitle, dateItem, false);
                itemsContainer.addView(itemFrame);
            }
        }
    }

    private void addSharingItem() {
        // The share bar appears only when sharing data exists and the handler reports no action
        // sheet data.
        if (handler != null && handler.sharing != null && !handler.hasActionSheetData()) {
            SharingView sharingView = new SharingView(context, null);
            sharingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sharingView.setGravity(Gravity.CENTER);
            sharingView.setStyle(1);
            sharingView.setSharing(handler.sharing);

            ViewGroup itemsContainer = (ViewGroup) rootView.findViewById(R.id.itemsContainer);
            ViewGroup itemFrame = (ViewGroup) ViewUtils.inflate(R.layout.detail_item, null, context);
            FrameLayout layoutFrame = (FrameLayout) itemFrame.findViewById(R.id.detailItemFrame);
            // reset background and foreground of layout frame
            layoutFrame.setBackgroundResource(0);
            layoutFrame.setForeground(null);

            // add the share bar to the content container
            ViewGroup contentContainer = (ViewGroup) itemFrame.findViewById(R.id.detailItemContent);
            contentContainer.addView(sharingView);

            itemsContainer.addView(itemFrame);
        }
    }

    /**
     * The description goes into the title view of a row and may wrap onto several lines.
     */
    private void addDescriptionItem() {
        if (handler != null && ListUtils.isNotEmpty(handler.description)) {
            ViewGroup itemsContainer = (ViewGroup) rootView.findViewById(R.id.itemsContainer);
            ViewGroup itemFrame = (ViewGroup) ViewUtils.inflate(R.layout.detail_item, null, context);
            ViewUtils.setText(itemFrame, R.id.title, handler.description, false);
            ViewUtils.allowMultipleLines(itemFrame, R.id.title);
            itemsContainer.addView(itemFrame);
        }
    }

    @Override
    public void populate() {
        // The header is bound before the rows are built. Both need rootView from createView.
        bindHeader();
        populateItems();
    }

    @Override
    public void onImageLoading(ImageView imageView)
    {
    }

    /**
     * The success flag is not checked. A non-empty bitmaps list decides whether anything is shown.
     */
    @Override
    public void onImageLoaded(ImageView imageView, boolean success)
    {
        ImageView headerImageView = (ImageView) this.rootView.findViewById(R.id.artwork);
        ImageView backgroundImageView = (ImageView) this.rootView.findViewById(R.id.background_artwork);

        if (headerImageView != null && this.bitmaps.size() != 0)
        {
            // Without a background artwork view, the bitmap goes straight into the header.
            // Otherwise a BlurTask receives both image views and the bitmap.
            if (backgroundImageView == null) {
                headerImageView.setImageBitmap(this.bitmaps.get(0));
            } else {

                AsyncTask blurTask = new BlurTask(this, headerImageView, backgroundImageView);
                Bitmap bitmap = this.bitmaps.get(0);

                // executeOnExecutor only exists from Honeycomb onward, so older versions fall back
                // to execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    blurTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
                }
                else {
                    blurTask.execute(bitmap);
                }
            }
        }
    }

    @Override
    public void setupMapItem(MapItem item) {
        // interactive is set before super.setupMapItem so the base setup already sees a
        // non-interactive map.
        item.interactive = false;
        super.setupMapItem(item);
        this.mapItem.setEnabled(false);
        this.mapItem.setHeightRatio(0.3f);
        int cornerRadius = this.context.getResources().getDimensionPixelSize(R.dimen.event_detail_map_item_corner_radius);
        this.mapItem.setCornerRadius(cornerRadius);

        // add a click view so we can handle clicks
        View clickView = new View(context);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        clickView.setLayoutParams(p);
        clickView.setId(R.id.mapClickView);
        clickView.setClickable(true);
        clickView.setOnClickListener(this);
        this.mapItem.addView(clickView);
    }

    @Override
    public View createView() {
        boolean isPortrait = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Example: in portrait the width is the screen width; in landscape with widthPixels 1920
        // it is 960.
        this.artworkWidth = (isPortrait) ? DisplayUtils.getScreenWidth() : (int) ((DisplayUtils.getDisplayMetrics().widthPixels) * 0.5f);
        this.imageUrl = (this.handler != null) ? this.handler.getImageUrl(this.artworkWidth) : null;
        // The layout depends only on whether the handler produced an image URL for this width.
        this.layoutId = (this.imageUrl != null) ? R.layout.event_detail : R.layout.event_detail_no_image;

        this.rootView = ViewUtils.inflate(this.layoutId, null, this.context);
        bindViews();

        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id. Calendar, map and linked item rows are handled; any other id
        // does nothing.
        if (this.handler != null) {
            switch (view.getId()) {
                case R.id.calendar: {
                    // The calendar intent is built from the first event only, and only when it has
                    // a start date.
                    if (this.handler != null && this.handler.events != null && this.handler.events.size() != 0) {
                        EventItem event = this.handler.events.get(0);

                        if (event.startDate != null) {
                            Date endTime = event.getCalendarEndDate();
                            String locationString = (this.handler.location != null) ? this.handler.location.getFormattedDescription() : null;
                            Intent calendarIntent;

                            // On Ice Cream Sandwich and later, the intent uses CalendarContract's
                            // insert action and extras. Earlier versions use ACTION_EDIT with the
                            // event MIME type and plain string extras. Both paths carry the same
                            // fields.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                calendarIntent = new Intent(Intent.ACTION_INSERT);
                                calendarIntent.setData(CalendarContract.Events.CONTENT_URI);
                                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.allDay);
                                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.startDate.getTime());

                                // The end time, title, description and location are each added
                                // only when present.
                                if (endTime != null) {
                                    calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTime());
                                }

                                if (ListUtils.isNotEmpty(this.handler.title)) {
                                    calendarIntent.putExtra(CalendarContract.Events.TITLE, this.handler.title);
                                }

                                // Calling this twice is cheap: after the first non-null result the
                                // handler returns its cached string.
                                if (this.handler.getCalendarEventDescription() != null) {
                                    calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, this.handler.getCalendarEventDescription());
                                }

                                if (this.handler.location != null && locationString != null) {
                                    calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, locationString);
                                }
                            } else {
                                calendarIntent = new Intent(Intent.ACTION_EDIT);
                                calendarIntent.setType("vnd.android.cursor.item/event");
                                calendarIntent.putExtra("allDay", event.allDay);
                                calendarIntent.putExtra("beginTime", event.startDate.getTime());

                                if (endTime != null) {
                                    calendarIntent.putExtra("endTime", endTime.getTime());
                                }

                                if (ListUtils.isNotEmpty(this.handler.title)) {
                                    calendarIntent.putExtra("title", handler.title);
                                }

                                if (this.handler.getCalendarEventDescription() != null) {
                                    calendarIntent.putExtra("description", this.handler.getCalendarEventDescription());
                                }

                                if (this.handler.location != null && locationString != null) {
                                    calendarIntent.putExtra("eventLocation", locationString);
                                }
                            }

                            context.startActivity(calendarIntent);
                        }
                    }

                    break;
                }
                case R.id.mapClickView: {
                    // Opens the location's maps URI with ACTION_VIEW, whether the tap came from
                    // the map overlay or from the directions row.
                    Intent intent = new Intent(Intent.ACTION_VIEW, this.handler.location.getGoogleMapsUri());
                    context.startActivity(intent);
                    break;
                }
                case R.id.detailItem: {
                    // The tag was set in addItemGroup. A missing tag or a missing handler does
                    // nothing.
                    DetailItem detailItem = (DetailItem) view.getTag();
                    NavigationHandler navigationHandler = (detailItem != null) ? detailItem.getNavigationHandler() : null;

                    if (navigationHandler != null) {
                        navigationHandler.navigate(context);
                    }

                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
