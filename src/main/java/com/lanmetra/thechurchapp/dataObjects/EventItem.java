package com.lanmetra.thechurchapp.dataObjects;

import android.text.format.DateUtils;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.TheChurchApp;

import java.util.Date;

/**
 * One occurrence of an event.
 */
public class EventItem {

	@Expose
	public Date startDate;

	@Expose
	public Date endDate;

	@Expose
	public boolean allDay;

	/** The end time for a calendar entry, or null when the event gives none. */
	public Date getCalendarEndDate() {
		return endDate;
	}

	/**
	 * The date (and, unless all day, the time) range as text, e.g. "Sunday, April 5, 10:00 – 11:30";
	 * null without a start.
	 */
	public String getDateDescription() {
		if (startDate == null) {
			return null;
		}
		// Without an end, the range collapses to the start, so a single date (and time) is shown.
		long end = (endDate != null) ? endDate.getTime() : startDate.getTime();
		// All-day events show dates only. Timed events add the time of day.
		int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | (allDay ? 0 : DateUtils.FORMAT_SHOW_TIME);
		// Needs the application context to be set.
		return DateUtils.formatDateRange(TheChurchApp.getContext(), startDate.getTime(), end, flags);
	}
}
