package com.lanmetra.util;

import android.content.Intent;

import com.lanmetra.thechurchapp.handlers.sharing.ShareHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen or menu row offers to share: a subject, text and a link, given directly or by the
 * share actions of a row.
 */
public class SharingData {

	private final List<ShareHandler> items = new ArrayList<ShareHandler>();
	private String subject;
	private String text;
	private String url;

	public SharingData() {}

	public SharingData(String subject, String text, String url) {
		this.subject = subject;
		this.text = text;
		this.url = url;
		// The given text and link are also its one share item, which the share menu needs to
		// offer copying the link.
		ShareHandler item = new ShareHandler();
		item.text = text;
		item.url = url;
		items.add(item);
	}

	public void addShareHandler(ShareHandler handler) {
		items.add(handler);
	}

	public List<ShareHandler> getItems() {
		return items;
	}

	/**
	 * The link to share: the one given, else the first share action's.
	 */
	public String getShareUrl() {
		// A given link wins, even when share items carry others.
		if (ListUtils.hasText(url))
			return url;
		for (ShareHandler item : items) {
			if (ListUtils.hasText(item.url))
				return item.url;
		}
		return null;
	}

	private String getShareText() {
		if (ListUtils.hasText(text))
			return text;
		for (ShareHandler item : items) {
			if (ListUtils.hasText(item.text))
				return item.text;
		}
		return null;
	}

	public boolean isShareable() {
		// Either text or a link is enough to share.
		return getShareUrl() != null || getShareText() != null;
	}

	/**
	 * A plain-text send intent with the text followed by the link.
	 */
	public Intent getShareIntent() {
		String body = getShareText();
		String link = getShareUrl();
		// Example: text "Join us" and link L give "Join us L". Text that already contains the link
		// is sent unchanged, and with no text the link alone is sent.
		if (body == null)
			body = link;
		else if (link != null && !body.contains(link))
			body = body + " " + link;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// A subject is only added when it has text.
		if (ListUtils.hasText(subject))
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		return intent;
	}
}
