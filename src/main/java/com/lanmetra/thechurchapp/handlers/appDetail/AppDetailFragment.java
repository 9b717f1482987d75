/*
 * Fills an app detail screen from the app object held by its AppDetailHandler once that data is
 * ready. onCreateView inflates the layout through the base class and keeps the list view it finds,
 * and onDataReady later fills the title, artwork, start button, description, alternative texts and
 * extra-field list, then shows the content. onDataReady relies on onCreateView having run first,
 * because hideList and sizeListToContent use the stored list view. When extra fields exist, the
 * description is hidden and the list is stretched to the height of all its rows; otherwise the
 * list is hidden.
 */
package com.lanmetra.thechurchapp.handlers.appDetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.MainActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.OtherFieldsAdapter;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.Config;
import com.lanmetra.widgets.BetterImageView;

public class AppDetailFragment extends HandlerFragment {

	/**
	 * Set only by the constructor that takes a handler; every setup method reads handler.app, so a
	 * fragment made with the empty constructor cannot fill its views.
	 */
	private AppDetailHandler handler = null;
	private Config config = Config.getInstance();

	protected ListView listView;

	/**
	 * Measures every row the adapter produces, no wider than the list, and sets the list height to
	 * the row heights plus the dividers between rows plus 3 pixels, so that all rows show without
	 * inner scrolling. For example, three rows of 40 px with 2 px dividers give 120 + 3 + 2 × 2 =
	 * 127. Does nothing when no adapter is set.
	 */
	private void sizeListToContent(ListView myListView) {
		ListAdapter listAdapter = myListView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;

			final int listWidth = myListView.getMeasuredWidth();
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.AT_MOST);
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// A fresh row view is built for each position with no recycled view, only to read
				// its height.
				View listItem = listAdapter.getView(i, null, myListView);
				listItem.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = myListView.getLayoutParams();
			params.height = totalHeight + 3 + (myListView.getDividerHeight() * (listAdapter.getCount() - 1));
			myListView.setLayoutParams(params);
			myListView.requestLayout();
		}
	}

	public AppDetailFragment() {
	}

	@SuppressLint("ValidFragment")
	public AppDetailFragment(AppDetailHandler handler) {
		super(handler);
		this.handler = handler;
	}

	/**
	 * Opens the app by the key parsed into handler.app; it is called from StartButtonListener.
	 */
	final void launchApp() {
		MainActivity.launchApp(handler.app.appKey, getActivity(), 0);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.app_detail;
	}

	private void setupStartButton() {
		Button startButton = (Button) this.findViewInContent(R.id.app_detail_start);
		startButton.setOnClickListener(new StartButtonListener(this));
	}
	
	private void setupArtwork() {
		BetterImageView imgArtwork = (BetterImageView)findViewInContent(R.id.app_detail_artwork);				
		imgArtwork.setCornerRadius(15);
		// Rounds the artwork corners before the image is loaded from the app's image URL.
		BitmapLoader.loadImage(imgArtwork, handler.app.imageUrl, true, true);
	}	
	
	private void hideShadowIfPreRendered() {
		Log.d("AppDetailFragment", "App Detail Icon Pre-rendered: " + Boolean.toString(handler.iconPreRendered));
		// A pre-rendered icon needs no overlay, so the shadow and shine views are removed from the
		// layout.
		if(handler.iconPreRendered) {
			ImageView shadow = (ImageView) findViewInContent(R.id.app_detail_artwork_shadow);
			ImageView shine = (ImageView) findViewInContent(R.id.app_detail_artwork_shine);
			shadow.setVisibility(View.GONE);
			shine.setVisibility(View.GONE);
		}
	}
	
	private void setupTitle() {
		TextView title = (TextView)this.findViewInContent(R.id.app_detail_title);
		title.setText(handler.app.title);
	}
	
	private void setupDescription() {
		TextView description = (TextView)this.findViewInContent(R.id.app_detail_description);
		description.setText(handler.app.description);
	}
	
	private void setupAltTexts() {
		TextView alt1 = (TextView)this.findViewInContent(R.id.app_detail_alt1);
		TextView alt2 = (TextView)this.findViewInContent(R.id.app_detail_alt2);
		// With one row, the first text is blanked and the row goes into the second view; with two
		// or more rows, only the first two are shown; with no rows, both views keep their layout
		// text.
		if(handler.app.altRows.size() == 1) {
			alt1.setText("");
			alt2.setText(handler.app.altRows.get(0));
		} else if(handler.app.altRows.size() >= 2) {
			alt1.setText(handler.app.altRows.get(0));
			alt2.setText(handler.app.altRows.get(1));
		}
	}
	
	private void setupOtherFields() {
		// A null field list and an empty one are treated the same, and both hide the list.
		if(handler.app.otherFields == null || handler.app.otherFields.size() == 0) {
			hideList();
		} else {
			hideDescription();
			OtherFieldsAdapter adapter = new OtherFieldsAdapter(getActivity(),handler.app.otherFields);
			setListAdapter(adapter);
			// Sizing runs after the adapter is set, because sizeListToContent returns early
			// without one.
			sizeListToContent(getListView());
		}
	}
	
	private void hideDescription() {
		TextView description = (TextView)this.findViewInContent(R.id.app_detail_description);
		description.setVisibility(View.GONE);
	}
	
	private void hideList() {
		getListView().setVisibility(View.GONE);
	}
	
	/**
	 * Sets the adapter for the list view.
	 */
	public void setListAdapter(ListAdapter adapter) {
		// Does nothing before onCreateView has found the list view.
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	@Override
	public int getBackgroundColorResId() {
		return R.drawable.background_themed;
	}

	/**
	 * Get the ListView associated with this fragment.
	 * 
	 * @return the list view, or null before the view is created
	 */
	public ListView getListView() {
		return listView;
	}

	/**
	 * setupOtherFields runs after setupDescription so that it can hide the description once the
	 * extra fields take its place; showContent comes last, after every view is filled.
	 */
	@Override
	public void onDataReady() {
		setupTitle();
		hideShadowIfPreRendered();
		setupArtwork();
		setupStartButton();
		setupDescription();
		setupAltTexts();
		setupOtherFields();
		showContent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		setBackgroundRes(getBackgroundColorResId());
		
		// Stored for setListAdapter and getListView; it stays null if the layout has no view with
		// android.R.id.list.
		listView = (ListView) view.findViewById(android.R.id.list);

		return view;
	}
}
