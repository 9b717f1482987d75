package com.lanmetra.thechurchapp.handlers.detail;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.thechurchapp.dataObjects.ItemGroupList;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.sharing.SharingInfo;
import com.lanmetra.util.SharingData;

import java.util.Date;
import java.util.List;

/**
 * Common data of the detail screens: texts, image, item groups (buttons or rows) and sharing.
 * Group 0 is shown before the description and group 1 after it.
 */
public class DetailHandler extends NavigationHandler
{
	@Expose
	public String title;

	@Expose
	public String subtitle;

	@Expose
	public String description;

	@Expose
	public Date date;

	@Expose
	public ImageSet images;

	@Expose
	public ItemGroupList itemGroups;

	@Expose
	public SharingInfo sharing;

	public SharingData sharingData;

	/**
	 * Set by subclasses that build their own fragment, e.g. MediaDetailHandler.getFragment.
	 */
	protected HandlerFragment fragment;

	@Override
	public String getTitle()
	{
		return title;
	}

	/**
	 * Share data for the action bar menu that no sharing element gave; only then does the menu
	 * replace the inline sharing view, whose Twitter button the menu lacks.
	 */
	public boolean hasActionSheetData()
	{
		return sharingData != null && sharing == null;
	}

	/** The feed's sharing element is also offered by the action bar's share menu. */
	@Override
	public boolean parseJson(String raw)
	{
		// Only a successful parse that has a sharing element replaces sharingData; otherwise the
		// earlier value stays.
		boolean parsed = super.parseJson(raw);
		if (parsed && sharing != null)
			sharingData = new SharingData(sharing.name, sharing.description, (sharing.url != null) ? sharing.url.toString() : null);
		return parsed;
	}

	public boolean hasButtons(int position)
	{
		return itemGroups != null && itemGroups.hasItems(position);
	}

	public void addButtonItem(int position, DetailItem item)
	{
		// Groups are created on the first add, so until then hasButtons is false and getButtons
		// returns null.
		if (itemGroups == null) itemGroups = new ItemGroupList();
		itemGroups.addItem(position, item);
	}

	public List<DetailItem> getButtons(int position)
	{
		// Returns null rather than an empty list when no group exists.
		return itemGroups != null ? itemGroups.getItems(position) : null;
	}
}
