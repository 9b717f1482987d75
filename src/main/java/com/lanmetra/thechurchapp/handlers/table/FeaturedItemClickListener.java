/*
 * Click listener for a featured header tile that passes the tap to the tapped item's navigation
 * handler, using the context given at construction.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.content.Context;
import android.view.View;

import com.lanmetra.thechurchapp.dataObjects.HeaderItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class FeaturedItemClickListener implements View.OnClickListener {
    final PlainTableHandler owner;
    final HeaderItem item;
    final Context context;

    FeaturedItemClickListener(PlainTableHandler owner, HeaderItem item, Context context) {
        this.owner = owner;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A featured item with no navigation handler makes the tap do nothing, not raise an error.
        NavigationHandler handler = item.getNavigationHandler();
        if (handler != null) {
            handler.navigate(context);
        }
    }
}
