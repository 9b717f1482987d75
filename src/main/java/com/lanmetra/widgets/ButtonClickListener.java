/*
 * Click listener for one button of a ButtonGridLayout: each click passes the item's navigation
 * handler and the stored context to NavigationHandler.navigateOrShowError.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

class ButtonClickListener implements View.OnClickListener {
    final ButtonGridLayout layout;
    final DetailItem item;
    final Context context;

    ButtonClickListener(ButtonGridLayout layout, DetailItem item, Context context) {
        this.layout = layout;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        NavigationHandler.navigateOrShowError(item.getNavigationHandler(), context);
    }
}
