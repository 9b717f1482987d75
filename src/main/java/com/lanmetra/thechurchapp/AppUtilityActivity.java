/*
 * Lets the user type a code and launches the matching app content through MainActivity.launchApp.
 * onCreate sets up the layout, keyboard, submit button and input field, then submits at once if
 * TheChurchApp.pendingHandler is set. Each submitted code is uppercased and kept in the app
 * preferences under "apputility_last_code". The next setup reads it back to prefill the input
 * field.
 */
package com.lanmetra.thechurchapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmetra.util.AppUtils;
import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.DisplayUtils;

/**
 * Launches an application by the code entered by the user.
 */
public class AppUtilityActivity extends Activity
{
	private void setupSubmitListener()
	{
		// The click listener gets this activity; submitCode is package-visible rather than
		// private, so code outside this class can trigger a submission.
		getSubmitButton().setOnClickListener(new AppUtilityClickListener(this));
	}
	
	private void saveLastCode(String code)
	{
		SharedPreferences.Editor editor = TheChurchApp.getPreferences().edit();
		editor.putString("apputility_last_code", code);
		// commit() writes synchronously, so the value is stored before launchApp runs.
		editor.commit();
	}
	
	private void setupInputField()
	{
		getInputField().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		getInputField().setOnEditorActionListener(new AppUtilityEditorListener(this));
		// Prefills the last submitted code, or an empty string when none has been saved.
		getInputField().setText(getLastCode());
	}
	
	private void showVersionText()
	{
		TextView utilityVersion = (TextView)findViewById(R.id.utility_version);
		// Skips the version line when the layout has no utility_version view.
		if (utilityVersion != null)
			utilityVersion.setText(String.format(getResources().getString(R.string.utility_version), "3.2.1"));
	}
	
	final void submitCode()
	{
		//Make this activity the current
		TheChurchApp.setCurrentActivity(this);

		// Uppercased before saving, so typing "abc" stores and later prefills "ABC".
		String code = getInputField().getText().toString().toUpperCase();
		saveLastCode(code);

		MainActivity.launchApp(code, this, 0);
	}
	
	private String getLastCode()
	{
		return TheChurchApp.getPreferences().getString("apputility_last_code", "");
	}
	
	private EditText getInputField()
	{
		return (EditText)findViewById(R.id.utility_input);
	}
	
	final ImageButton getSubmitButton()
	{
		return (ImageButton)findViewById(R.id.utility_submit);
	}
	
	private void setupInputKeyboard()
	{
		AppUtils.setupKeyboard(getInputField(), this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(!DisplayUtils.isOrientationUnlocked())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
		// Must come before the setup calls below, because they find their views by id in this
		// layout.
		setContentView(R.layout.utility);
		
		setupInputKeyboard();
		setupSubmitListener();
		setupInputField();
		showVersionText();
		
		BitmapLoader.init();
		
		TheChurchApp.incrementLaunchCount();

		//Submit right away when a handler is waiting to be shown
		if (TheChurchApp.pendingHandler != null)
			submitCode();
	}
}
