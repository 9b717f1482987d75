/*
 * Receives the result of loading one reader item's feed and updates that row and its WebView. On
 * success the row's handler parses the text, is marked DOWNLOAD_COMPLETE, and the adapter binds
 * the row into the WebView. On failure the row is marked DOWNLOAD_FAILED and the adapter shows its
 * error view in the WebView's parent.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanmetra.thechurchapp.api.FeedLoadListener;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.table.TableRow;

class ReaderFeedCallback implements FeedLoadListener {
    final ReaderItemContentAdapter adapter;
    final TableRow row;
    final WebView webView;

    /**
     * row must have a non-null handler and webView must sit in a ViewGroup, since both callbacks
     * dereference them.
     */
    ReaderFeedCallback(ReaderItemContentAdapter adapter,TableRow row, WebView webView)
    {
        this.adapter = adapter;
        this.row = row;
        this.webView = webView;
    }

    /**
     * Also used by FeedLoaded for parse failures, which all end in the DOWNLOAD_FAILED state and a
     * logged stack trace.
     */
    @Override
    public void FeedLoadError(Exception e)
    {
        row.getHandler().dataState = ActionHandler.DownloadState.DOWNLOAD_FAILED;

        ViewGroup group = (ViewGroup)webView.getParent();
        adapter.showLoadError(group);

        e.printStackTrace();
        Log.e("ReaderItemContentAdapter", "Feed Load Error: " + e.toString());        
    }
    
    @Override
    public void FeedLoaded(String xml)
    {
    	try
    	{ 
    		// The false result of parseJson and any exception it throws both lead to the error
    		// path.
    		boolean success = row.getHandler().parseJson(xml);
    		if (success)
    		{
    			// success!
                row.getHandler().dataState = ActionHandler.DownloadState.DOWNLOAD_COMPLETE;
    			adapter.bindRow(row, webView);
    		}
    		else
    		{
                ViewGroup group = (ViewGroup)webView.getParent();
                adapter.showLoadError(group);
    			
    			// parsing failed
    			FeedLoadError(new Exception());
    		}
    	}
    	catch (Exception e)
    	{
            ViewGroup group = (ViewGroup)webView.getParent();
            adapter.showLoadError(group);
    		FeedLoadError(e);
    	}
    }
}
