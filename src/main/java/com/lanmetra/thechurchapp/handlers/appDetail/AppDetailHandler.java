package com.lanmetra.thechurchapp.handlers.appDetail;

import android.util.Pair;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A page about another app of the church, with a button that launches it by its app key.
 */
public class AppDetailHandler extends NavigationHandler {

	/**
	 * The app described by the page.
	 */
	public static class App {
		public String appKey;
		public String imageUrl;
		public String title;
		public String description;
		public String summary;
		/**
		 * Starts empty so that RowListener can append without a null check.
		 */
		public List<String> altRows = new ArrayList<String>();
		public List<Pair<String, String>> otherFields;
	}

	public App app = new App();
	public boolean iconPreRendered;
	protected AppDetailFragment fragment;

	@Override
	public ApiParser getParser() {
		// A new parser is made on each call.
		return new AppDetailParser();
	}

	@Override
	public HandlerFragment getFragment() {
		// Created once and reused for every later call on this handler.
		if (fragment == null) {
			fragment = new AppDetailFragment(this);
		}
		return fragment;
	}
}
