/*
 * Fills a MediaDetailHandler from its XML feed with android.sax element listeners. Each listener
 * writes into the handler, into a local sharing or media set object, or into one of two reusable
 * button items. The button listeners share this parser's mediaUrl and mediaTarget fields, which
 * collect a button's link and handler name until the button's end tag turns them into a handler.
 * The media set is stored only once the parse succeeds.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.dataObjects.MediaSet;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.sharing.SharingInfo;
import com.lanmetra.util.ListUtils;

/**
 * Parses a media detail feed:
 * data/header/title; data/content/{title, subtitle, description, image, alternativerows/row,
 * audio/{url, duration (ms), downloadable, sapid}, video/{url, sapid},
 * sharing/{name, description, url, code, extra},
 * prebuttons/button and postbuttons/button with {name, nameandroid, handler, handlerandroid, link, linkandroid, id}}.
 */
public class MediaDetailParser implements ApiParser
{
	/**
	 * Used for Log.i below and handed to each ListUtils parse helper.
	 */
	public static final String LOG_TAG = "MediaDetailParser";

	// link (or id) and handler name of the button being parsed
	String mediaUrl = null;
	/**
	 * The listener objects built with this parser share these fields. The post-button end listener
	 * resets both fields after each button, so no button keeps a link from the one before it.
	 */
	String mediaTarget = null;

	@Override
	public void parse(String xml, ActionHandler actionHandler)
	{
		// Strips the whitespace between tags, so "<a>\n  <b>" becomes "<a><b>" and an element
		// holding only spaces reads as empty text.
		xml = xml.replaceAll(">\\s*<", "><");
		// The cast fails for any other handler type, so the handler passed in must be a
		// MediaDetailHandler.
		final MediaDetailHandler handler = (MediaDetailHandler) actionHandler;
		// One item per button kind is refilled for each button and copied when the button ends;
		// the true argument hides a button whose handler cannot be created.
		final DetailItem preButton = new DetailItem(true);
		final DetailItem postButton = new DetailItem(true);
		SharingInfo sharing = new SharingInfo();
		MediaSet mediaSet = new MediaSet();
		// a reload parses into the same handler, so the lists start empty
		handler.alternativeRows.clear();
		handler.castImages.clear();
		// Set to null so addButtonItem creates a new list on the first button.
		handler.itemGroups = null;

		RootElement root = new RootElement("data");
		// If content is missing, android.sax makes the parse throw, and that exception ends up at
		// the catch below.
		Element content = root.requireChild("content");
		Element audio = content.getChild("audio");
		Element video = content.getChild("video");
		Element sharingElement = content.getChild("sharing");
		Element preButtons = content.getChild("prebuttons").getChild("button");
		Element postButtons = content.getChild("postbuttons").getChild("button");

		root.getChild("header").getChild("title").setEndTextElementListener(new HeaderTitleListener(this, handler));

		content.getChild("title").setEndTextElementListener(s -> handler.title = ListUtils.parseOptionalText(LOG_TAG, s));
		content.getChild("subtitle").setEndTextElementListener(s -> handler.subtitle = ListUtils.parseOptionalText(LOG_TAG, s));
		content.getChild("description").setEndTextElementListener(s -> handler.description = ListUtils.parseOptionalText(LOG_TAG, s));
		content.getChild("image").setEndTextElementListener(s -> handler.imageUrl = ListUtils.parseUrl(LOG_TAG, s));
		content.getChild("alternativerows").getChild("row").setEndTextElementListener(s -> handler.alternativeRows.add(ListUtils.parseOptionalText(LOG_TAG, s)));

		audio.getChild("url").setEndTextElementListener(s -> handler.audioUrl = ListUtils.parseUrl(LOG_TAG, s));
		// The duration is in milliseconds.
		audio.getChild("duration").setEndTextElementListener(s -> handler.durationMsec = ListUtils.parseInt(LOG_TAG, s));
		// Only the text "true", in any case and with spaces trimmed, sets true; "yes" or "1" gives
		// false.
		audio.getChild("downloadable").setEndTextElementListener(s -> handler.downloadable = "true".equalsIgnoreCase(s.trim()));
		audio.getChild("sapid").setEndTextElementListener(s -> handler.audioSapId = s);

		// The video URL goes into the local media set, not into the handler, until the parse ends.
		video.getChild("url").setEndTextElementListener(new MediaSetUrlListener(this, mediaSet));
		video.getChild("sapid").setEndTextElementListener(s -> handler.videoSapId = s);

		sharingElement.getChild("name").setEndTextElementListener(new SharingNameListener(this, sharing));
		sharingElement.getChild("description").setEndTextElementListener(new SharingDescriptionListener(this, sharing));
		sharingElement.getChild("url").setEndTextElementListener(new SharingUrlListener(this, sharing));
		sharingElement.getChild("code").setEndTextElementListener(new SharingCodeListener(this, sharing));
		sharingElement.getChild("extra").setEndTextElementListener(new SharingExtraListener(this, sharing));
		sharingElement.setEndElementListener(new SharingEndListener(this, handler, sharing));

		// Android-specific elements overwrite, plain ones only fill a blank, so either order works.
		preButtons.getChild("name").setEndTextElementListener(new ButtonNameListener(this, preButton));
		preButtons.getChild("nameandroid").setEndTextElementListener(new PriorityNameListener(this, preButton));
		setLinkListeners(preButtons);
		preButtons.setEndElementListener(new ButtonEndListener(this, preButton, handler));

		postButtons.getChild("name").setEndTextElementListener(new ItemNameListener(this, postButton));
		postButtons.getChild("nameandroid").setEndTextElementListener(new ItemPriorityListener(this, postButton));
		setLinkListeners(postButtons);
		// For a button with handler "audio 3" and link "/a", this creates an AudioHandler with
		// argument "3". A blank or unknown name gives null, and the item then hides. The copy is
		// stored because reuse clears the shared item.
		postButtons.setEndElementListener(() -> {
			postButton.setNavigationHandler(NavigationHandler.CreateHandler(mediaTarget, mediaUrl));
			handler.addButtonItem(1, postButton.copy());
			postButton.reuse();
			mediaUrl = null;
			mediaTarget = null;
		});

		try
		{
			Xml.parse(xml, root.getContentHandler());
			// Reached only when the parse succeeds, so the handler gets the new media set only
			// after a complete parse.
			handler.mediaSet = mediaSet;
			// Adds the feed's own image, when there is one, to the cast images.
			if (handler.imageUrl != null) handler.castImages.add(handler.imageUrl);
			Log.i(LOG_TAG, "Parsed");
		}
		catch (Exception e)
		{
			// Wraps the parse's checked exceptions, because this method declares none.
			throw new RuntimeException(e);
		}
	}

	private void setLinkListeners(Element button)
	{
		// These listeners fill mediaTarget and mediaUrl for the button whose end listener runs
		// next.
		button.getChild("handlerandroid").setEndTextElementListener(new SetMediaTargetListener(this));
		button.getChild("handler").setEndTextElementListener(new SetMediaTargetIfAbsentListener(this));
		button.getChild("linkandroid").setEndTextElementListener(new SetMediaUrlListener(this));
		button.getChild("link").setEndTextElementListener(new SetMediaUrlIfAbsentListener(this));
		button.getChild("id").setEndTextElementListener(new SetMediaIdListener(this));
	}
}
