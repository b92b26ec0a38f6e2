/*
 * Renders the time of day followed by the numeric UTC offset, using the calendar's own zone rather
 * than the default captured by the base class.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

public class CalendarToTimeWithTimeZoneString extends AbstractCalendarToString {

    protected CalendarToTimeWithTimeZoneString(Calendar calendar, ConvertorHelper convertorHelper) {
        super(calendar, convertorHelper);
    }

    @Override
    public String format() {
        ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(getCalendar().toInstant(), getCalendar().getTimeZone().toZoneId());
        // Pattern letter x appends the offset, with minutes only when they are non-zero. With a
        // pattern of HH:mm, 09:15 at UTC+05:30 prints 09:15+0530, and at UTC+01:00 it prints
        // 09:15+01.
        String pattern = getConvertorHelper().getTimePreferences().getTimeFormatPattern() + "x";
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(pattern);
        return zonedDateTime.format(dateTimeFormatter);
    }
}
