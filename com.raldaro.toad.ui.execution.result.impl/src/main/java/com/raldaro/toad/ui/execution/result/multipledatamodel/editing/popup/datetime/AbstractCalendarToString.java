/*
 * Base for the calendar formatters, holding the calendar to render and the conversion helper whose
 * formatters do the work, while subclasses supply format().
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class AbstractCalendarToString implements ICalendarToString {

	private final Calendar calendar;
	private final ConvertorHelper convertorHelper;
	private final TimeZone selectedTimezone;

	protected AbstractCalendarToString(Calendar calendar, ConvertorHelper convertorHelper) {
		// The default zone is read once here, so an instance keeps that zone even if the JVM
		// default changes later.
		this.selectedTimezone = TimeZone.getDefault();
		this.calendar = calendar;
		this.convertorHelper = convertorHelper;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public ConvertorHelper getConvertorHelper() {
		return convertorHelper;
	}

	public TimeZone getSelectedTimezone() {
		return selectedTimezone;
	}
}
