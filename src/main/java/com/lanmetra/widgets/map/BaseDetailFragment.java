package com.lanmetra.widgets.map;

import android.os.Bundle;
import android.view.View;

import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * A fragment whose content is built by a {@link BaseDetailView} controller.
 */
public abstract class BaseDetailFragment extends HandlerFragment {
	protected BaseDetailView controller;

	public BaseDetailFragment() {
		super();
	}

	public BaseDetailFragment(NavigationHandler navigationHandler) {
		super(navigationHandler);
	}

	/**
	 * Creates the controller, or hands the existing one the current activity.
	 */
	protected abstract void createController();

	protected View createContentView(Bundle savedInstanceState) {
		createController();
		contentView = controller.createView();
		// showError adds to this view, so the controller must hold it.
		controller.contentView = contentView;
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the map from this view and clears the controller's contentView, so a later
		// showError does nothing.
		if (controller != null) {
			controller.onDestroyView();
		}
	}
}
