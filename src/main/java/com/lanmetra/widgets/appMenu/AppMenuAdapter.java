/*
 * Binds AppMenu rows (TableRow items) into drawer list items: each row gets an icon, name,
 * selection styling and, when it has share actions and the device is online, a share button that
 * opens a chooser. Rows whose network requirement doesn't match the current status are dropped
 * once, at construction.
 */
package com.lanmetra.widgets.appMenu;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.sharing.ShareHandler;
import com.lanmetra.thechurchapp.handlers.table.ItemListAdapter;
import com.lanmetra.thechurchapp.handlers.table.TableRow;
import com.lanmetra.util.AppTheme;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.ColorUtils;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.NetworkUtils;
import com.lanmetra.util.SharingData;
import com.lanmetra.util.ViewUtils;

import java.util.Iterator;
import java.util.List;

public class AppMenuAdapter<T> extends ItemListAdapter<T> {
	private Context context = null;
	/**
	 * Position drawn as selected; AppMenu sets it and then calls notifyDataSetChanged.
	 */
	public int selectedIndex = 0;
	private int highlightColor = -1;

	public AppMenuAdapter(Context context, int layoutID, List<T> rows) {
		super(context, layoutID, rows);
		this.context = context;
		removeUnavailableRows();
		initHighlightColor();
	}

	private void removeUnavailableRows(){
		NetworkUtils.NetworkStatus networkStatus = NetworkUtils.getNetworkStatus();

		// Walks backwards so removing an item doesn't shift the ones still to be checked; each
		// item must be a TableRow. A row stays when it requires Any network or exactly the current
		// status.
		for(int idx = getCount() - 1; idx >= 0; idx--){
			T item = getItem(idx);
			TableRow row = (TableRow)item;
			if(!(row.requireNetwork == NetworkUtils.NetworkStatus.Any || row.requireNetwork == networkStatus)){
				remove(item);
			}
		}
	}

	private void styleRow(View root, boolean selected){
		if(root == null) {
			return;
		}

		// Selected rows get highlightColor on their indicator and others transparent; the alpha
		// view is fully opaque when selected and 0.35 otherwise.
		View indicatorView = root.findViewById(R.id.row_selected_indicator);
		if(indicatorView != null) {
			indicatorView.setBackgroundColor(selected ? highlightColor : context.getResources().getColor(R.color.transparent));
		}

		View alphaView = root.findViewById(R.id.row_alpha); // Toggles alpha to highlight the selected row
		ViewUtils.setAlpha(alphaView, selected ? 1 : 0.35f);
	}

	private void bindShareButton(TableRow row, ImageButton button, int size){
		Iterator<ActionHandler> actionHandlers = row.getActions().iterator();
		SharingData data = null;
		// Every ShareHandler among the row's actions goes into one SharingData, created only on
		// the first match.
		while(actionHandlers.hasNext()){
			ActionHandler handler = actionHandlers.next();
			if(handler instanceof ShareHandler){
				if(data == null) {
					data = new SharingData();
				}
				data.addShareHandler((ShareHandler)handler);
			}
		}

		if(data == null || !NetworkUtils.isConnected()){
			// INVISIBLE rather than GONE keeps the button's space in the row.
			button.setVisibility(View.INVISIBLE);
			return;
		}

		button.setVisibility(View.VISIBLE);
		button.setImageResource(R.drawable.appmenu_button_share);

		Intent shareIntent = Intent.createChooser(data.getShareIntent(), "Share via");
		String shareText = data.getShareUrl();
		// With a non-empty share URL, copy and browser intents are placed at the front of the
		// chooser.
		if (ListUtils.isNotEmpty(shareText)) {
			shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{
				AppUtils.createCopyIntent(context, shareText),
				AppUtils.createBrowserIntent(context, shareText)
			});
		}

		// Open the chooser when the button is tapped
		android.support.v7.app.ActionBarActivity activity = (android.support.v7.app.ActionBarActivity)context;
		button.setOnClickListener(new ShareButtonClickListener(this, activity, shareIntent));
	}

	private void initHighlightColor() {
		// Make sure their selected color contrasts with the background. If not, then just return white
		int background = context.getResources().getColor(R.color.app_menu_background);
		int selectedColor = AppTheme.getInstance().getAccentColor();
		// The accent color is used only if it contrasts with the menu background; otherwise white.
		highlightColor = ColorUtils.isContrasting(selectedColor, background) ? selectedColor : context.getResources().getColor(R.color.white);
	}

	@Override
	protected void bindView(int position, View view, T item) {
		// Items that aren't TableRows are left unbound.
		if (!(item instanceof TableRow)) {
			return;
		}

		TableRow row = (TableRow) item;
		if(row == null){
			row = new TableRow();
		}

		int size = context.getResources().getDimensionPixelSize(R.dimen.app_menu_row_indicator_size);
		ImageView icon = (ImageView) view.findViewById(R.id.row_indicator);
		ImageButton secondary = (ImageButton) view.findViewById(R.id.row_secondary_action);
		BitmapLoader.loadImage(icon, size, R.color.white, row.getOptimalKeyForWidth(size));

		ViewUtils.setText(view, R.id.row_name, row.getName(), false);
		styleRow(view, position == selectedIndex);
		bindShareButton(row, secondary, size);
		// The secondary label follows the share button's visibility.
		view.findViewById(R.id.row_secondary_label).setVisibility(secondary.getVisibility());
	}
}
