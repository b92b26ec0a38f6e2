/*
 * Parses date-only text with the preferred date pattern and places it in the system default zone;
 * an empty value gives the captured current moment.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.util.string.Str;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class DateValueParser extends AbstractDateTimeValueParser {

	public DateValueParser(ConvertorHelper convertorHelper, String value) {
		super(convertorHelper, value);
	}

	@Override
	public ZonedDateTime get() {
		if (!Str.isEmpty(getValue())) {
			DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(getConvertorHelper().getTimePreferences().getDateFormatPattern());
			// The time of day comes from the clock when get() runs, not from the instant captured
			// at construction, so the result carries the current time on the parsed date.
			return ZonedDateTime.of(LocalDate.parse(getValue(), dateTimeFormatter), LocalTime.now(), ZoneId.systemDefault());
		} else {
			return getCurrentZonedDateTime(ZoneId.systemDefault());
		}
	}
}
