/*
 * Shows inbox rows in a list with a "show more" footer. It stacks two extra states into the
 * content animator: disabled, with an optional settings button, and empty, reached through
 * showState 3 and 4. Rows and paging state come from the InboxHandler passed to the constructor.
 * When data is ready it reloads the saved read time and rebuilds the footer. On resume it reloads
 * whenever the notification setting differs from the last load.
 */
package com.lanmetra.thechurchapp.handlers.inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.settings.SettingsHandler;
import com.lanmetra.thechurchapp.handlers.table.PlainTableHandler;
import com.lanmetra.util.ViewUtils;

/**
 * Fragment which renders an
 * {@link com.lanmetra.thechurchapp.handlers.inbox.InboxHandler}
 */
public class InboxListFragment extends PlainTableHandler {

	private InboxRowAdapter rowAdapter = null;
	InboxHandler inboxHandler = null;
	private View footerView = null;
	
	public InboxListFragment() {
		super();
	}
	
	public InboxListFragment(NavigationHandler navigationHandler) {
		super(navigationHandler);
		this.inboxHandler = (InboxHandler) navigationHandler;
	}
	
	private void updateFooter() {
		if (getListView() != null) {
			// The old footer is removed first, so the list never holds more than one.
			if (getListView().getFooterViewsCount() > 0) {
				getListView().removeFooterView(footerView);
			}
			
			footerView = (inboxHandler.canLoadMore ? createFooterView() : null);
			
			if (footerView != null) {
				// Passing false makes the footer row unselectable; only its button reacts.
				getListView().addFooterView(footerView, null, false);
			}
		}
	}

	private View createFooterView() {
		ViewGroup ret = (ViewGroup) ViewUtils.inflate(R.layout.inbox_list_footer, null, getActivity());
		Button showMore = (Button) ret.findViewById(R.id.show_more_button);
		ProgressBar loading = (ProgressBar) ret.findViewById(R.id.show_more_loading);
		showMore.setOnClickListener(new LoadMoreClickListener(this, showMore, loading));
		showMore.setVisibility(View.VISIBLE);
		loading.setVisibility(View.INVISIBLE);
		return ret;
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.inbox;
	}
	
	@Override
	public void onDataReady() {
		if (inboxHandler != null) {
			// Loaded before super.onDataReady binds rows, so unread styling uses the stored read
			// time.
			InboxHandler.loadSavedReadTime();
			updateFooter();
		}
		super.onDataReady();
	}

	@Override
	public int getRowLayoutResId() {
		return R.layout.inbox_row;
	}
	
	@Override
	protected void setUpAdapter() {
		// Without rows no adapter is created, and refreshRows depends on one existing.
		if (inboxHandler.tableRows != null) {
			rowAdapter = new InboxRowAdapter<>(getActivity(), getRowLayoutResId(), inboxHandler.tableRows);
			setListAdapter(rowAdapter);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup disabledContainer = (ViewGroup) inflater.inflate(R.layout.inbox_error_disabled, null);
		
		Button settingsButton = (Button) disabledContainer.findViewById(R.id.edit_settings_button);
		settingsButton.setOnClickListener(new SettingsButtonListener(this));
		if ((inboxHandler == null) || (inboxHandler.settingsUrl == null)) {
			settingsButton.setVisibility(View.GONE);
		}
		
        // The disabled view is added before the empty view, matching showDisabled's lower state
        // index (3) against showEmpty's (4).
        contentAnimator.addView(disabledContainer);
        
        View emptyContainer = inflater.inflate(R.layout.inbox_error_empty, null);
        contentAnimator.addView(emptyContainer);
        
        // Reapplies a state set before the view existed. For example, loadData can call
        // showDisabled before the activity shows this fragment.
        contentAnimator.setDisplayedChild(currentState);
        return ret;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Turning notifications on or off elsewhere triggers a reload, which either loads page one
		// or shows the disabled state.
		if ((inboxHandler != null) && (inboxHandler.inboxEnabled != SettingsHandler.notificationsEnabled())) {
			navigationHandler.loadData();
		}
	}

	public void showDisabled() {
		this.showState(3);
	}
	
	public void showEmpty() {
		this.showState(4);
	}
	
	/**
	 * Assumes setUpAdapter has already created rowAdapter.
	 */
	public void refreshRows() {
		rowAdapter.updateItems(inboxHandler.tableRows);
		updateFooter();
	}
	
}
