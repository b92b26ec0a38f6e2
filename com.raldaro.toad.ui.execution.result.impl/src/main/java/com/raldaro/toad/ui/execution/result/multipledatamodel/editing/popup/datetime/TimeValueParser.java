/*
 * Parses time-only text with the preferred time pattern and sets it on today's date in the system
 * default zone; an empty value gives the captured current moment.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.util.string.Str;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class TimeValueParser extends AbstractDateTimeValueParser {

	public TimeValueParser(ConvertorHelper convertorHelper, String value) {
		super(convertorHelper, value);
	}

	@Override
	public ZonedDateTime get() {
		if (!Str.isEmpty(getValue())) {
			String pattern = getConvertorHelper().getTimePreferences().getTimeFormatPattern();
			DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(pattern);
			// LocalDate.now() is read when get() runs, so the date part is the day of the call;
			// text the pattern cannot read throws DateTimeParseException.
			return ZonedDateTime.of(LocalDate.now(), LocalTime.parse(getValue(), dateTimeFormatter), ZoneId.systemDefault());
		} else {
			return getCurrentZonedDateTime(ZoneId.systemDefault());
		}
	}
}
