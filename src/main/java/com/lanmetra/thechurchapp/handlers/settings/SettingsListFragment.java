package com.lanmetra.thechurchapp.handlers.settings;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ListHandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * A view that displays a settings handler using a list view
 */
public class SettingsListFragment extends ListHandlerFragment {

    /**
     * The settings adapter
     */
    private SettingsRowAdapter adapter = null;

    /**
     * The settings handler
     */
    private SettingsHandler settingsHandler = null;

    /**
     * The no-argument constructor leaves settingsHandler null, so hideDividersForMaster and
     * setupAdapter need the handler constructor to have run first.
     */
    public SettingsListFragment() {
        super();
    }

    public SettingsListFragment(NavigationHandler handler) {
        super(handler);

        // The handler must be a SettingsHandler; any other NavigationHandler fails here with a
        // ClassCastException.
        settingsHandler = (SettingsHandler)handler;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.settings;
    }

    @Override
    public int getBackgroundColorResId() {
        return R.color.plain_background;
    }

    @Override
    public void onDataReady() {
        // Without a navigation handler there is nothing to title or list, so nothing is set up.
        if(navigationHandler == null) return;

        // set activity title
        setActivityTitle(navigationHandler.getTitle());

        // The dividers must be removed before the adapter is set, so that the rows are first drawn
        // without separators.
        hideDividersForMaster();

        setupAdapter();

        // The content is shown once the adapter has been attached.
        showContent();
    }

    @Override
    public int getRowLayoutResId() {
        return R.layout.settings_row;
    }

    /**
     * Disable the item separators if there is a top master toggle
     */
    protected void hideDividersForMaster() {
        // With no rows there is nothing to inspect, and the default dividers stay.
        if(settingsHandler.tableRows == null) return;

        // One master toggle row is enough to drop the dividers for the whole list, so the loop
        // stops at the first match.
        for(SettingsRow row: settingsHandler.tableRows) {
            if( (row.setting != null) && (row.setting.featureType == BooleanSetting.FeatureType.MASTER) ) {
                getListView().setDivider(null);
                getListView().setDividerHeight(0);
                break;
            }
        }
    }

    /**
     * Setup the adapter for the list
     */
    @SuppressWarnings("unchecked")
    protected void setupAdapter() {
        // With no rows no adapter is created, and this.adapter stays null.
        if(settingsHandler.tableRows != null) {
            // setup the adapter with the settings handler rows
            //noinspection unchecked
            adapter = new SettingsRowAdapter(getActivity(), getRowLayoutResId(), settingsHandler);
            // set the list adapter
            setListAdapter(adapter);
        }
    }

    /**
     * Handle row selection
     *
     * @param adapter The adapter for the view that was clicked
     * @param clickedView The actual view that was clicked
     * @param position The position of clickedView in the list
     * @param identifier The identifier of the clicked item
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View clickedView, int position, long identifier) {
        // The position indexes tableRows directly, so the adapter must list exactly the same rows
        // in the same order.
        SettingsHandler settingsHandler = (SettingsHandler)navigationHandler;

        // get the row object
        SettingsRow settingsRow = settingsHandler.tableRows.get(position);

        FragmentActivity activity = getActivity();

        // if there's a handler (i.e., a new screen), navigate to it
        if(settingsRow.getHandler() instanceof NavigationHandler) {
            // A row with its own handler opens another screen, and any toggle on that row is
            // ignored.
            NavigationHandler targetHandler = (NavigationHandler)settingsRow.getHandler();
            targetHandler.navigate(activity);
        }
        // check if it's a toggle row
        else if (settingsRow.setting != null) {
            // update the ui
            // The displayed switch is flipped to the inverse of the stored value; the change is
            // saved by the switch's own listener, not here.
            this.adapter.setToggleChecked(clickedView, !settingsRow.setting.getValue());
        }

    }

    @Override
    public void onPause() {
        // Changes are uploaded every time the screen leaves the foreground, so several edits go up
        // together.
        super.onPause();

        // upload any changes
        if (settingsHandler != null)
            settingsHandler.uploadSettings();
    }


} // ~ end class
