/*
 * Picks an unzoned parser from the date and time flags; each of the three parsers it can return
 * works in the system default zone.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;

import java.time.ZonedDateTime;
import java.util.function.Supplier;

public class DateTimeWithoutTimeZoneValueParserFactory {

	private final boolean includeDate;
	private final boolean includeTime;
	private final ConvertorHelper convertorHelper;


	public DateTimeWithoutTimeZoneValueParserFactory(ConvertorHelper convertorHelper, boolean includeDate, boolean includeTime) {
		this.convertorHelper = convertorHelper;
		this.includeDate = includeDate;
		this.includeTime = includeTime;
	}

	public Supplier<ZonedDateTime> create(String value) {
		// Date and time give the date-time parser and date alone gives the date parser; anything
		// else, including both flags false, gives the time parser.
		if (includeDate && includeTime) {
			return new DateTimeValueParser(convertorHelper, value);
		} else if (includeDate) {
			return new DateValueParser(convertorHelper, value);
		} else {
			return new TimeValueParser(convertorHelper, value);
		}
	}
}
