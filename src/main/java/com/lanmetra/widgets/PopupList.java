package com.lanmetra.widgets;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ViewUtils;

/**
 * List popup of ObservableState rows whose listener decides whether a selection closes it.
 */
public class PopupList extends ListPopupWindow implements AdapterView.OnItemClickListener {

    private ItemClickListener listener = null;
    private Context context;
    private ItemAdapter adapter;

    public interface ItemClickListener {
        /**
         * Callback used by the popup list when an item is selected. If the listener returns true,
         * this signifies that the popup list should not close itself out. If the implementer returns false, then the popup list
         * will dismiss itself.
         *
         * @param item
         *            The item from the popup list that was selected.
         * @return False if the popup list should dismiss itself, true to leave it alone.
         */
        public boolean onItemSelected(PopupList sender, ObservableState item);
    }

    public PopupList(Context context, int width, int height) {
        super(context);

        // Just superclass the constructor and setup the ItemAdapter
        // which is used as the list of the popup.
        this.context = context;
        setWidth(width);
        setHeight(height);
        setAdapter(ensureAdapter());
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_popuplist));
        setModal(true);
        setOnItemClickListener(this);
    }

    private ItemAdapter ensureAdapter() {
        if (adapter == null) {
            adapter = new ItemAdapter(context);
        }
        return adapter;
    }

    public void setItemClickListener(ItemClickListener iListener) {
        listener = iListener;
    }

    public void addItem(ObservableState item) {
        // Each item keeps a reference to this list as its listener.
        item.listener = this;

        ensureAdapter().add(item);
    }

    /**
     * Shows the popup list anchored to the given view.
     *
     * @param anchor
     *            View to anchor the popup list to.
     */
    public void showAt(View anchor) {
        setAnchorView(anchor);
        show();
    }

    public ObservableState getListItem(int position) {
        // Positions past the end give null; negative positions are not checked here.
        return (ensureAdapter().getCount() > position) ? ensureAdapter().getItem(position) : null;
    }

    public void clearItems() {
        ensureAdapter().clear();
    }

    public int getItemCount() {
        return ensureAdapter().getCount();
    }

    public void notifyItemsChanged() {
        ensureAdapter().notifyDataSetChanged();
    }

    /********************************************************************************
     * EVENT HANDLING
     ********************************************************************************/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Check valid position, and a valid listener has been registered. Any issues
        // and the drop-down will simply close.
        if (position < 0 || position >= ensureAdapter().getCount() || listener == null || !listener.onItemSelected(this, getListItem(position))) {
            // the intent is to handle the event within the callback as the
            // default action, if false is returned outside of the callback, then
            // just close the popup list.
            dismiss();
        }
    }

    /********************************************************************************
     * INNER CLASS
     ********************************************************************************/

    /**
     * The <code>ItemAdapter</code> is the custom ArrayAdapter definition used by the <code>PopupList</code> class. This class facilitates
     * inflating the correct view for a certain row inside the popup list.
     *
     */
    private class ItemAdapter extends ArrayAdapter<ObservableState> {

        /**
         * Default constructor.
         *
         * @param context
         *            Android context hosting this adapter.
         */
        public ItemAdapter(Context context) {
            // Resource 0 is passed because getView inflates its own row layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (position < getCount()) {
                if (view == null) {
                    view = ViewUtils.inflate(R.layout.popuplist_item, null, getContext());
                }

                // Extract the item at this position.
                ObservableState listItem = getItem(position);

                // Snag the CheckBox and setup its icon state.
                CheckBox cBox = (CheckBox) view.findViewById(R.id.icon);
                cBox.setChecked(listItem.isChecked());
                // A positive icon id shows the checkbox with that icon; otherwise it is hidden.
                if (listItem.iconResId > 0) {
                    cBox.setVisibility(View.VISIBLE);
                    cBox.setButtonDrawable(listItem.getIcon());
                }
                else {
                    cBox.setVisibility(View.GONE);
                }

                // Snag the TextView and set its text.
                TextView tView = (TextView) view.findViewById(R.id.label);
                tView.setText(listItem.getLabel());
                tView.setSelected(listItem.isChecked());

                // Setup the enable state.
                view.setEnabled(listItem.isEnabled());
            } else {
                // Out-of-range positions return null instead of a row.
                view = null;
            }
            return view;
        }
    }

}
