package com.lanmetra.thechurchapp.handlers.browser;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.handlers.common.ContentHandler;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.SharingData;

import java.net.URL;

/**
 * Web content for a page of another screen (a reader article). Its JSON feed gives the title and
 * either the page address or the HTML, e.g.
 * {"title":"Welcome","url":"http://.../welcome.html","shareUrl":"http://..."} or
 * {"title":"Welcome","html":"&lt;p&gt;Hello&lt;/p&gt;"}.
 */
public class BrowserContentHandler extends ContentHandler {
	@Expose
	public String title;
	/** The page to show; when empty, html is shown instead. */
	@Expose
	public String url;
	@Expose
	public String html;
	/** The public address of the content; the page address is shared when it is missing. */
	@Expose
	public String shareUrl;

	/** Null when there is nothing to share. */
	public SharingData sharingData;

	/**
	 * The address the HTML is shown under, so that its relative links resolve against the feed.
	 */
	public String getBaseUrl() {
		URL source = getFeedSource();
		// Null when there is no feed address.
		return (source != null) ? source.toString() : null;
	}

	@Override
	public boolean parseJson(String raw) {
		// Sharing data is rebuilt only after a successful parse; a failed parse keeps the earlier
		// value.
		boolean parsed = super.parseJson(raw);
		if (parsed) {
			// shareUrl wins over url; with neither address the content cannot be shared.
			String link = ListUtils.hasText(shareUrl) ? shareUrl : url;
			sharingData = ListUtils.hasText(link) ? new SharingData(title, title, link) : null;
		}
		return parsed;
	}
}
