/*
 * Adapts a list of items to a list view whose rows are built from templates the subclass supplies.
 * getView inflates a row from the first group template only when no recycled view is offered,
 * drops the first cell template into the row's cell_frame_1, and then hands that frame and the
 * item to bindView. Subclasses can override the margin and binding hooks.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.dataObjects.ImageSet;
import com.lanmetra.thechurchapp.handlers.table.TableRow;

import java.text.DateFormat;
import java.util.List;

/**
 * List adapter for reader cells: each list row is a group template holding one cell template, and
 * the cell frame carries the bound item as its tag and the click listener.
 */
public abstract class ReaderBaseAdapter<T> extends BaseAdapter
{
    protected CellTemplate[] cellTemplates = null;
    protected GroupTemplate[] groupTemplates = null;

    private final Context context;
    private final View.OnClickListener onClickListener;
    private final List<T> data;

    public ReaderBaseAdapter(Context context,AbsListView listView,View.OnClickListener onClickListener,int columns,List<T> data)
    {
        this.context = context;
        this.onClickListener = onClickListener;
        // The list is kept by reference, so changes to it show once notifyDataSetChanged is
        // called.
        this.data = data;
    }

    protected abstract CellTemplate[] getCellTemplates();

    protected abstract GroupTemplate[] getGroupTemplates();

    protected boolean showGroupHeaders()
    {
        return false;
    }

    /**
     * Left and right padding in pixels for the cell frame, applied only when a row is first
     * inflated.
     */
    protected int getContentMargin()
    {
        return 0;
    }

    protected int getDimensionPixels(int dimenResId)
    {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * Shows the spec's colour until a picture is there; hiRes has no other source here.
     */
    protected void setImage(int position,View parent,ImageView imageView,ImageSet.ImageSpec imgSpec,boolean hiRes)
    {
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise.
        if (imageView != null && imgSpec != null && imgSpec.color != null)
            imageView.setBackgroundColor(android.graphics.Color.parseColor(imgSpec.color));
    }

    /**
     * Fills the cell's texts from a TableRow and makes the cell report clicks with the row as tag.
     */
    protected void bindView(int position,View view,T obj)
    {
        // Items that are not TableRows get only the tag and listener, so their cell keeps the
        // template's own texts.
        if (obj instanceof TableRow)
        {
            TableRow row = (TableRow)obj;
            setText(view, R.id.row_name, row.getName());
            setText(view, R.id.row_alt, row.getAlternative());
            // Dates use the default locale's default date style; a null date hides the field.
            setText(view, R.id.row_date, row.getDate() != null ? DateFormat.getDateInstance().format(row.getDate()) : null);
        }
        view.setTag(obj);
        view.setOnClickListener(onClickListener);
    }

    private static void setText(View parent,int id,String text)
    {
        TextView tv = (TextView)parent.findViewById(id);
        if (tv != null)
        {
            tv.setText(text);
            // Null or empty text sets GONE, so the view takes no space; views missing from the
            // layout are skipped.
            tv.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getCount()
    {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent)
    {
        View group = convertView;
        if (group == null)
        {
            // Only the first template of each array is used; an empty array throws
            // ArrayIndexOutOfBoundsException here.
            GroupTemplate groupTemplate = getGroupTemplates()[0];
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with the parent but without attaching gives the row LayoutParams, which
            // the next line needs to set the height.
            group = inflater.inflate(groupTemplate.layoutId, parent, false);
            group.getLayoutParams().height = getDimensionPixels(groupTemplate.heightResId);

            ViewGroup frame = (ViewGroup)group.findViewById(R.id.cell_frame_1);
            inflater.inflate(getCellTemplates()[0].layoutId, frame, true);
            int margin = getContentMargin();
            // Padding is set only here, so recycled rows keep the margin they were built with.
            frame.setPadding(margin, 0, margin, 0);
        }

        // The cell frame, not the whole row, is bound, so it carries the tag and the click
        // listener.
        bindView(position, group.findViewById(R.id.cell_frame_1), data.get(position));
        return group;
    }
}
