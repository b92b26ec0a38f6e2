/*
 * Picks a formatter from the input, a date-bearing one when the date flag is set and otherwise a
 * time-only one whose choice ignores the time flag.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

public class CalendarToStringFactory {

	private final CalendarToStringInput input;

	public CalendarToStringFactory(CalendarToStringInput input) {
		this.input = input;
	}

	public ICalendarToString create() {
		if (input.isIncludeDate()) {
			return new CalendarToDateStringFactory(input).create();
		} else {
			return new CalendarToTimeStringFactory(input).create();
		}
	}
}
