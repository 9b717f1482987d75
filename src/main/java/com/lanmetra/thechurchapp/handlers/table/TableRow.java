package com.lanmetra.thechurchapp.handlers.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.util.NetworkUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row of a table feed. Parsers fill a single instance, store a copy and reuse it for the next
 * row. In JSON feeds a row reads <code>{"name":…,"alternative":…,"position":…,"date":…,"icon":…,
 * "handler":{"handler":…,"link":…}}</code>.
 */
public class TableRow {
    /**
     * The network state the row needs to be shown; Any shows it always.
     */
    public NetworkUtils.NetworkStatus requireNetwork = NetworkUtils.NetworkStatus.Any;

    @Expose
    private ActionHandler handler;
    @Expose
    private String name;
    @Expose
    private String alternative;
    @Expose
    private String position;
    @Expose
    private Date date;
    @Expose
    @SerializedName("icon")
    private URL thumbnailUrl;
    private List<ActionHandler> actions = new ArrayList<ActionHandler>();

    public TableRow() {
    }

    public ActionHandler getHandler() {
        return handler;
    }

    public void setHandler(ActionHandler handler) {
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlternative() {
        return alternative;
    }

    public void setAlternative(String alternative) {
        this.alternative = alternative;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setThumbnailUrl(URL thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * The parser already picked the image variant for this device, so every width gets the same
     * URL; null means the row has no image.
     */
    public URL getOptimalUrlForWidth(int width) {
        return thumbnailUrl;
    }

    /**
     * The image cache key for the given width: the image URL itself.
     */
    public String getOptimalKeyForWidth(int width) {
        URL url = getOptimalUrlForWidth(width);
        return url != null ? url.toString() : null;
    }

    /**
     * Null when there is no URL, which ItemListAdapter reads as no image.
     */
    public ImageSet.ImageSpec getOptimalImageSpecForWidth(int width) {
        URL url = getOptimalUrlForWidth(width);
        if (url == null) {
            return null;
        }
        ImageSet.ImageSpec spec = new ImageSet.ImageSpec();
        spec.url = url;
        return spec;
    }

    /**
     * Further actions of the row (e.g. sharing); never null.
     */
    public List<ActionHandler> getActions() {
        return actions;
    }

    public TableRow copy() {
        TableRow row = new TableRow();
        row.requireNetwork = requireNetwork;
        // handler, date and thumbnailUrl are shared references, not copies.
        row.handler = handler;
        row.name = name;
        row.alternative = alternative;
        row.position = position;
        row.date = date;
        row.thumbnailUrl = thumbnailUrl;
        // The list is copied so the stored row keeps its actions when the template's list changes;
        // the ActionHandler objects themselves are shared.
        row.actions = new ArrayList<ActionHandler>(actions);
        return row;
    }

    /**
     * Clears every field so the instance can take the next row.
     */
    public void reuse() {
        requireNetwork = NetworkUtils.NetworkStatus.Any;
        handler = null;
        name = null;
        alternative = null;
        position = null;
        date = null;
        thumbnailUrl = null;
        // A fresh list rather than clear(), so a list handed out earlier by getActions keeps its
        // entries.
        actions = new ArrayList<ActionHandler>();
    }
}
