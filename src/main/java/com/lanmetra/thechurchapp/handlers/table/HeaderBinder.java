/*
 * Content callback for a carousel header page. Once content loads, it writes the
 * CarouselContentHandler's body into the description view and tells the pager's CarouselAdapter
 * the position this binding belongs to.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.ContentHandler;
import com.lanmetra.util.ViewUtils;

class HeaderBinder implements ContentHandler.ContentCallback {
    final View view;
    final int position;
    final CarouselTableHandler owner;

    HeaderBinder(CarouselTableHandler owner, View view, int position) {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onContentLoaded(ContentHandler contentHandler) {
        // The loaded handler must be a CarouselContentHandler, or this cast fails.
        ViewUtils.setText(view, R.id.description, ((CarouselContentHandler) contentHandler).body, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.large_carousel);
        CarouselAdapter adapter = (CarouselAdapter) pager.getAdapter();
        // A pager with no adapter yet only gets its text updated.
        if (adapter != null) {
            adapter.setPosition(position);
        }
    }
}
