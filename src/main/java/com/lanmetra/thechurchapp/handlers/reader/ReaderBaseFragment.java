package com.lanmetra.thechurchapp.handlers.reader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * Base of the reader screens: its own layout is the whole view (no loading/error states), with a
 * list of cells that is set up once the handler's data is ready.
 */
public abstract class ReaderBaseFragment extends HandlerFragment implements View.OnClickListener
{
    /**
     * Null until onCreateView runs. Until then findView returns null and onDataReady does not set
     * up the views.
     */
    protected View rootView = null;
    /**
     * Where the cell list is positioned, as a fraction of its length.
     */
    protected float scrollProgress = 0;
    /**
     * Time of the last scroll of the cell list, in ms.
     */
    protected long scrollTime = 0;

    public ReaderBaseFragment()
    {
        super();
    }

    public ReaderBaseFragment(NavigationHandler navHandler)
    {
        super(navHandler);
    }

    public abstract int getLayoutId();

    public int getBackgroundColorId()
    {
        return R.color.plain_background;
    }

    /**
     * Restores the list position after the adapter is set. For example, a scrollProgress of 0.5
     * with 40 cells selects cell 20.
     */
    public void setupViews()
    {
        setupCellAdapter();

        ListView listView = getCellListView();
        // Skipped when the layout has no cell_list or when setupCellAdapter set no adapter.
        if (listView != null && listView.getAdapter() != null)
            listView.setSelection((int)(scrollProgress * listView.getAdapter().getCount()));
    }

    /**
     * The hook where subclasses give the list its adapter. By default the list gets none and no
     * position is restored.
     */
    protected void setupCellAdapter()
    {
    }

    /**
     * Returning false leaves the back press to the default handling.
     */
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public boolean handleBackPressed()
    {
        return onBackPressed();
    }

    public void onSingleTap()
    {
    }

    public void onScrollUp()
    {
    }

    public void onScrollDirection(boolean scrollingUp)
    {
    }

    public void onFlingDown()
    {
    }

    @Override
    public void onClick(View view)
    {
    }

    /**
     * Returns null before the view exists, so callers must check for it.
     */
    View findView(int id)
    {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    ListView getCellListView()
    {
        return (ListView)findView(R.id.cell_list);
    }

    int getColumnCount()
    {
        return 1;
    }

    void setCellListAdapter(ListAdapter adapter)
    {
        ListView listView = getCellListView();
        if (listView != null)
            listView.setAdapter(adapter);
    }

    boolean isRowView(View view)
    {
        // A cell is a row when its tag holds a TableRow.
        return view.getTag() instanceof com.lanmetra.thechurchapp.handlers.table.TableRow;
    }

    void setTitle(String title)
    {
        setActivityTitle(title);
    }

    void refreshShareMenu()
    {
        refreshOptionsMenu();
    }

    /**
     * When the data arrives before the view exists, nothing is set up here.
     */
    @Override
    public void onDataReady()
    {
        if (rootView != null)
            setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(getLayoutId(), container, false);
        rootView.setBackgroundResource(getBackgroundColorId());
        // the handler reports its data only to a fragment whose content exists
        contentView = rootView;
        return rootView;
    }
}
