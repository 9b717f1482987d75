/*
 * Navigation handler for an event detail page. It holds the parsed event list, location and
 * images, and supplies the fragment, parser and launch intent for that page. EventDetailView reads
 * it to build the title, a date line from the first event, the header image URL and a calendar
 * description. getFragment returns a single EventDetailFragment that it creates on first use.
 * getIntent points to AmazonEventMapActivity on Amazon platforms.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.dataObjects.EventItem;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.detail.DetailHandler;
import com.lanmetra.thechurchapp.handlers.location.Location;
import com.lanmetra.util.ImageResourceSet;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.Platform;

import java.net.URL;
import java.util.List;

public class EventDetailHandler extends DetailHandler {
    /**
     * When set, this takes priority over images in getImageUrl, whatever the requested width.
     */
    public ImageResourceSet imageResourceSet = null;
    /**
     * Cached result of getCalendarEventDescription. It stays null when both subtitle and
     * description are empty.
     */
    private String calendarEventDescription;

    @Expose
    public List<EventItem> events;
    @Expose
    public Location location;

    /**
     * location starts as an empty Location, so callers can read it before any parsed value is
     * assigned.
     */
    public EventDetailHandler() {
        this.type = HandlerType.EventDetail;
        this.location = new Location();
    }

    /**
     * The value is computed once and then reused. If neither text is present, it stays null and is
     * worked out again on each call.
     */
    public String getCalendarEventDescription() {
        if (this.calendarEventDescription == null) {
            Boolean hasSubtitle = ListUtils.isNotEmpty(this.subtitle);
            Boolean hasDescription = ListUtils.isNotEmpty(this.description);

            if (hasSubtitle && hasDescription) {
                // Example: subtitle "Picnic" and description "Bring food" give "Picnic", the
                // platform line separator from %n, then "Bring food".
                this.calendarEventDescription = String.format("%s%n%s", subtitle, description);
            } else if (hasSubtitle) {
                this.calendarEventDescription = this.subtitle;
            } else if (hasDescription) {
                this.calendarEventDescription = this.description;
            }
        }

        return this.calendarEventDescription;
    }

    /**
     * Only the first event is used. It returns null when events is null or empty.
     */
    public String getDateDescription() {
        if (this.events != null && this.events.size() > 0) return this.events.get(0).getDateDescription();
        return null;
    }

    @Override
    public HandlerFragment getFragment() {
        if (fragment == null) {
            fragment = new EventDetailFragment(this);
        }
        return fragment;
    }

    /**
     * Fallback order: the IMAGE URL from imageResourceSet, otherwise the entry from images best
     * suited to width, otherwise null. A null result makes EventDetailView choose its no-image
     * layout.
     */
    public URL getImageUrl(int width) {
        URL imageUrl = null;

        if (imageResourceSet != null) {
            imageUrl = imageResourceSet.getUrl(ImageResourceSet.ImageType.IMAGE);
        } else if (images != null) {
            imageUrl = images.getOptimalUrlForWidth(width);
        }

        return imageUrl;
    }

    /**
     * Starts from the base intent and only replaces the target class on Amazon platforms.
     */
    @Override
    public Intent getIntent(Context context) {
        Intent intent = super.getIntent(context);
        final Platform.PlatformType platformType = Platform.getPlatformType();

        if (platformType == Platform.PlatformType.AMAZON) {
            intent.setClass(context, AmazonEventMapActivity.class);
        }

        return intent;
    }

    /**
     * A new parser is created on each call.
     */
    @Override
    public ApiParser getParser() {
        return new EventDetailParser();
    }

    public String printDuration() {
        return "finish";
    }
}
