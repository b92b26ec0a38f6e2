/*
 * Renders only the time of day of a calendar through the legacy formatter.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.LegacyTimeFormatter;

import java.sql.Time;
import java.util.Calendar;

public class CalendarToTimeString extends AbstractCalendarToString {

    protected CalendarToTimeString(Calendar calendar, ConvertorHelper convertorHelper) {
        super(calendar, convertorHelper);
    }

    @Override
    public String format() {
        LegacyTimeFormatter legacyTimeFormatter = getConvertorHelper().getLecacyTimeFormatter();
        // Only the epoch milliseconds are kept, wrapped in java.sql.Time, so the calendar's own
        // time zone field is not passed to the formatter.
        return legacyTimeFormatter.formatTime(new Time(getCalendar().getTimeInMillis()));
    }
}
