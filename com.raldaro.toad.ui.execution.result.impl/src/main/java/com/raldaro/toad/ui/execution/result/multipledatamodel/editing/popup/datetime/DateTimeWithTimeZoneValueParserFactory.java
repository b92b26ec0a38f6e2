/*
 * Picks a zoned parser from the date and time flags, handing each parser the helper and zone this
 * factory was built with.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.function.Supplier;

public class DateTimeWithTimeZoneValueParserFactory {

	private final boolean includeDate;
	private final boolean includeTime;
	private final ConvertorHelper convertorHelper;
	private final ZoneId zoneId;


	public DateTimeWithTimeZoneValueParserFactory(ConvertorHelper convertorHelper, ZoneId zoneId, boolean includeDate, boolean includeTime) {
		this.convertorHelper = convertorHelper;
		this.zoneId = zoneId;
		this.includeDate = includeDate;
		this.includeTime = includeTime;
	}

	public Supplier<ZonedDateTime> create(String value) {
		// Both flags give the date-time parser and the date flag alone gives the date parser.
		// Every other case, time alone or neither flag, falls to the time parser, so date false
		// and time false still return TimeWithTimeZoneValueParser.
		if (includeDate && includeTime) {
			return new DateTimeWithTimeZoneValueParser(convertorHelper, zoneId, value);
		} else if (includeDate) {
			return new DateWithTimeZoneValueParser(convertorHelper, zoneId, value);
		} else {
			return new TimeWithTimeZoneValueParser(convertorHelper, zoneId, value);
		}
	}
}
