/*
 * Root navigation handler, filled by Gson from a JSON object whose "items" array becomes
 * navigationItems. The constructor fixes its type to Home and its name to "home". It supplies its
 * own parser and an intent that brings MainActivity forward carrying the configured app key.
 */
package com.lanmetra.thechurchapp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.HandlerType;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppConfig;

import java.util.List;

/**
 * A wrapper for a root navigation item that contains a list of main navigation items.
 */
public class ApplicationStructure extends NavigationHandler
{
	@Expose
	@SerializedName("items")
	public List<DetailItem> navigationItems;
	
	public ApplicationStructure()
	{
		type = HandlerType.Home;
		handlerName = "home";
	}
	
	@Override
	public boolean hasData()
	{
		// Reports data as present even with no items; use hasContent to tell an empty structure
		// apart.
		return true;
	}
	
	public boolean hasContent()
	{
		// False for both a null and an empty list.
		return navigationItems != null && navigationItems.size() > 0;
	}
	
	@Override
	public ApiParser getParser()
	{
		return new ApplicationStructureParser();
	}
	
	@Override
	public Intent getIntent(Context context)
	{
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP drops activities above an existing MainActivity and reuses it
		// instead of creating another; NEW_TASK allows starting from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("appKey", AppConfig.getInstance().getAppKey());
		return intent;
	}
}
