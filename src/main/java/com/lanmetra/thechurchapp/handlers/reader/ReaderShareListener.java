/*
 * Stops the reader controls from auto-hiding once the share submenu is prepared.
 */
package com.lanmetra.thechurchapp.handlers.reader;

import com.lanmetra.widgets.TCAShareActionProvider;

class ReaderShareListener implements TCAShareActionProvider.OnPreparedSubMenuListener {
    final ReaderDrawerFragment fragment;

    ReaderShareListener(ReaderDrawerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared()
    {
            // sharing cancels the auto-hiding of controls
            fragment.cancelAutoHide();
    }
}
