/*
 * Builds a handler fragment's content from a detail view. createContentView first calls the
 * subclass's createDetailView, which must set detailView, and then returns the view that
 * detailView.createView produces, so a subclass that leaves detailView null makes
 * createContentView throw.
 */
package com.lanmetra.widgets.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * A handler fragment whose content is a BaseDetailView.
 */
public abstract class BaseDetailFragment extends HandlerFragment {
    protected BaseDetailView detailView;

    public BaseDetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public BaseDetailFragment(NavigationHandler handler) {
        super(handler);
    }

    protected abstract void createDetailView();

    protected View createContentView(Bundle savedInstanceState) {
        createDetailView();
        return detailView.createView();
    }
}
