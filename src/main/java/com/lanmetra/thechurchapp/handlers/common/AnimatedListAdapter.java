package com.lanmetra.thechurchapp.handlers.common;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.table.ItemListAdapter;
import com.lanmetra.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that runs fade in animation in sequence on list items
 */
public class AnimatedListAdapter<T> extends ItemListAdapter<T> {
    protected View.OnClickListener clickListener = null;
    private List<View> itemViews = new ArrayList<View>();
    private Handler handler = new Handler();
    boolean animateItems = false;
    protected int layoutResId;

    public AnimatedListAdapter(Context _context, AbsListView _listView, View.OnClickListener _clickListener, int _layoutResId, List<T> _items) {
        super(_context, _layoutResId, _items);
        // store the click listener
        clickListener = _clickListener;
        layoutResId = _layoutResId;
        // do we have a list?
        if (_listView != null) {
            // clear the item click listener
            _listView.setOnItemClickListener(null);
            // display dependent
            animateItems = isAnimationEnabled() && !DisplayUtils.isTablet(_context) && _listView.getAdapter() == null;
            if (animateItems) {
                // add a scroll listener to redraw screen
                _listView.setOnScrollListener(new AnimatedListScrollListener(this));
            }
        }
    }

    void postAnimateItem(int index) {
        if (itemViews != null && index < itemViews.size()) {
            handler.post(new AnimatedListItemRunnable(this, index));
        }
    }

    private void addAnimatedView(int index, View view) {
        // Each position is recorded once; later rebinds of a recycled view at the same position
        // are ignored.
        if (itemViews != null && itemViews.size() < index + 1) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }

            // fill in the missing elements of the list
            for (int i = itemViews.size(); i < index; i++) {
                // Null placeholders are skipped by startItemAnimation.
                itemViews.add(null);
            }
            // add an element for our view
            itemViews.add(index, view);
        }

        // start the animation
        new Thread(new AnimatedListStartRunnable(this)).start();
    }

    void startItemAnimation(final int index) {
        // Views are recycled convertViews, so a slot may now show a different row.
        View view = itemViews.get(index);
        if (view != null) {
            // do the animation
            Animation animation = AnimationUtils.loadAnimation(getContext(), getEnterAnimationResId());
            animation.setAnimationListener(new AnimatedItemAnimationListener(this, view, index));
            view.startAnimation(animation);
        } else {
            // advance to the next item
            postAnimateItem(index + 1);
        }
    }

    @Override
    protected void bindItem(int position, View convertView, T item) {
        // call super
        super.bindItem(position, convertView, item);

        if (animateItems) {
            // handle the animation
            addAnimatedView(position, convertView);
        }
    }

    protected boolean isAnimationEnabled() {
        return false;
    }

    protected int getEnterAnimationResId() {
        return R.anim.list_item_enter;
    }
}
