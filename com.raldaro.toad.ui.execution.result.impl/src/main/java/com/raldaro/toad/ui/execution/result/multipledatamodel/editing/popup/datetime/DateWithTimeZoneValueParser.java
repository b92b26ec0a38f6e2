/*
 * Parses date-only text with the preferred date pattern and places it in the configured zone; an
 * empty value gives the captured current moment in that zone.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.util.string.Str;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class DateWithTimeZoneValueParser extends AbstractDateTimeWithZoneIdValueParser {

	public DateWithTimeZoneValueParser(ConvertorHelper convertorHelper, ZoneId zoneId, String value) {
		super(convertorHelper, value, zoneId);
	}

	@Override
	public ZonedDateTime get() {
		if (!Str.isEmpty(getValue())) {
			DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(getConvertorHelper().getTimePreferences().getDateFormatPattern());
			LocalDate localDate = LocalDate.parse(getValue(), dateTimeFormatter);
			// LocalTime.now() is the system default zone's clock time at the call and is set
			// unchanged into the configured zone: at 09:00 local time, the result shows 09:00
			// whatever the configured zone is.
			return ZonedDateTime.of(localDate, LocalTime.now(), getZoneId());
		} else {
			return getCurrentZonedDateTime(getZoneId());
		}
	}
}
