/*
 * Parses the More feed's XML into a MoreHandler using android.sax listeners. parse builds the
 * element tree, attaches one small listener class per element, and then runs Xml.parse, which
 * fires those listeners as each element closes. Image URLs are gathered per column into lists and
 * handed to ImageResourceSet by end listeners. Button text goes into two shared DetailItems that
 * the end listeners pass to the handler. After the parse, the banner URLs are taken from the set
 * and link buttons are built from whichever URLs were found.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.util.ImageResourceSet;

import java.util.ArrayList;
import java.util.List;

public class MoreParser implements ApiParser
{
	public static final String LOG_TAG = "MoreParser";
	
	/**
	 * Fields on the parser itself; the handler and link listeners for buttons receive only this
	 * parser, not an item.
	 */
	String handlerName = null;
	String link = null;

	@Override
	public void parse(String responseString, ActionHandler actionHandler) {
		MoreHandler moreHandler = (MoreHandler)actionHandler;

		// One item per column is reused: every button element in prebuttons or postbuttons writes
		// its text into this same object.
		DetailItem preButton = new DetailItem(true);
		DetailItem postButton = new DetailItem(true);
		ImageResourceSet irs = new ImageResourceSet();
		
		// Raw lists, one per image column; each one is shared by that column's image listener and
		// its end listener.
		final List slideImages = new ArrayList();
		final List doubleImages = new ArrayList();
		final List ipadImages = new ArrayList();
		final List ipadDoubleImages = new ArrayList();

		RootElement root = new RootElement("data");
		// requireChild makes a missing header or content element a parse error, which surfaces as
		// the RuntimeException below.
		Element header = root.requireChild("header");
		
		Element content = root.requireChild("content");
		Element imagesColumn = content.getChild("images"); 
		// The same local name, images, is matched in three namespaces as well as with no
		// namespace; the plain one supplies the slideshow images.
		Element doubleWideImagesColumn = content.getChild("http://dashboard.appfeeds.example/platform/feeds/schemas/double/", "images"); 
		Element ipadImagesColumn = content.getChild("http://dashboard.appfeeds.example/platform/feeds/schemas/ipad/", "images"); 
		Element ipadDoubleWideImagesColumn = content.getChild("http://dashboard.appfeeds.example/platform/feeds/schemas/ipad_double/", "images"); 
		// Listeners attach to the button child, so they fire once for each button element.
		Element preButtons = content.getChild("prebuttons").getChild("button");
		Element postButtons = content.getChild("postbuttons").getChild("button");
		
		// Header
		header.requireChild("title").setEndTextElementListener(new TitleListener(this, moreHandler));

		// Description
		content.getChild("description").setEndTextElementListener(new DescriptionListener(this, moreHandler));
		
		// URLs
		content.getChild("map").setEndTextElementListener(new MapUrlListener(this, moreHandler));
		content.getChild("give").setEndTextElementListener(new GiveUrlListener(this, moreHandler));
		content.getChild("twitter").setEndTextElementListener(new TwitterUrlListener(this, moreHandler));
		content.getChild("facebook").setEndTextElementListener(new FacebookUrlListener(this, moreHandler));
		
		// Image groups
		imagesColumn.getChild("image").setEndTextElementListener(new SlideImageListener(this, slideImages));
		doubleWideImagesColumn.getChild("image").setEndTextElementListener(new DoubleImageListener(this, doubleImages));
		ipadImagesColumn.getChild("image").setEndTextElementListener(new IpadImageListener(this, ipadImages));
		ipadDoubleWideImagesColumn.getChild("image").setEndTextElementListener(new IpadDoubleImageListener(this, ipadDoubleImages));
		
		// A column's end listener fires when that images element closes, after all of its image
		// text listeners have run.
		imagesColumn.setEndElementListener(new SlideImagesEndListener(this, irs, slideImages));
		doubleWideImagesColumn.setEndElementListener(new DoubleImagesEndListener(this, irs, doubleImages));
		ipadImagesColumn.setEndElementListener(new IpadImagesEndListener(this, irs, ipadImages));
		ipadDoubleWideImagesColumn.setEndElementListener(new IpadDoubleImagesEndListener(this, irs, ipadDoubleImages));
		
		// Pre Buttons
		preButtons.getChild("nameandroid").setEndTextElementListener(new PreButtonPriorityListener(this, preButton));
		// requireChild makes name and handler mandatory in every button, while nameandroid,
		// handlerandroid, linkandroid and link are optional.
		preButtons.requireChild("name").setEndTextElementListener(new PreButtonNameListener(this, preButton));
		preButtons.getChild("handlerandroid").setEndTextElementListener(new PreButtonPriorityHandlerListener(this));
		preButtons.requireChild("handler").setEndTextElementListener(new PreButtonHandlerListener(this));
		preButtons.getChild("linkandroid").setEndTextElementListener(new PreButtonPriorityLinkListener(this));
		preButtons.getChild("link").setEndTextElementListener(new PreButtonLinkListener(this));
		preButtons.setEndElementListener(new PreButtonEndListener(this, preButton, moreHandler));
		
		// Post Buttons
		postButtons.getChild("nameandroid").setEndTextElementListener(new PostButtonPriorityListener(this, postButton));
		postButtons.requireChild("name").setEndTextElementListener(new PostButtonNameListener(this, postButton));
		postButtons.getChild("handlerandroid").setEndTextElementListener(new PostButtonPriorityHandlerListener(this));
		postButtons.requireChild("handler").setEndTextElementListener(new PostButtonHandlerListener(this));
		postButtons.getChild("linkandroid").setEndTextElementListener(new PostButtonPriorityLinkListener(this));
		postButtons.getChild("link").setEndTextElementListener(new PostButtonLinkListener(this));
		postButtons.setEndElementListener(new PostButtonEndListener(this, postButton, moreHandler));
		
		try {
			// Xml.parse runs every listener synchronously, so the handler's fields are set by the
			// time it returns.
			Xml.parse(responseString, root.getContentHandler());
			moreHandler.bannerURLs = irs.getUrls(ImageResourceSet.ImageType.IMAGES);
			// Link buttons go into group 0 at indexes counted from 0, in the order map, give,
			// facebook, twitter; for example, with only give and twitter set, give gets index 0
			// and twitter gets index 1.
			int buttonIndex = 0;
			if (moreHandler.mapUrl != null)
				moreHandler.addButtonItem(0, buttonIndex++, DetailItem.createNavigationItem(R.string.view_map, "locations", moreHandler.mapUrl));
			if (moreHandler.giveUrl != null)
				moreHandler.addButtonItem(0, buttonIndex++, DetailItem.createNavigationItem(R.string.give, "externalBrowser", moreHandler.giveUrl));
			if (moreHandler.facebookUrl != null)
				moreHandler.addButtonItem(0, buttonIndex++, DetailItem.createNavigationItem(R.string.facebook, "externalBrowser", moreHandler.facebookUrl));
			if (moreHandler.twitterUrl != null)
				moreHandler.addButtonItem(0, buttonIndex++, DetailItem.createNavigationItem(R.string.twitter, "externalBrowser", moreHandler.twitterUrl));
			
			Log.i(LOG_TAG, "Parsed");
		} catch (Exception e) {
			// Any failure, including a missing required element, is rethrown unchecked, and fields
			// that listeners have already set stay on the handler.
			throw new RuntimeException(e);
		}
	}
	
}
