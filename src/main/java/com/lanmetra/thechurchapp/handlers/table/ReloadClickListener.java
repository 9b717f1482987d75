/*
 * Click listener that makes the owning CarouselTableHandler reload whenever the attached view is
 * tapped.
 */
package com.lanmetra.thechurchapp.handlers.table;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final CarouselTableHandler owner;

    ReloadClickListener(CarouselTableHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.reload();
    }
}
