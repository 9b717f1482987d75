/*
 * Lays out and fills the More screen once its handler's data is ready. It sizes a banner from the
 * screen width and loads banner images into a slideshow, sizes the content column, shows or hides
 * the description, and fills two button grids from the handler's groups 0 and 1. onDataReady looks
 * up the views and computes singleColumn before any other step, because both the layout step and
 * the button step branch on it. The static sizes are read from resources once, when the class is
 * initialised.
 */
package com.lanmetra.thechurchapp.handlers.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ImageDisplay;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.ButtonGridLayout;
import com.lanmetra.widgets.SlideShowImageView;

import java.net.URL;
import java.util.List;

public class MoreFragment extends HandlerFragment
{
	private static int horizontalMargin = TheChurchApp.getContext().getResources().getDimensionPixelSize(R.dimen.more_content_margin_horizontal);
	/**
	 * Content column width in pixels, computed as the screen width times a ratio resource and
	 * truncated; for example, 1080 px times 0.8 gives 864.
	 */
	private static int contentWidth = (int)(DisplayUtils.getScreenWidth() * AppUtils.getDecimal(R.decimal.more_width_ratio_content_container));
	private static int buttonSpacing = TheChurchApp.getContext().getResources().getDimensionPixelSize(R.dimen.button_grid_spacing);
	
	private LinearLayout contentContainer = null;
	private ButtonGridLayout preButtons = null;
	private ButtonGridLayout postButtons = null;

	/**
	 * True only when the content container is horizontal and lacks either a description or
	 * buttons. The remaining column is then narrowed to contentWidth with no side margins.
	 */
	private boolean singleColumn = false;

	/**
	 * Set only by the one-argument constructor. The banner, description and button steps all read
	 * from it.
	 */
	private MoreHandler moreHandler;
	
	public MoreFragment()
	{
		super();
	}

	/**
	 * MoreHandler.getFragment calls this constructor and caches the result, so each handler drives
	 * a single fragment.
	 */
	public MoreFragment(MoreHandler moreHandler)
	{
		super(moreHandler);
		this.moreHandler = moreHandler;
	}

	@Override
	public int getLayoutResId()
	{
		return R.layout.more;
	}

	@Override
	public int getBackgroundColorResId()
	{
		return R.color.detail_background_color;
	}
	
	@Override
	public void onDataReady()
	{
		contentContainer = (LinearLayout)findViewInContent(R.id.content_container);
		preButtons = (ButtonGridLayout)getView().findViewById(R.id.more_pre_buttons);
		postButtons = (ButtonGridLayout)getView().findViewById(R.id.more_post_buttons);
		// For example, a horizontal container with a description but no buttons gives true, while
		// a vertical container always gives false.
		singleColumn = contentContainer.getOrientation() == LinearLayout.HORIZONTAL && (!moreHandler.hasDescription() || !moreHandler.hasButtons());
		
		// set up banner
		setupBanner();
		
		// Runs after singleColumn is set, because both this step and bindButtons branch on it.
		layoutContentContainer();
		bindDescription();
		bindButtons();
		setActivityTitle(moreHandler.title);
		showContent();
	}
	
	private void setupBanner()
	{
		ViewGroup.LayoutParams bannerContainerLP = findViewInContent(R.id.banner_container).getLayoutParams();
		bannerContainerLP.width = (int)(DisplayUtils.getScreenWidth() * AppUtils.getDecimal(R.decimal.more_width_ratio_banner));
		// The height is a fixed fraction of the width; for example, a width of 1000 px gives
		// 364.58, which is truncated to 364 px.
		bannerContainerLP.height = (int)(bannerContainerLP.width * .3645833333333333);
		findViewInContent(R.id.banner_container).setLayoutParams(bannerContainerLP);
		
		View bannerContainer = findViewInContent(R.id.banner_container);
		ImageDisplay.setImageBounds(bannerContainer, bannerContainerLP.width, bannerContainerLP.height);
		
		SlideShowImageView slideShow = (SlideShowImageView)findViewInContent(R.id.more_banner);
		// This one listener is shared by every banner URL below, so any failed load hides the
		// entire container.
		BitmapLoader.ImageLoadListener imageLoadListener = new BannerLoadListener(this, bannerContainer);
		
		// Parsed banner URLs come first; otherwise the header's banner images are used. When the
		// result is null, nothing is loaded and the sized container stays visible.
		List<URL> bannerUrls = moreHandler.getBannerUrls();
		if (bannerUrls != null) {
			for (URL bannerUrl : bannerUrls) {
				// Each URL is loaded into the slideshow's own bitmap collection.
				BitmapLoader.loadBitmap(slideShow.getBitmapCollection(), bannerUrl.toString(), true, imageLoadListener);
			}
		}
	}
	
	private void setGridWidth(ButtonGridLayout grid, int width) {
		// A null grid is skipped. The cast assumes the grid's parent is a LinearLayout.
		if (grid != null)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)grid.getLayoutParams();
			lp.width = width;
			grid.setLayoutParams(lp);
		}
	}
	
	private void layoutContentContainer()
	{
		if (contentContainer != null)
		{
			LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams)contentContainer.getLayoutParams();
			// Zeroes the side margins of the container and of each direct child, so the single
			// column spans exactly contentWidth.
			if (singleColumn) {
				contentLP.width = contentWidth;
				contentLP.leftMargin = 0;
				contentLP.rightMargin = 0;
				contentContainer.setLayoutParams(contentLP);
				int numChildren = contentContainer.getChildCount();
				for (int i = 0; i < numChildren; i++) {
					View currChild = contentContainer.getChildAt(i);
					LinearLayout.LayoutParams childLP = (LinearLayout.LayoutParams)currChild.getLayoutParams();
					childLP.leftMargin = 0;
					childLP.rightMargin = 0;
					currChild.setLayoutParams(childLP);
				}
			} else {
				// In two-column mode, tablets stretch the container to the full screen width, and
				// other devices keep the width from the layout.
				if (DisplayUtils.isTablet())
				{
					contentLP.width = DisplayUtils.getScreenWidth();
					contentContainer.setLayoutParams(contentLP);
				}
					
			}
		}
	}
	
	private void bindDescription()
	{
		TextView descTV = (TextView)findViewInContent(R.id.more_description);
		
		// hasDescription uses ListUtils.hasText, so a null or empty description hides the view.
		if (moreHandler.hasDescription())
			descTV.setText(moreHandler.description);
		else
			descTV.setVisibility(View.GONE);
	}
	
	private void bindButtons()
	{
		// Group 0 feeds the pre grid and group 1 the post grid, and each grid is hidden when its
		// group is empty.
		ViewUtils.setVisible(preButtons, moreHandler.hasButtons(0));
		ViewUtils.setVisible(postButtons, moreHandler.hasButtons(1));
		
		if (moreHandler.hasButtons())
		{
			// Only a vertical container with no description gives the pre grid a bottom margin of
			// buttonSpacing.
			if (contentContainer != null && contentContainer.getOrientation() == LinearLayout.VERTICAL && !moreHandler.hasDescription())
			{
				LinearLayout.LayoutParams buttonLP = (LinearLayout.LayoutParams)preButtons.getLayoutParams();
				buttonLP.bottomMargin = buttonSpacing;
				preButtons.setLayoutParams(buttonLP);
			}
			if (singleColumn) {
				if (moreHandler.hasButtons(0)) {
					setGridWidth(preButtons, contentWidth);
				}
				if (moreHandler.hasButtons(1)) {
					setGridWidth(postButtons, contentWidth);
				}
			}
			// The grid is filled only while it has no children, so a repeated onDataReady on the
			// same views does not add the buttons twice.
			if (preButtons != null && preButtons.getChildCount() == 0) {				
				preButtons.populate(moreHandler.getButtons(0), true, getActivity());
			}
			
			if (postButtons != null && postButtons.getChildCount() == 0) {				
				postButtons.populate(moreHandler.getButtons(1), true, getActivity());
			}
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);
		// Applies the background colour after super has built the view.
		setBackgroundRes(getBackgroundColorResId());
		return result;
	}
}
