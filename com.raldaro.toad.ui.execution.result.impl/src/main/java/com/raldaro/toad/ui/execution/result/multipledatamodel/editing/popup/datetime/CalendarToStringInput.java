/*
 * Immutable bundle of three display flags, a calendar and the conversion helper, read by the
 * calendar formatter factories to pick an ICalendarToString. The flags are not checked against
 * each other. With the date flag off, only the time-zone flag affects the choice, so all three
 * flags false still yield a time formatter.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;

import java.util.Calendar;

public class CalendarToStringInput {

	private final boolean includeDate;
	private final boolean includeTime;
	private final boolean includeTimeZone;
	private final Calendar calendar;
	private final ConvertorHelper convertorHelper;

	public CalendarToStringInput(boolean includeDate, boolean includeTime, boolean includeTimeZone, Calendar calendar, ConvertorHelper convertorHelper) {
		this.includeDate = includeDate;
		this.includeTime = includeTime;
		this.includeTimeZone = includeTimeZone;
		this.calendar = calendar;
		this.convertorHelper = convertorHelper;
	}

	public boolean isIncludeDate() {
		return includeDate;
	}

	public boolean isIncludeTime() {
		return includeTime;
	}

	public boolean isIncludeTimeZone() {
		return includeTimeZone;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public ConvertorHelper getConvertorHelper() {
		return convertorHelper;
	}
}
