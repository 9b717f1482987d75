/*
 * Moves the list to the row saved by ListHandlerFragment as a fraction of the item count, then
 * clears focus; without a list or adapter it does nothing.
 */
package com.lanmetra.thechurchapp.handlers.common;

class ListScrollRestorer implements Runnable {
    final ListHandlerFragment fragment;

    ListScrollRestorer(ListHandlerFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.listView != null && fragment.listView.getAdapter() != null) {
            fragment.listView.setSelection((int) (fragment.scrollFraction * fragment.listView.getAdapter().getCount()));
            fragment.listView.clearFocus();
        }
    }
}
