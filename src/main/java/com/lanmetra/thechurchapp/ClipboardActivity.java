/*
 * Copies the "textToCopy" intent extra to the system clipboard, shows a "Copied" message and
 * finishes. It sets no layout. It picks the clipboard API by platform level: ClipData on Honeycomb
 * and later, the older text ClipboardManager before that.
 */
package com.lanmetra.thechurchapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;

import com.lanmetra.util.AppUtils;
import com.lanmetra.util.ListUtils;

/**
 * Wrapper Activity that is used for handling the "Copy" action.
 */
public class ClipboardActivity extends android.support.v7.app.ActionBarActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String textToCopy = getIntent().getStringExtra("textToCopy");
        // The clipboard is touched only when ListUtils.isNotEmpty accepts the text; the message
        // and finish below run either way.
        if(ListUtils.isNotEmpty(textToCopy))
        {
            int sdk = Build.VERSION.SDK_INT;
            if(sdk >= Build.VERSION_CODES.HONEYCOMB)
            {
                // "link" is the clip's user-visible label, not its content.
                ClipData clip = ClipData.newPlainText("link", textToCopy);
                // The service is fetched from the application context, not from this short-lived
                // activity.
                ClipboardManager clipboardManager = (ClipboardManager)TheChurchApp.getContext().getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(clip);
            }
            else
            {
                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)TheChurchApp.getContext().getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(textToCopy);
            }
        }

        AppUtils.showMessage(ClipboardActivity.this,
                String.format("Copied %s", textToCopy));
        finish();
    }
}
