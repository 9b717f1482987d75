package com.lanmetra.thechurchapp.dataObjects;

import com.lanmetra.thechurchapp.handlers.common.DetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of items by position (e.g. 0 = before and 1 = after a description). In JSON an array of
 * arrays of DetailItem.
 */
public class ItemGroupList extends ArrayList<List<DetailItem>> {

	public ItemGroupList() {
	}

	public boolean hasItems() {
		for (int group = 0; group < size(); group++) {
			if (hasItems(group)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasItems(int group) {
		List<DetailItem> items = getItems(group);
		return items != null && !items.isEmpty();
	}

	public List<DetailItem> getItems(int group) {
		// Out-of-range groups give null rather than throwing.
		return (group >= 0 && group < size()) ? get(group) : null;
	}

	public void addItem(int group, DetailItem item) {
		groupAt(group).add(item);
	}

	/** Inserts at the index, or appends when the group is shorter. */
	public void addItem(int group, int index, DetailItem item) {
		List<DetailItem> items = groupAt(group);
		// The index is clamped: negative values insert at the front, and values too large append.
		items.add(Math.min(Math.max(index, 0), items.size()), item);
	}

	private List<DetailItem> groupAt(int group) {
		// Pads with empty groups, so addItem(2, x) on an empty list creates groups 0, 1 and 2.
		while (size() <= group) {
			add(new ArrayList<DetailItem>());
		}
		// A null group left by JSON is replaced with an empty list.
		if (get(group) == null) {
			set(group, new ArrayList<DetailItem>());
		}
		return get(group);
	}
}
