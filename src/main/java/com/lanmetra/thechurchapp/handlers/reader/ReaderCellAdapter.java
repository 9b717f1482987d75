/*
 * Shows the list of reader rows as one-column cells inside the reader's drawer. It plugs layouts
 * into the base adapter's cell and group template hooks and always asks for high-resolution
 * images. After the base adapter binds a row, it passes that row to an optional OnRowBoundListener
 * so the host can style it.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.thechurchapp.handlers.table.TableRow;

import java.util.List;

public class ReaderCellAdapter<T> extends ReaderBaseAdapter<T>
{
    /**
     * Called after the base binding of each non-null item, with the position, the bound cell view
     * and the item cast to TableRow.
     */
    public static interface OnRowBoundListener
    {
        void onRowBound(int position,View view,TableRow row);
    }
    private OnRowBoundListener listener;

    public ReaderCellAdapter(Context context,AbsListView listView,View.OnClickListener onClickListener,int columns,List<T> data)
    {
        super(context, listView,onClickListener, columns, data);
    }

    @Override
    protected int getContentMargin()
    {
        return getDimensionPixels(R.dimen.table_drawer_menu_content_margin);
    }

    @Override
    protected void setImage(int position,View parent,ImageView imageView,ImageSet.ImageSpec imgSpec,boolean hiRes)
    {
        // ALWAYS USE HI RES IMAGES FOR PAGE CELLS
        super.setImage(position, parent, imageView, imgSpec,true);
    }

    @Override
    protected void bindView(int position,View view,T obj)
    {
        super.bindView(position, view, obj);

        if (obj != null && listener != null)
            listener.onRowBound(position, view, (TableRow) obj);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns the callback off.
     */
    public void setListener(OnRowBoundListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected CellTemplate[] getCellTemplates()
    {
        if (cellTemplates == null)
            cellTemplates = new CellTemplate[] {new CellTemplate(R.layout.reader_post_cell,10)};

        return cellTemplates;
    }

    @Override
    protected GroupTemplate[] getGroupTemplates()
    {
        if (groupTemplates == null)
            groupTemplates = new GroupTemplate[] {new GroupTemplate(R.layout.reader_cell_group_1,1,R.dimen.reader_post_cell_height)};

        return groupTemplates;
    }

    @Override
    protected boolean showGroupHeaders()
    {
        return false;
    }
}
