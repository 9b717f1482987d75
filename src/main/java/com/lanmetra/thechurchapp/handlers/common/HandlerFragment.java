package com.lanmetra.thechurchapp.handlers.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.lanmetra.thechurchapp.ErrorViews;
import com.lanmetra.thechurchapp.FragmentHostActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.menu.OptionsMenuHelper;

/**
 * This is a basic handler fragment with three states: LOADING, CONTENT, and ERROR. It is used in
 * combination with a NavigationHandler, which loads the data that the fragment displays.
 */
public class HandlerFragment extends Fragment {
    // possible handler states
    public static final int LOADING = 0;
    /**
     * These values are ViewAnimator child indexes, so onCreateView must add views in the order
     * loading, content, error.
     */
    public static final int CONTENT = 1;
    public static final int ERROR = 2;
    // animation duration
    private static final int ANIMATION_DURATION = 300;
    // log tag
    private static final String TAG = "HandlerFragment";
    // handler instance
    public NavigationHandler navigationHandler = null;
    // animator for states
    protected ViewAnimator contentAnimator = null;
    // root layout that holds animator
    protected FrameLayout rootLayout = null;
    // main view container
    public View contentView = null;
    // state that is showing by default
    protected int currentState = LOADING;
    // animator for state transitions
    private AlphaAnimation fadeOutAnimation = null;

    /**
     * A retained fragment keeps navigationHandler and currentState across configuration changes;
     * with this constructor navigationHandler stays null.
     */
    public HandlerFragment() {
        // allow content to be retained across screen orientations
        this.setRetainInstance(true);
        // warn that we're using the base constructor
        Log.d(TAG, "WARNING: Using empty fragment constructor.");
    }

    public HandlerFragment(NavigationHandler _handler) {
        // allow content to be retained across screen orientations
        this.setRetainInstance(true);
        // set the handler that the view will represent
        navigationHandler = _handler;
    }

    public int getLayoutResId() {
        return R.layout.activity_layout;
    }

    public void onSetupTransaction(FragmentTransaction fragmentTransaction) {
    }

    /**
     * Lets the fragment consume the back key; true when it did.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public void onVisibilityChanged(boolean visible) {
        refreshOptionsMenu();
    }

    public int getBackgroundColorResId() {
        return R.color.plain_background;
    }

    protected void setActivityTitle(String title) {
        // only set the title if it comes through
        if ((getActivity() instanceof FragmentHostActivity) && (title != null)) {
            ((FragmentHostActivity) getActivity()).setActionBarTitle(title);
        }
    }

    public void setBackgroundRes(int colorResId) {
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(colorResId);
        }
    }

    public void onDataReady() {
    }

    public void setBackgroundColorInt(int color) {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(color);
        }
    }

    /**
     * Leaving CONTENT fades the content first, and HandlerFragmentAnimationListener switches to
     * currentState when the fade ends; any other switch, CONTENT again included, is immediate.
     */
    protected void showState(int state) {
        // save state
        currentState = state;
        // do we have an animator?
        if (contentAnimator != null) {
            // check to see if current state is default
            if (contentAnimator.getDisplayedChild() == CONTENT && state != CONTENT) {
                // fade out
                contentAnimator.getCurrentView().startAnimation(fadeOutAnimation);
            } else {
                // change the state
                contentAnimator.setDisplayedChild(state);
            }
        }
    }

    public View findViewInContent(int id) {
        // search for ID in content view
        if (contentView != null) {
            return contentView.findViewById(id);
        }

        // return nothing if no matches are found
        return null;
    }

    public boolean isCacheable() {
        return false;
    }

    public void showError() {
        showState(ERROR);
    }

    public int getState() {
        return currentState;
    }

    public void refreshOptionsMenu() {
        // update the action bar
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    public void showContent() {
        showState(CONTENT);
    }

    protected boolean isAutoLoadEnabled() {
        return true;
    }

    /**
     * The screen orientation the fragment asks for, an ActivityInfo constant.
     */
    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    // standard method to allocate/init the fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // flag that we have layout menu items
        setHasOptionsMenu(true);
    }

    // generates our options menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shared menu items are added to every fragment because onCreate enables the options menu.
        super.onCreateOptionsMenu(menu, inflater);
        // add the shared menu items
        OptionsMenuHelper.addItems(menu, getActivity());
    }

    // standard create the UI
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parentViewGroup, Bundle savedInstanceState) {
        // get the root layout
        rootLayout = (FrameLayout) layoutInflater.inflate(R.layout.activity_layout, parentViewGroup, false);

        // allocate the view animator instance
        contentAnimator = new ViewAnimator(getActivity());

        // inflate the main content
        contentView = layoutInflater.inflate(getLayoutResId(), null);

        // inflate the loading progress view
        View loadingView = layoutInflater.inflate(R.layout.loading, null);

        // inflate the error view layout
        View errorView = layoutInflater.inflate(R.layout.error, null);

        // make sure that the default text is flushed to the error view
        ErrorViews.populate(errorView, 0, R.string.error_default_title, R.string.error_default_text);

        // setup the animator instance
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Accelerating fade-out of 300 ms, used only when leaving the CONTENT child.
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(ANIMATION_DURATION);

        // setup the animation listener
        fadeOutAnimation.setAnimationListener(new HandlerFragmentAnimationListener(this));

        // add the views in the same order as the display child indexes
        contentAnimator.addView(loadingView);
        contentAnimator.addView(contentView);
        contentAnimator.addView(errorView);

        // set the default anim child
        contentAnimator.setDisplayedChild(currentState);

        // add the content animator
        rootLayout.addView(contentAnimator);

        return rootLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause the shared menu helper
        OptionsMenuHelper.getInstance().pause();
        // refresh the options menu
        refreshOptionsMenu();
    }

    @Override
    public void onResume() {
        // A fragment left in ERROR retries its load each time it resumes.
        super.onResume();
        // resume the shared menu helper
        OptionsMenuHelper.getInstance().resume();
        // refresh the options menu
        refreshOptionsMenu();
        // we are now visible again
        if (getState() == ERROR && navigationHandler != null) {
            // reload data
            navigationHandler.loadData();
        }
    }

    @Override
    public void onStart() {
        // Content is built from already loaded data here; with no data yet, onDataReady is left to
        // the handler.
        super.onStart();
        // check to see if we should auto-load
        if (isAutoLoadEnabled() && navigationHandler != null) {
            // check to see if we've got data
            if (navigationHandler.hasData()) {
                // data is ready
                onDataReady();
            }
        }
    }

    public void showLoading() {
        showState(LOADING);
    }
}
