/*
 * Renders only the date part of a calendar through the legacy formatter.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.LegacyTimeFormatter;

import java.sql.Date;
import java.util.Calendar;

public class CalendarToDateString extends AbstractCalendarToString {

	protected CalendarToDateString(Calendar calendar, ConvertorHelper convertorHelper) {
		super(calendar, convertorHelper);
	}

	@Override
	public String format() {
		LegacyTimeFormatter legacyTimeFormatter = getConvertorHelper().getLecacyTimeFormatter();
		// The calendar is reduced to its epoch milliseconds and wrapped in java.sql.Date, so the
		// calendar's own time zone field is not passed to the formatter.
		return legacyTimeFormatter.formatDate(new Date(getCalendar().getTimeInMillis()));
	}
}
