/*
 * Links the carousel pager to its handler: a user drag stops the automatic carousel, and each
 * newly selected page applies its content and becomes the current page.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.support.v4.view.ViewPager;

class HeaderPageChangeListener implements ViewPager.OnPageChangeListener {
    final CarouselTableHandler parent;
    final CarouselTableHandler handler;

    HeaderPageChangeListener(CarouselTableHandler parent, CarouselTableHandler handler) {
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            handler.stopCarousel(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        handler.applyContent(position);
        handler.setCurrentPage(position);
    }
}
