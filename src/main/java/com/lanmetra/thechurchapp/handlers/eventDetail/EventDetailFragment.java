/*
 * Fragment that shows one event's detail screen, backed by the EventDetailHandler it is built
 * with. onCreateView keeps the saved instance state. When data arrives, onDataReady swaps in a
 * freshly created EventDetailView content view at child index 1 of contentAnimator, populates and
 * activates it, then shows it. The options menu gets a share provider fed from the handler's
 * sharingData.
 */
package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.widgets.TCAShareActionProvider;
import com.lanmetra.widgets.detail.BaseDetailFragment;

public class EventDetailFragment extends BaseDetailFragment
{
    public EventDetailFragment() {
    }

    public EventDetailFragment(NavigationHandler handler) {
        super(handler);
    }

    /**
     * Captured in onCreateView so that onDataReady, which may run later, can pass the same saved
     * state to createContentView.
     */
    private Bundle savedState = null;

    @Override
    public void onDataReady()
    {
        setActivityTitle(((EventDetailHandler)navigationHandler).getTitle());
        refreshOptionsMenu();

        // On a repeated data load, the previous detail view is released and its content view
        // removed first. Without this, each reload would stack another content view in the
        // animator.
        if (contentView != null) {
            if (detailView != null) detailView.release();
            this.contentAnimator.removeView(contentView);
        }

        // add the detailView into the framelayout
        contentView = createContentView(this.savedState);
        // Index 1 puts the content after whatever child already sits at position 0 of
        // contentAnimator.
        contentAnimator.addView(contentView, 1);

        // Populate runs before activate and showContent so the view is filled before it becomes
        // visible.
        detailView.populate();
        detailView.activate();
        showContent();
    }

    @Override
    protected void createDetailView() {
        // The detail view is built once and reused across reloads. Later calls keep the existing
        // instance.
        if (detailView == null) {
            detailView = new EventDetailView((EventDetailHandler) navigationHandler, getActivity());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The share provider is set up after the base menu is inflated, using the handler's
        // current sharingData.
        TCAShareActionProvider.setup(getActivity(), menu, ((EventDetailHandler) navigationHandler).sharingData, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.setBackgroundRes(this.getBackgroundColorResId());
        this.savedState = savedInstanceState;

        return view;
    }

    @Override
    public int getBackgroundColorResId()
    {
        return R.color.detail_items_layout_background;
    }
}
