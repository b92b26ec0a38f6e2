/*
 * Renders the whole calendar, date and time, through the legacy formatter without a separately
 * chosen zone.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.LegacyTimeFormatter;

import java.util.Calendar;

public class CalendarToDateTimeString extends AbstractCalendarToString {

    protected CalendarToDateTimeString(Calendar calendar, ConvertorHelper convertorHelper) {
        super(calendar, convertorHelper);

    }

    @Override
    public String format() {
        LegacyTimeFormatter legacyTimeFormatter = getConvertorHelper().getLecacyTimeFormatter();
        // The Calendar object itself is handed over, time zone field included, unlike the
        // date-only and time-only formatters, which pass only milliseconds.
        return legacyTimeFormatter.formatCalendar(getCalendar());
    }
}
