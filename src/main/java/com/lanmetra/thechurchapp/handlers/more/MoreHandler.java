/*
 * Holds the More screen's data: title, description, button groups, banner URLs and four link URLs.
 * MoreParser fills these from XML, and the Gson-annotated fields can also be read from JSON, where
 * description comes from the key body. The handler gives out one cached MoreFragment to display
 * the data. Button groups are created on the first add, and the query methods treat a missing
 * group list as having no buttons.
 */
package com.lanmetra.thechurchapp.handlers.more;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.dataObjects.Header;
import com.lanmetra.thechurchapp.dataObjects.ItemGroupList;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.ListUtils;

import java.net.URL;
import java.util.List;

public class MoreHandler extends NavigationHandler
{
	@Expose
	@SerializedName("body")
	public String description;
	
	@Expose
	public ItemGroupList itemGroups;

	@Expose
	public String title;

	/**
	 * Set by MoreParser from the slideshow images; while it is null, getBannerUrls falls back to
	 * the header.
	 */
	public List<URL> bannerURLs;
	
	public URL mapUrl;

	public URL giveUrl;

	public URL facebookUrl;

	public URL twitterUrl;
	
	protected MoreFragment fragment;
	
	public MoreHandler()
	{
		type = HandlerType.MoreInfo;
		bannerURLs = null;
	}
	
	@Override
	public ApiParser getParser()
	{
		return new MoreParser();
	}
	
	@Override
	public HandlerFragment getFragment()
	{
		// Creates the fragment on the first call; later calls return the same instance.
		if (fragment == null)
			fragment = new MoreFragment(this);
			
		return fragment;
	}
	
	public boolean hasDescription()
	{
		return ListUtils.hasText(description);		
	}
	
	public boolean hasButtons(int position)
	{
		return itemGroups != null && itemGroups.hasItems(position);
	}
	
	public boolean hasButtons()
	{
		return itemGroups != null && itemGroups.hasItems();
	}
	
	public void addButtonItem(int position, int index, DetailItem item)
	{
		// Creates the group list on the first add, so earlier calls to hasButtons or getButtons
		// see no groups.
		if (itemGroups == null) itemGroups = new ItemGroupList();
		itemGroups.addItem(position, index, item);
	}
	
	public void addButtonItem(int position, DetailItem item)
	{
		if (itemGroups == null) itemGroups = new ItemGroupList();
		itemGroups.addItem(position, item);
	}
	
	public List<DetailItem> getButtons(int position)
	{
		// Returns null, not an empty list, when no groups exist.
		return itemGroups != null ? itemGroups.getItems(position) : null;
	}

	public List<URL> getBannerUrls() {
		// Parsed URLs take precedence. Otherwise only a header with the Banner style supplies its
		// image URLs, and every other case returns null.
		if (bannerURLs != null)
			return bannerURLs;
		return header != null && header.style == Header.HeaderStyle.Banner ? header.getImageUrls(-1) : null;
	}
}
