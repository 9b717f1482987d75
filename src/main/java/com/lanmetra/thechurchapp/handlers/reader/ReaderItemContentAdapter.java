/*
 * Feeds a pager with one WebView page per row of a ReaderHandler's table. Each page shows an
 * error, binds an article that is already downloaded, or starts a feed load whose callback gets
 * the row and the WebView. The adapter keeps the rows that finished loading and the current row.
 * The listener then hears of an article when its page loads while current, or when an already
 * loaded page becomes current.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.api.FeedApiClient;
import com.lanmetra.thechurchapp.handlers.browser.BrowserContentHandler;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;
import com.lanmetra.thechurchapp.handlers.table.TableRow;

import java.util.HashSet;
import java.util.Set;

/**
 * One page per reader row: a WebView that shows the row's article once its content has been
 * fetched, with a spinner until the page has loaded.
 */
public class ReaderItemContentAdapter extends PagerAdapter
{
    public interface OnContentLoadedListener
    {
        void onContentLoaded(TableRow row);
    }

    private final Context context;
    private final ReaderHandler handler;
    private OnContentLoadedListener listener = null;
    ReaderBaseFragment fragment;
    /**
     * Rows whose page has finished loading.
     */
    private final Set<TableRow> loadedRows = new HashSet<TableRow>();
    /**
     * The row the pager last made current; null before the first setPrimaryItem call.
     */
    private TableRow primaryRow = null;

    public ReaderItemContentAdapter(Context context,ReaderHandler handler)
    {
        this.context = context;
        this.handler = handler;
        this.fragment = (ReaderBaseFragment)handler.getFragment();
    }

    public void setContentListener(OnContentLoadedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount()
    {
        // Null rows give an empty pager. instantiateItem and setPrimaryItem index tableRows
        // directly, and rely on the pager asking only for positions below this count.
        return handler.tableRows != null ? handler.tableRows.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position)
    {
        View page = LayoutInflater.from(context).inflate(R.layout.reader_page, container, false);
        ReaderWebView webView = (ReaderWebView)page.findViewById(R.id.reader_webview);
        webView.fragment = fragment;
        webView.setWebViewClient(new ReaderPageWebViewClient(this));
        container.addView(page);

        TableRow row = handler.tableRows.get(position);
        ActionHandler rowHandler = row.getHandler();
        // A row whose handler is not a BrowserContentHandler, including a null handler, has no
        // article to show, so its page goes straight to the error text.
        if (!(rowHandler instanceof BrowserContentHandler))
            showLoadError((ViewGroup)page);
        else if (rowHandler.dataState == ActionHandler.DownloadState.DOWNLOAD_COMPLETE)
            bindRow(row, webView);
        else
        {
            BrowserContentHandler content = (BrowserContentHandler)rowHandler;
            // Content that is not downloaded yet is fetched through the shared feed client, with
            // the content's own connection options.
            FeedApiClient.getInstance().loadFeed(content.getFeedSource(), content.getHandlerName(),
                    new ReaderFeedCallback(this, row, webView), content.getHttpURLConnectionOptions());
        }

        // The page view itself is the key object, which is why isViewFromObject checks identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container,int position,Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view,Object object)
    {
        return view == object;
    }

    /**
     * The current page reports its article again when it becomes current after it has loaded.
     */
    @Override
    public void setPrimaryItem(ViewGroup container,int position,Object object)
    {
        TableRow row = handler.tableRows.get(position);
        // The pager may call this many times for the same page, so comparing with the last current
        // row reports each change of page only once.
        if (row != primaryRow)
        {
            primaryRow = row;
            if (loadedRows.contains(row) && listener != null)
                listener.onContentLoaded(row);
        }
    }

    /**
     * Shows the article: its page address when it has one, otherwise its HTML.
     */
    void bindRow(TableRow row,WebView webView)
    {
        BrowserContentHandler content = (BrowserContentHandler)row.getHandler();
        // An empty url counts as none. A null html is loaded as an empty document under the
        // content's base address.
        if (content.url != null && content.url.length() > 0)
            webView.loadUrl(content.url);
        else
            webView.loadDataWithBaseURL(content.getBaseUrl(), content.html != null ? content.html : "", "text/html", "utf-8", null);
    }

    /**
     * Marks the row whose page finished (by its address or base address) as loaded; the current
     * page's row is reported to the listener.
     */
    void handlePageLoaded(String url)
    {
        TableRow loaded = null;
        // Every row is checked and the last match wins; for example, when two rows share a base
        // address, the later row is the one marked.
        for (TableRow row : handler.tableRows)
        {
            if (row.getHandler() instanceof BrowserContentHandler)
            {
                BrowserContentHandler content = (BrowserContentHandler)row.getHandler();
                if (url != null && (url.equals(content.url) || url.equals(content.getBaseUrl())))
                    loaded = row;
            }
        }
        // With no match, such as for a null url, the handler's selected row is taken instead,
        // unless the selection lies past the rows.
        if (loaded == null && handler.selectedIndex < getCount())
            loaded = handler.tableRows.get(handler.selectedIndex);

        if (loaded != null)
        {
            loadedRows.add(loaded);
            // Before any page is current, the first finished load is reported. After that, only a
            // load of the current row is reported, and other rows wait for setPrimaryItem.
            if ((primaryRow == null || loaded == primaryRow) && listener != null)
                listener.onContentLoaded(loaded);
        }
    }

    /**
     * Hides the spinner and the WebView and shows the error text; repeating it changes nothing.
     */
    void showLoadError(ViewGroup pageGroup)
    {
        if (pageGroup == null)
            return;
        pageGroup.findViewById(R.id.reader_spinner_large).setVisibility(View.GONE);
        pageGroup.findViewById(R.id.reader_webview).setVisibility(View.GONE);
        pageGroup.findViewById(R.id.reader_error).setVisibility(View.VISIBLE);
    }
}
