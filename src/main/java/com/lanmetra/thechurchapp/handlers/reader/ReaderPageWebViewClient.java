package com.lanmetra.thechurchapp.handlers.reader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanmetra.thechurchapp.R;

/**
 * Shows one reader page in a WebView; only the first load counts, and any later navigation opens
 * outside the app.
 */
class ReaderPageWebViewClient extends WebViewClient {
    /**
     * True once the first page load has finished.
     */
	private boolean pageLoaded = false;
	final ReaderItemContentAdapter adapter;

	ReaderPageWebViewClient(ReaderItemContentAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
    public void onPageFinished(WebView view, String url) {
    	// Later loads are ignored, so the spinner and handlePageLoaded react only to the first
    	// load.
    	if (!pageLoaded)
    	{
        	pageLoaded = true;
        	
        	// remove the spinner
        	ViewGroup group = (ViewGroup)view.getParent();
        	ProgressBar spinner = (ProgressBar) group.findViewById(R.id.reader_spinner_large);
        	if (spinner != null)
        		spinner.setVisibility(View.GONE);
        	
        	adapter.handlePageLoaded(url);
    	}
    }
    
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	// Errors after the first load leave the shown page in place; only a failed first load
    	// swaps in the error view.
    	if (!pageLoaded)
    		adapter.showLoadError((ViewGroup)view.getParent());
    }
    
    /**
     * This method handles the result of links clicked in the embedded web view.  It makes those links open
     * in the device's default browser instead.
     */
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	
    	// ignore link loads before the page has been loaded
    	if (pageLoaded) {
    		try {
    			adapter.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		} catch (ActivityNotFoundException e) {
    			// no app takes this link, so it is dropped
    		}
    	}
        
        // Always true, so the WebView itself never navigates; links before the first load are
        // dropped.
        return true;
    }
}
