/*
 * Shows each name/value pair in the platform two-line row, with the name in text1 and the value in
 * text2.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists name/value fields, the name above its value.
 */
public class OtherFieldsAdapter extends ArrayAdapter<Pair<String, String>> {

	public OtherFieldsAdapter(Context context, List<Pair<String, String>> fields) {
		super(context, android.R.layout.simple_list_item_2, fields);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView relies on every row using the same simple_list_item_2 layout.
		View row = (convertView != null) ? convertView
				: LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		// A value can be null when the feed field had no value; TextView shows it as empty.
		Pair<String, String> field = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(field.first);
		((TextView) row.findViewById(android.R.id.text2)).setText(field.second);
		return row;
	}
}
