package com.lanmetra.widgets;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.SharingData;

/**
 * Share provider that always exposes a submenu and adds Copy Link, plus Open in browser in the See
 * All submenu.
 */
public class TCAShareActionProvider extends ShareActionProvider {

    // Constants
    private static final int LAYOUT = R.menu.tca_share_action_provider;

    /**
     * Declared but not read by the code here.
     */
    private static final int MENU_ITEM_INJECT_POSITION = 3;

    private static final int ID_MENU_ITEM_SHARE = R.id.menuitem_share;

    private static String ACTION_NAME_COPY_LINK = "Copy Link";
    private static String ACTION_NAME_OPEN_IN_BROWSER = "Open in browser";


    // Members
    Context context = null;
    SharingData sharingData = null;

    // Listeners
    private OnPreparedSubMenuListener onPreparedSubMenuListener = null;

    /**
     * Constructor
     */
    public TCAShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Adds specific actions to the context menu.
     *
     * @param menu
     * @param idx Specific index where to start inserting actions into the menu.
     */
    private void injectActionsIntoMenu(Menu menu, int idx) {
        // Copy Link style action and its event handling.
        menu.add(Menu.NONE, Menu.NONE, idx, ACTION_NAME_COPY_LINK).setIcon(R.drawable.icon_shareaction_copylink)
                .setOnMenuItemClickListener(new ClipboardMenuListener(this));
    }

    private void injectActionsIntoSeeAllMenu(Menu menu, int idx) {
        injectActionsIntoMenu(menu, idx);

        // Open in Browser style action and its event handling.
        menu.add(Menu.NONE, Menu.NONE, menu.size() - 1, ACTION_NAME_OPEN_IN_BROWSER).setIcon(R.drawable.icon_shareaction_openinbrowser)
                .setOnMenuItemClickListener(new ExternalBrowserMenuListener(this));
    }

    public static void setup(Context context, Menu menu, SharingData sharingData, OnPreparedSubMenuListener callback) {
        if (menu == null || sharingData == null) {
            return;
        }

        // make sure the item is valid and shareable
        if(sharingData.isShareable() && context instanceof android.support.v7.app.ActionBarActivity) {
            android.support.v7.app.ActionBarActivity activityContext = ((android.support.v7.app.ActionBarActivity) context);
            activityContext.getMenuInflater().inflate(LAYOUT, menu);
            MenuItem shareMenuItem = menu.findItem(R.id.menuitem_share);

            // Configure the TCAShareActionProvider.
            setupMenuItem(context, shareMenuItem, sharingData, callback);
        }
    }

    public static void setupMenuItem(Context context, MenuItem menuItem, SharingData sharingData, OnPreparedSubMenuListener callback) {
        // The menu layout must declare TCAShareActionProvider as the item's provider, or this cast
        // fails.
        TCAShareActionProvider shareActionProvider = ((TCAShareActionProvider) MenuItemCompat.getActionProvider(menuItem));
        shareActionProvider.setShareHistoryFileName("share_history.xml");
        shareActionProvider.setShareIntent(sharingData.getShareIntent());
        shareActionProvider.setSharingData(sharingData);
        shareActionProvider.setContext(context);
        shareActionProvider.setOnPreparedSubMenuListener(callback);

        // Overwrite some properties of the share menu item.
        MenuItemCompat.setActionView(menuItem, null);
        MenuItemCompat.setActionProvider(menuItem, shareActionProvider);
    }


    @Override
    public boolean hasSubMenu() {
        // Force the ShareActionProvider to expose a sub menu.
        return true;
    }

    @Override
    public View onCreateActionView() {
        // Don't return any view.
        return null;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // The listener runs before the superclass fills the submenu.
        if (onPreparedSubMenuListener != null) {
            onPreparedSubMenuListener.onPrepared();
        }

        super.onPrepareSubMenu(subMenu);

        // Update the share menu item name, and find the See All submenu.
        SubMenu seeAllSubMenu = null;
        // The entry that has its own submenu is the See All overflow; if several have one, the
        // last wins.
        for (int i = 0; i < subMenu.size(); ++i) {
            MenuItem item = subMenu.getItem(i);
            if (item.hasSubMenu()) {
                item.setTitle("See All");
                seeAllSubMenu = item.getSubMenu();
            }
        }

        // If the items are empty, then this menu is invalid
        // for our purposes.
        if (ListUtils.isNotEmpty(sharingData.getItems())) {
            // Index at which our custom actions are injected.
            int idx = 0;
            if (subMenu.size() > 0) {
                // Inserts before the last entry, e.g. with 4 entries at order 3.
                idx = subMenu.size() - 1;
            }

            // Inject our custom share actions into the menu and submenu, if available.
            if (seeAllSubMenu != null) {
                // Extra injection into See All sub menu.
                idx--;
                injectActionsIntoSeeAllMenu(seeAllSubMenu, idx);
            }
            injectActionsIntoMenu(subMenu, idx);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnPreparedSubMenuListener(OnPreparedSubMenuListener listener) {
        onPreparedSubMenuListener = listener;
    }

    public void setSharingData(SharingData sharingData) {
        this.sharingData = sharingData;
    }


    /********************************************************************************
     * INTERFACES
     ********************************************************************************/

    public interface OnPreparedSubMenuListener {
        public void onPrepared();
    }
}
