/*
 * Selects the parser for a value from three flags, splitting first on the time-zone flag and
 * delegating to the zoned or unzoned factory, which then chooses by the date and time flags.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.function.Supplier;

public class DateTimeValueParserFactory {

	private final boolean includeDate;
	private final boolean includeTime;
	private final boolean includeTimeZone;
	private final ZoneId zoneId;


	public DateTimeValueParserFactory(ZoneId zoneId, boolean includeDate, boolean includeTime, boolean includeTimeZone) {
		this.zoneId = zoneId;
		this.includeDate = includeDate;
		this.includeTime = includeTime;
		this.includeTimeZone = includeTimeZone;
	}

	public Supplier<ZonedDateTime> create(String value) {
		// The helper instance is fetched on each create call, and zoneId is passed only on the
		// zoned branch, so the unzoned parsers always work in the system default zone.
		if (includeTimeZone) {
			return new DateTimeWithTimeZoneValueParserFactory(ConvertorHelper.getInstance(), zoneId, includeDate, includeTime).create(value);
		} else {
			return new DateTimeWithoutTimeZoneValueParserFactory(ConvertorHelper.getInstance(), includeDate, includeTime).create(value);
		}
	}
}
