/*
 * Reads an event detail feed into an EventDetailHandler's title, subtitle, description and image
 * set. parse wires SAX listeners onto a fresh RootElement, runs Xml.parse over the whole string,
 * and only then copies the results onto the handler. Images go into a set local to the call, while
 * the three texts pass through package-visible statics written by separate listener classes.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.util.ImageResourceSet;
import com.lanmetra.util.ListUtils;

/**
 * Parses an XML event detail: data/content/{text, alttext, thirdtext, image, ipad:image,
 * ipad_double:image}. The text listeners write the static fields, which every parse clears first.
 */
public class EventDetailParser implements ApiParser {
    static final String LOG_TAG = "EventDetailParser";
    static final String IPAD_NAMESPACE = "http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad/";
    static final String IPAD_DOUBLE_NAMESPACE = "http://dashboard.thechurchapp.org/platform/feeds/schemas/ipad_double/";

    static String text;
    static String altText;
    static String thirdText;

    @Override
    public void parse(String xml, ActionHandler actionHandler) {
        // The caller must pass an EventDetailHandler; any other ActionHandler fails here with a
        // ClassCastException before anything is parsed.
        EventDetailHandler handler = (EventDetailHandler) actionHandler;
        text = null;
        altText = null;
        thirdText = null;
        final ImageResourceSet imageSet = new ImageResourceSet();

        RootElement root = new RootElement("data");
        // With requireChild, a feed without a content element makes the parse throw, which
        // surfaces as the RuntimeException below.
        Element content = root.requireChild("content");
        content.getChild("text").setEndTextElementListener(new EventDetailTextListener(this));
        content.getChild("alttext").setEndTextElementListener(new EventDetailAltTextListener(this));
        content.getChild("thirdtext").setEndTextElementListener(new EventDetailThirdTextListener(this));
        content.getChild("image").setEndTextElementListener(s -> imageSet.setUrl(ImageResourceSet.ImageDevice.NONE, ImageResourceSet.ImageType.IMAGE, ListUtils.parseUrl(LOG_TAG, s)));
        content.getChild(IPAD_NAMESPACE, "image").setEndTextElementListener(new EventDetailIpadImageListener(this, imageSet));
        content.getChild(IPAD_DOUBLE_NAMESPACE, "image").setEndTextElementListener(new EventDetailIpadDoubleImageListener(this, imageSet));

        try {
            Xml.parse(xml, root.getContentHandler());
        } catch (Exception e) {
            // The handler is written only after a clean parse, so a failure leaves its old values
            // in place.
            throw new RuntimeException(e);
        }

        handler.title = text;
        handler.subtitle = altText;
        handler.description = thirdText;
        // The set is attached only when getUrl reports an IMAGE URL; otherwise the handler keeps
        // the imageResourceSet it already had.
        if (imageSet.getUrl(ImageResourceSet.ImageType.IMAGE) != null) {
            handler.imageResourceSet = imageSet;
        }
        Log.i(LOG_TAG, "Parsed");
    }
}
