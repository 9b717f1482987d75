/*
 * Renders one inbox item's detail from the InboxDetailHandler it is built with; the no-argument
 * constructor leaves detailHandler null. When data is ready, it stamps the current time as the
 * inbox read time, sizes a 16:9 poster from the screen width, fills the title, description,
 * subtitle and date texts, and binds at most one action button. Layout and background come from
 * the overrides, and onCreateView applies the background once the base class has built the view.
 */
package com.lanmetra.thechurchapp.handlers.inbox;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.ColorUtils;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ImageDisplay;
import com.lanmetra.util.ViewUtils;

import java.util.List;

/**
 * Fragment which renders an
 * {@link com.lanmetra.thechurchapp.handlers.inbox.InboxDetailHandler}
 */
public class InboxDetailFragment extends HandlerFragment {

	private InboxDetailHandler detailHandler = null;
	
	public InboxDetailFragment() {
		super();
	}
	
	public InboxDetailFragment(NavigationHandler navigationHandler) {
		super(navigationHandler);
		this.detailHandler = (InboxDetailHandler) this.navigationHandler;
	}
	
	private void updatePosterLayout() {
		if (detailHandler.images != null) {
			// Calculate the height for our poster
			Resources res = this.getResources();
			DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
			// Two margins, one per side. For example, a 1080 px screen with a 16 px margin gives
			// width 1048, and height 1048 × 9/16 = 589.5, truncated to 589.
			int marginHorizontal = (int) (2 * res.getDimension(R.dimen.inbox_detail_poster_margin_horizontal));
			int width = metrics.widthPixels - marginHorizontal;
			int height = (int)(width * (9f / 16f));

			// Find the optimal image for the calculated poster width
			ImageSet.ImageSpec imageSpec = detailHandler.images.getOptimalImageSpecForWidth(width);
			
			// When no image fits the width, the poster container keeps its layout-defined size and
			// no image or color is applied.
			if (imageSpec != null) {
				
				// Size the poster container and its content to the poster dimensions
				ViewGroup frame = (ViewGroup) findViewInContent(R.id.inbox_detail_poster_container);
				ViewGroup.LayoutParams frameParams = frame.getLayoutParams();
				frameParams.height = height;
				frame.setLayoutParams(frameParams);
				
				ViewGroup posterLayoutContainer = (ViewGroup) this.findViewInContent(R.id.inbox_detail_poster_content);
				ViewGroup.LayoutParams params = posterLayoutContainer.getLayoutParams();
				params.width = width;
				posterLayoutContainer.setLayoutParams(params);
								
				ImageDisplay.setImageBounds(contentView, width, height);
				
				if (imageSpec.url != null) {
					ImageView posterImage = (ImageView) this.findViewInContent(R.id.poster_image);
					BitmapLoader.loadImage(posterImage, imageSpec.url.toString(), true);
				}
				
				if (imageSpec.color != null) {
					frame.setBackgroundColor(ColorUtils.parseColor(imageSpec.color));
				}
				
			}
		}
	}

	private void bindButton() {
		// Only the first button is shown. A null or empty list hides the button entirely.
		List<DetailItem> buttons = detailHandler.getButtons(0);
		
		DetailItem button = null;
		if ((buttons != null) && (!buttons.isEmpty())) {
			button = buttons.get(0);
		}

		Button detailButton = (Button) findViewInContent(R.id.inbox_detail_button);
		if (button != null) {
			detailButton.setText(button.getName());
			detailButton.setOnClickListener(new DetailButtonListener(this, button));
		} else {
			detailButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.inbox_detail;
	}

	@Override
	public int getBackgroundColorResId() {
		return R.color.white;
	}

	@Override
	public void onDataReady() {
		// The data can arrive before the view is inflated, so nothing is bound until contentView
		// exists.
		if (contentView != null) {
			// Saving the read time here moves InboxHandler's shared timestamp to now.
			// InboxRowAdapter then styles every row dated at or before it as read.
			InboxHandler.saveReadTime();
			updatePosterLayout();
			ViewUtils.setText(contentView, R.id.inbox_detail_text, detailHandler.title, true);
			bindButton();
			ViewUtils.setText(contentView, R.id.inbox_detail_more_information, detailHandler.description, true);
			ViewUtils.setText(contentView, R.id.inbox_detail_channel, detailHandler.subtitle, true);
			// getDateText returns null for a null date.
			ViewUtils.setText(contentView, R.id.inbox_detail_date, InboxHandler.getDateText(detailHandler.date), true);
			showContent();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
        
		// Applied after super.onCreateView, so the view the background is set on already exists.
		setBackgroundRes(getBackgroundColorResId());
		
		return ret;
	}
}
