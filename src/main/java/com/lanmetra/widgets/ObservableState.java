/*
 * Holds the display state of one popup list row (id, label and icon resource ids, checked and
 * enabled flags) and tells its PopupList to redraw when a setter changes a value. Each setter
 * compares first, so setting an unchanged value triggers no redraw, and with no listener attached
 * a change is only stored.
 */
package com.lanmetra.widgets;

public class ObservableState {
	boolean enabled = true;
	boolean checked = false;
	PopupList listener;
	int id;
	int labelResId;
	/**
	 * Icon drawable of the row; 0 hides the icon.
	 */
	int iconResId;

	public ObservableState() {
	}

	public ObservableState(int id, int labelResId, int iconResId){
		this.id = id;
		this.labelResId = labelResId;
		this.iconResId = iconResId;
	}

	private void notifyListener() {
		if(listener != null) {
			listener.notifyItemsChanged();
		}
	}

	public void setIcon(int iconResId) {
		if(this.iconResId != iconResId) {
			this.iconResId = iconResId;
			notifyListener();
		}
	}

	public void setChecked(boolean checked) {
		if(this.checked != checked) {
			this.checked = checked;
			notifyListener();
		}
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setLabel(int labelResId) {
		if(this.labelResId != labelResId) {
			this.labelResId = labelResId;
			notifyListener();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getId() {
		return id;
	}

	/**
	 * String resource id of the row label.
	 */
	public int getLabel() {
		return labelResId;
	}

	public int getIcon() {
		return iconResId;
	}
}
