package com.lanmetra.thechurchapp.handlers.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.SwitchCompat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.SapPropertyStore;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.util.cache.LocalCache;

import java.util.List;

/**
 * The adapter is backed by the handler's own tableRows list, so rows are never copied.
 */
public class SettingsRowAdapter<T> extends ArrayAdapter<T> {

    /**
     * The activity context
     */
    private Context context = null;

    /**
     * The settings handler
     */
    SettingsHandler handler = null;

    /**
     * Create a new adapter
     *
     * @param context The context to use
     * @param resourceId The layout res id
     * @param handler The settings handler
     */
    public SettingsRowAdapter(Context context, int resourceId, SettingsHandler handler) {
        // The cast is unchecked; T must match the element type of tableRows, which getView reads
        // as SettingsRow.
        super(context, resourceId, (List<T>)handler.tableRows);
        this.context = context;
        this.handler = handler;
    }

    /**
     * Bind text fields
     * @param row The row object
     * @param view The row view
     */
    private void bindText(SettingsRow row, View view) {
        if( (row.setting != null) && (row.setting.featureType == BooleanSetting.FeatureType.MASTER) ) {
            // A master row's label shows the current on/off state and replaces any name it had.
            row.setName(context.getResources().getString(handler.itemsEnabled ? R.string.on : R.string.off));
        }

        // the alternative text is looked up by its property key when one is set
        ViewUtils.setText(view, R.id.row_name, row.getName(), true);
        // A nonempty sapPropertyKey takes precedence over the row's alternative text.
        ViewUtils.setText(view, R.id.row_alt, ListUtils.isNotEmpty(row.sapPropertyKey) ? SapPropertyStore.getInstance().getProperty(row.sapPropertyKey): row.getAlternative(), true);
    }

    /**
     * Bind the cell thumbnail
     *
     * @param settingsRow The row object
     * @param view The row view
     */
    private void bindThumbnail(SettingsRow settingsRow, View view) {
        ImageView thumb = (ImageView)view.findViewById(R.id.row_thumbnail);
        if(thumb != null) {
            // The key is chosen to match the thumbnail's layout width in pixels.
            String thumbKey = settingsRow.getOptimalKeyForWidth(thumb.getLayoutParams().width);
            if(thumbKey != null) {
                Bitmap bmp = LocalCache.getCachedBitmap(thumbKey, thumb.getLayoutParams().width);
                thumb.setImageBitmap(bmp);
            }
            else {
                // hide the disclosure
                view.findViewById(R.id.row_indicator).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bind view onclick events
     * @param view The row view
     * @param settingsRow The rep object
     */
    private void bindToggle(SettingsRow settingsRow, View view) {
        // Only rows that carry a setting get a switch.
        if(settingsRow == null || settingsRow.setting == null) return;

        // get the switch
        ViewGroup settingControlContainer = (ViewGroup) view.findViewById(R.id.setting_control_container);
        // SwitchCompat needs an AppCompat theme, so it is created with a themed context instead of
        // the plain adapter context.
        Context contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat_Light_DarkActionBar);
        SwitchCompat toggle = new SwitchCompat(contextThemeWrapper);
        if ((settingControlContainer != null) && (toggle != null))
            settingControlContainer.addView(toggle);
        // The switch is not focusable, so a tap on the row still reaches onItemClick.
        toggle.setFocusable(false);

        // setToggleChecked finds the switch by this id.
        toggle.setId(R.id.toggle_switch);

        // Checking to see if the switch is a parent switch or a child switch, and making
        // sure that the switch can only be clicked by itself or by a parent if the parent is on.
        if(settingsRow.setting.featureType != BooleanSetting.FeatureType.MASTER) {
            // Child switches follow the master: they are clickable only while items are enabled.
            toggle.setClickable(handler.itemsEnabled);
            toggle.setFocusable(!handler.itemsEnabled);
        }

        // Set the state correctly.
        toggle.setChecked(settingsRow.setting.getValue());

        // Add the onCheckChanged handler.
        toggle.setOnCheckedChangeListener(new SettingToggleListener(this, settingsRow));
    }

    /**
     * Sets the toggle to the given state
     */
    public void setToggleChecked(View settingView, boolean value){

        // get a control reference to the toggle
        SwitchCompat toggle = (SwitchCompat) settingView.findViewById(R.id.toggle_switch);
        // Rows without a switch are left unchanged.
        if(toggle == null) return;

        toggle.setChecked(value);
    }

    public View getView(int position, View convertView, ViewGroup parent){

        // if we have a valid row object, just use it and update it
        SettingsRow settingsRow = handler.tableRows.get(position);

        // fall back to an empty row
        if(settingsRow == null) {
            // A null entry is replaced by an empty row, which inflates the plain row layout.
            settingsRow = new SettingsRow();
        }

        View rowView;

        int resource;
        if(settingsRow != null && settingsRow.setting != null) {
            resource = R.layout.settings_toggle_row;
        }
        else {
            resource = R.layout.settings_row;
        }
        // A new view is inflated on every call and convertView is never reused, so a recycled view
        // never keeps an old switch.
        rowView = ViewUtils.inflate(resource, null, getContext());

        if(settingsRow != null) {
            if(settingsRow.setting != null) {
                // Disabled child rows are dimmed to 25% opacity, and the master row gets its own
                // background instead.
                if (settingsRow.setting.featureType != BooleanSetting.FeatureType.MASTER)
                    ViewUtils.setAlpha(rowView, handler.itemsEnabled ? 1.0f : .25f);
                else
                    rowView.setBackgroundColor(context.getResources().getColor(R.color.settings_row_master_background));
            }

            // bind the text
            bindText(settingsRow, rowView);

            // bind the thumbnail
            bindThumbnail(settingsRow, rowView);

            // bind onclick events
            bindToggle(settingsRow, rowView);
        }

        return rowView;
    }
}
