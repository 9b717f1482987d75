/*
 * Parses the app-structure XML into the given handler, which must be an ApplicationStructure. The
 * handler's header and item list are replaced first. SAX listeners then fill the header from title
 * and tintcolor, and collect each item's child texts into instance fields. When an item ends, its
 * DetailItem is built from those fields and the fields are cleared, so one instance must not parse
 * two documents at the same time.
 */
package com.lanmetra.thechurchapp;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.lanmetra.thechurchapp.dataObjects.Header;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;

/**
 * Reads an XML app structure:
 * <code>data/header/{title,tintcolor}</code> and
 * <code>data/items/item/{name,nameandroid,handler,handlerandroid,link,linkandroid}</code>; the
 * Android variants win.
 */
class ApplicationStructureParser implements StructureParser {

	/**
	 * Holds the texts of the item being read, shared between the child listeners and the item-end
	 * listener; null means the element has not appeared in this item.
	 */
	private String name, priorityName, handlerName, priorityHandlerName, link, priorityLink;

	@Override
	public void parse(String xml, ActionHandler handler) {
		// Any other handler type fails here with a ClassCastException.
		final ApplicationStructure structure = (ApplicationStructure) handler;
		structure.navigationItems = new ArrayList<DetailItem>();
		structure.header = new Header();

		RootElement root = new RootElement("data");
		Element header = root.getChild("header");
		header.getChild("title").setEndTextElementListener(body -> structure.header.title = body.trim());
		header.getChild("tintcolor").setEndTextElementListener(body -> structure.header.tintColorHex = body.trim());

		Element item = root.getChild("items").getChild("item");
		item.getChild("name").setEndTextElementListener(body -> name = body.trim());
		item.getChild("nameandroid").setEndTextElementListener(body -> priorityName = body.trim());
		item.getChild("handler").setEndTextElementListener(body -> handlerName = body.trim());
		item.getChild("handlerandroid").setEndTextElementListener(body -> priorityHandlerName = body.trim());
		item.getChild("link").setEndTextElementListener(body -> link = body.trim());
		item.getChild("linkandroid").setEndTextElementListener(body -> priorityLink = body.trim());
		// The Android variant wins for the handler and the link; for example, handler "web" with
		// handlerandroid "browser" gives "browser", and a lone link is used as is.
		item.setEndElementListener(() -> {
			DetailItem detailItem = new DetailItem();
			detailItem.setName(name);
			detailItem.setPriorityName(priorityName);
			detailItem.setNavigationHandler(NavigationHandler.CreateHandler(
					(priorityHandlerName != null) ? priorityHandlerName : handlerName,
					(priorityLink != null) ? priorityLink : link));
			structure.navigationItems.add(detailItem);
			// Clearing stops an element missing from the next item from inheriting this item's
			// value.
			name = priorityName = handlerName = priorityHandlerName = link = priorityLink = null;
		});

		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (Exception e) {
			// Checked SAX and I/O errors become unchecked; items added before the failure stay in
			// the list.
			throw new RuntimeException(e);
		}
	}
}
