/*
 * Chooses a date-bearing formatter from the input flags, picking the zoned or plain date-time
 * formatter when time is included. Without time it returns the date-only formatter and ignores the
 * time-zone flag, so date only with the zone flag set still gives CalendarToDateString.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

class CalendarToDateStringFactory {

	private final CalendarToStringInput input;

	public CalendarToDateStringFactory(CalendarToStringInput input) {
		this.input = input;
	}

	public ICalendarToString create() {
		if (input.isIncludeTime()) {
			if (input.isIncludeTimeZone()) {
				return new CalendarToDateTimeWithTimeZoneString(input.getCalendar(), input.getConvertorHelper());
			} else {
				return new CalendarToDateTimeString(input.getCalendar(), input.getConvertorHelper());
			}
		} else {
			return new CalendarToDateString(input.getCalendar(), input.getConvertorHelper());
		}
	}
}
