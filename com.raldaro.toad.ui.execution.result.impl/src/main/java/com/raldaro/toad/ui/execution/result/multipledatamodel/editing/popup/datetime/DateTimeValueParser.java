/*
 * Parses date-and-time text with the preferred date-time pattern and places it in the system
 * default zone; an empty value gives the captured current moment in that zone.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.util.string.Str;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class DateTimeValueParser extends AbstractDateTimeValueParser {

	public DateTimeValueParser(ConvertorHelper convertorHelper, String value) {
		super(convertorHelper, value);
	}

	@Override
	public ZonedDateTime get() {
		if (!Str.isEmpty(getValue())) {
			String pattern = getConvertorHelper().getTimePreferences().getDateTimeFormatPattern();
			DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(pattern);
			// The text carries no zone, so the wall-clock value is kept and the default zone is
			// attached; text the pattern cannot read throws DateTimeParseException to the caller.
			return LocalDateTime.parse(getValue(), dateTimeFormatter).atZone(ZoneId.systemDefault());
		} else {
			return getCurrentZonedDateTime(ZoneId.systemDefault());
		}
	}
}
