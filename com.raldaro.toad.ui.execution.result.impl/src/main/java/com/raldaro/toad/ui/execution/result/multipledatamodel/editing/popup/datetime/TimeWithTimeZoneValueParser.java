/*
 * Parses a time with an offset through the helper's time parser and sets it on today's date in a
 * fixed-offset zone built from that offset. Empty or unparseable text yields the captured current
 * moment in the configured zone.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.TimeParser;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.time.LocalDate;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;

public class TimeWithTimeZoneValueParser extends AbstractDateTimeWithZoneIdValueParser {

	public TimeWithTimeZoneValueParser(ConvertorHelper convertorHelper, ZoneId zoneId, String value) {
		super(convertorHelper, value, zoneId);
	}

	@Override
	public ZonedDateTime get() {
		if (!Str.isEmpty(getValue())) {
			try {
				TimeParser timeParser = getConvertorHelper().getTimeParser();
				OffsetTime offsetTime = timeParser.parseTimeWithZoneOffset(getValue());
				// The GMT prefix turns an offset of +02:00 into the zone GMT+02:00, so the parsed
				// offset, not the configured zone, labels the result.
				ZoneId gmtWithOffsetZoneId = ZoneId.ofOffset("GMT", offsetTime.getOffset());
				return ZonedDateTime.of(LocalDate.now(), offsetTime.toLocalTime(), gmtWithOffsetZoneId);
			} catch (DateTimeParseException e) {
				// Only DateTimeParseException is caught; it is logged at debug level and control
				// falls through to the same fallback as an empty value.
				Logger.getLogger(getClass()).debug(e);
			}
		}
		return getCurrentZonedDateTime(getZoneId());
	}
}
