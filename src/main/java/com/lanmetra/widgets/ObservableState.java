package com.lanmetra.widgets;

/**
 * Holds three int values plus enabled and checked flags, and tells an attached PopupList when a
 * watched value changes.
 */
public class ObservableState {
	boolean enabled = true;
	boolean checked = false;
	PopupList listener;
	int first;
	int second;
	int third;
	/**
	 * Icon drawable of the row, kept equal to third; 0 hides the icon.
	 */
	int iconResId;

	public ObservableState() {
	}

	public ObservableState(int first, int second, int third){
		this.first = first;
		this.second = second;
		this.third = third;
		this.iconResId = third;
	}

	/**
	 * Does nothing while no listener is attached, so a state can be changed before it is bound to
	 * a list.
	 */
	private void notifyListener() {
		if(listener != null) {
			listener.notifyItemsChanged();
		}
	}

	public void setThird(int third) {
		// Skips the notification when the value is unchanged, which avoids redundant list
		// refreshes.
		if(this.third != third) {
			this.third = third;
			this.iconResId = third;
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

	public void setSecond(int second) {
		if(this.second != second) {
			this.second = second;
			notifyListener();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public int getThird() {
		return third;
	}

	public int getIcon() {
		return iconResId;
	}

	/**
	 * String resource id of the row label.
	 */
	public int getLabel() {
		return second;
	}
}
