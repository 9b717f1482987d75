/*
 * Handles the debug screen's copy and email buttons by branching on the clicked view's ID. Both
 * actions use the same text given at construction, and any other ID does nothing.
 */
package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DebugClickListener implements android.view.View.OnClickListener {
	final DebugActivity debugActivity;
	final Activity activity;
	final String text;
	
	
	DebugClickListener(DebugActivity debugActivity, Activity activity, String text) {
		this.debugActivity = debugActivity;
		this.activity = activity;
		this.text = text; 
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.debugCopy:
				{
					// Copying is handed to ClipboardActivity, which receives the text under the
					// "textToCopy" extra key.
					Intent clipboardIntent = new Intent(activity, ClipboardActivity.class);
					clipboardIntent.putExtra("textToCopy", text);
					activity.startActivity(clipboardIntent);
				}
				break;
			case R.id.debugEmail:
				{

					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
					emailIntent.putExtra(Intent.EXTRA_SUBJECT,"App Debug Menu");
					emailIntent.putExtra(Intent.EXTRA_TEXT, text);
					emailIntent.setType("text/plain");
					// The plain-text send intent is wrapped in a chooser, so the user picks which
					// mail app sends it.
					activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.email_chooser)));
				}
				break;
		}
	}
}
