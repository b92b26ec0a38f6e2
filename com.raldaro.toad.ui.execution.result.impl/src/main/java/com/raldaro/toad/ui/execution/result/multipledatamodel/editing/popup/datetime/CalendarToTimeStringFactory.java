/*
 * Picks between the zoned and plain time formatters using only the time-zone flag; the date and
 * time flags are not read here.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

class CalendarToTimeStringFactory {

	private final CalendarToStringInput input;

	public CalendarToTimeStringFactory(CalendarToStringInput input) {
		this.input = input;
	}

	public ICalendarToString create() {
		if (input.isIncludeTimeZone()) {
			return new CalendarToTimeWithTimeZoneString(input.getCalendar(), input.getConvertorHelper());
		} else {
			return new CalendarToTimeString(input.getCalendar(), input.getConvertorHelper());
		}
	}
}
