/*
 * A horizontal bar of two equal-width buttons that share the current SharingInfo: one opens a
 * TwitterHandler with its name and link, the other opens the system share chooser. Clicks do
 * nothing until setSharing has been called, and setStyle only changes colours.
 */
package com.lanmetra.thechurchapp.handlers.sharing;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanmetra.thechurchapp.R;

/**
 * A share bar for a detail screen: a system share and a Twitter button. Style 0 is the bar of the
 * media detail, style 1 the row of the event detail.
 */
public class SharingView extends LinearLayout implements View.OnClickListener {
	private SharingInfo sharing;
	private final Button shareButton;
	private final Button twitterButton;

	public SharingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);

		shareButton = addButton(R.string.share);
		twitterButton = addButton(R.string.twitter);
	}

	private Button addButton(int textResId) {
		Button button = new Button(getContext());
		button.setText(textResId);
		button.setOnClickListener(this);
		// Width 0 with weight 1 gives each button half of the bar.
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setSharing(SharingInfo sharing) {
		this.sharing = sharing;
	}

	public void setStyle(int style) {
		int color = getResources().getColor(style == 0 ? R.color.white : R.color.sharing_row_text);
		shareButton.setTextColor(color);
		twitterButton.setTextColor(color);
		// Resource 0 removes any background, so any style other than 0 sits on its parent's
		// colour.
		setBackgroundResource(style == 0 ? R.color.overlay_sharing_black : 0);
	}

	private String getUrl() {
		return (sharing.url != null) ? sharing.url.toString() : null;
	}

	@Override
	public void onClick(View v) {
		// Clicks before setSharing are ignored, which also keeps getUrl from reading a null
		// sharing.
		if (sharing == null) {
			return;
		}
		if (v == twitterButton) {
			TwitterHandler handler = new TwitterHandler();
			handler.url = getUrl();
			handler.status = sharing.name;
			handler.navigate(getContext());
		} else {
			String text = (sharing.name != null) ? sharing.name : "";
			if (getUrl() != null) {
				// Example: a null name with link L gives " L", which is trimmed to "L". Without a
				// link, the text is just the name, or empty.
				text = (text + " " + getUrl()).trim();
			}
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, sharing.name);
			send.putExtra(Intent.EXTRA_TEXT, text);
			getContext().startActivity(Intent.createChooser(send, getResources().getString(R.string.share)));
		}
	}
}
