package com.lanmetra.thechurchapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The empty page of a tab whose item has no handler.
 */
public class PlaceholderFragment extends Fragment {

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public PlaceholderFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
