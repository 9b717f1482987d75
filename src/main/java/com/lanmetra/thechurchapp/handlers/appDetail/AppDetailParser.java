/*
 * Reads the app detail XML into the AppDetailHandler's app object, using Android's SAX element
 * tree with one end-text listener per field, and then has OtherFieldsParser read the remaining
 * fields from the same text. Whitespace between tags is stripped first so that the text callbacks
 * see no indentation.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.dataObjects.OtherFieldsParser;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;

public class AppDetailParser implements ApiParser {
	@Override
	public void parse(String xml, ActionHandler handler) {
		xml = xml.replaceAll(">\\s*<", "><");
		AppDetailHandler appHandler = (AppDetailHandler) handler;

		RootElement root = new RootElement("data");
		Element header = root.getChild("header");
		// requireChild makes the parse fail when content or alternativerows is missing, while
		// header and every leaf field may be absent.
		Element content = root.requireChild("content");
		Element altRows = content.requireChild("alternativerows");
		header.getChild("iconprerendered").setEndTextElementListener(new IconPreRenderedListener(this, appHandler));
		content.getChild("title").setEndTextElementListener(new TitleListener(this, appHandler));
		content.getChild("image").setEndTextElementListener(new ImageListener(this, appHandler));
		content.getChild("appkey").setEndTextElementListener(new AppKeyListener(this, appHandler));
		content.getChild("description").setEndTextElementListener(new DescriptionListener(this, appHandler));
		// The listener fires once for each row element, in document order.
		altRows.getChild("row").setEndTextElementListener(new RowListener(this, appHandler));
		content.getChild("summary").setEndTextElementListener(new SummaryListener(this, appHandler));

		try {
			Xml.parse(xml, root.getContentHandler());
			Log.i("AppDetailParser", "Parsed");
		} catch (Exception ex) {
			Log.e("AppDetailParser", ex.toString());
			return;
		}
		
		appHandler.app.otherFields = OtherFieldsParser.getOtherFields(xml);
	}
}
