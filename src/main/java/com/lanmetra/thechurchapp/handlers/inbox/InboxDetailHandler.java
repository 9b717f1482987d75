package com.lanmetra.thechurchapp.handlers.inbox;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.thechurchapp.dataObjects.ItemGroupList;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.Date;
import java.util.List;

/**
 * One inbox message, filled from its JSON feed and shown by {@link InboxDetailFragment}. Buttons
 * live in groups like MoreHandler's; the detail shows the first button of group 0.
 */
public class InboxDetailHandler extends NavigationHandler {

	@Expose public String title;
	@Expose public String description;
	@Expose public String subtitle;
	@Expose public Date date;
	@Expose public ImageSet images;
	@Expose public ItemGroupList itemGroups;

	protected InboxDetailFragment fragment;

	/**
	 * position is the group index; the result is null when the feed had no groups, so callers must
	 * check it.
	 */
	public List<DetailItem> getButtons(int position) {
		return itemGroups != null ? itemGroups.getItems(position) : null;
	}

	@Override
	public HandlerFragment getFragment() {
		// Created on first request and reused, so each message keeps a single fragment.
		if (fragment == null) {
			fragment = new InboxDetailFragment(this);
		}
		return fragment;
	}
}
