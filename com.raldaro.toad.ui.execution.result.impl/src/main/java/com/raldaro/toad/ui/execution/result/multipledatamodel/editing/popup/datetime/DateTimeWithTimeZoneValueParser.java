/*
 * Parses date-and-time text through the helper's time parser and re-expresses it in the configured
 * zone; an empty value gives the captured current moment in that zone.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.util.string.Str;

import java.time.ZoneId;
import java.time.ZonedDateTime;

public class DateTimeWithTimeZoneValueParser extends AbstractDateTimeWithZoneIdValueParser {

	public DateTimeWithTimeZoneValueParser(ConvertorHelper convertorHelper, ZoneId zoneId, String value) {
		super(convertorHelper, value, zoneId);
	}

	@Override
	public ZonedDateTime get() {
		if (!Str.isEmpty(getValue())) {
			ZonedDateTime parsedDateTime = getConvertorHelper().getTimeParser().parseDateTime(getValue());
			// Only the wall-clock part survives: 10:00 parsed at +02:00 becomes 10:00 in the
			// configured zone, so the instant changes unless the two zones agree.
			return parsedDateTime.toLocalDateTime().atZone(getZoneId());
		} else {
			return getCurrentZonedDateTime(getZoneId());
		}
	}
}
