package com.lanmetra.thechurchapp.handlers.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanmetra.thechurchapp.api.Section;
import com.lanmetra.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An ArrayAdapter that consumes an array of Section objects
 */
public abstract class SectionedArrayAdapter<T> extends ArrayAdapter<T> {
    // positional mapping of sections to indexes
    private ArrayList<Integer> sectionStarts;
    // layout resId for the rows
    protected int layoutResId;
    // total item/section count
    private int itemCount;

    /**
     * BASE CONSTRUCTOR
     *
     * @param context    The context.
     * @param resource   The resource ID for a layout file containing a TextView to use when instantiating views.
     * @param collection The initial collection of the adapter. May be a collection of Section objects.
     */
    public SectionedArrayAdapter(Context context, int resource, List<T> collection) {
        // The base constructor calls isSectioned() before a subclass constructor body runs, so an
        // override must not depend on subclass fields.
        super(context, resource, collection);

        // store the layout for later item generation
        this.layoutResId = resource;

        // do we have sections?
        if (isSectioned() && itemsAreSections()) {
            // yes, create section index
            buildSectionIndex();
        } else {
            // no, item count == collection count
            this.itemCount = super.getCount();
        }
    }

    /**
     * Do the items of this adapter hold sections?
     *
     * @return true if the first item is a Section
     */
    private boolean itemsAreSections() {
        // Only the first element is checked; a mixed list with a Section first is treated as fully
        // sectioned and the cast in buildSectionIndex fails on the first non-Section.
        return super.getCount() > 0 && getItem(0) instanceof Section;
    }

    /**
     * Create a positional mapping of item indexes to sections
     */
    private void buildSectionIndex() {
        // initialize a new section index
        sectionStarts = new ArrayList<Integer>();

        // Each section takes one header row plus its children, so sections of 2 and 3 items give
        // starts 0 and 3 and a count of 7.
        itemCount = 0;

        // compile the index of header positions
        for (int i = 0; i < super.getCount(); i++) {
            // get the section
            Section section = (Section) getItem(i);

            // add the section start
            sectionStarts.add(itemCount);

            // increment the count of all our section items
            itemCount += section.getItems().size();

            // increment for the header
            itemCount++;
        }
    }

    /* PUBLIC API */

    /**
     * Bind the provided NON-SECTIONED data to this view
     *
     * @param position the view position
     * @param view     the view instance
     * @param item     the data item
     */
    protected void bindItem(int position, View view, T item) {
    }

    /**
     * Is this list using sections?
     *
     * @return true if sectioning is enabled via the concrete class
     */
    public boolean isSectioned() {
        // make sure this is a sectioned list adapter
        return false;
    }

    /**
     * Get a non-section item at the specified index respecting sections
     *
     * @param index the position in the list, headers included
     * @return the item inside its section, or null for a header or an unsectioned list
     */
    public Object getItemAt(int index) {
        // Stays null for header rows and whenever isSectioned() is false.
        Object item = null;
        if (isSectioned()) {
            // find our section
            int sectionIndex = findSectionIndex(index);
            // get the section start position
            int sectionStart = sectionStarts.get(sectionIndex);
            // get the child data unless we are the header
            if (sectionStart != index) {
                // The header occupies sectionStart itself, so the first child sits at sectionStart
                // + 1 and maps to child index 0.
                item = ((Section) getItem(sectionIndex)).getItems().get(index - sectionStart - 1);
            }
        }
        return item;
    }

    /**
     * Bind the provided item of a section to this view
     *
     * @param position the view position
     * @param view     the view instance
     * @param item     the data item
     */
    protected void bindSectionItem(int position, View view, Object item) {
    }

    /**
     * Find a section index from an item index
     *
     * @param itemIndex the item index to search from
     * @return the index of the last section that starts at or before itemIndex
     */
    protected int findSectionIndex(int itemIndex) {
        // bounds
        int min = 0;
        // Relies on sectionStarts having been built in the constructor; it is null when the items
        // were not Sections.
        int max = sectionStarts.size() - 1;

        // binary search
        int mid;
        // sectionStarts is strictly increasing only if every start is unique, which holds because
        // each section adds at least its header row.
        while (max >= min) {
            // match the mid point of the search range
            mid = (min + max) / 2;
            // get the start index of this section
            int start = sectionStarts.get(mid);
            // An exact match means itemIndex is a header row.
            if (start == itemIndex) {
                // bingo
                return mid;
            } else if (start < itemIndex) {
                // look above
                min = mid + 1;
            } else {
                // look below
                max = mid - 1;
            }
        }
        // section not found yet
        return max;
    }

    /**
     * Bind the provided SECTION data to this view
     *
     * @param position the view position
     * @param view     the view instance
     * @param item     the data item
     */
    protected void bindSectionHeader(int position, View view, T item) {
    }

    /* OVERRIDES */

    @Override
    public int getCount() {
        // return mapped item count including sections
        return itemCount;
    }

    /**
     * Rows reuse one layout for headers and children, so binders must reset any view state they
     * change.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout params are not applied.
            convertView = ViewUtils.inflate(layoutResId, null, getContext());
        }

        // do we have sections?
        if (!isSectioned()) {
            // no sections!
            bindItem(position, convertView, getItem(position));
        } else {
            // find our section
            int sectionIndex = findSectionIndex(position);
            // get the section start position
            int sectionStart = sectionStarts.get(sectionIndex);
            // are we a header?
            boolean isHeader = sectionStart == position;
            // get the section data
            T item = getItem(sectionIndex);
            if (isHeader) {
                // bind the section header
                bindSectionHeader(position, convertView, item);
            } else {
                // offset from the section header
                int startOffset = position - sectionStart;
                // get the child data view
                bindSectionItem(position, convertView, ((Section) item).getItems().get(startOffset - 1));
            }
        }

        return convertView;
    }
}
