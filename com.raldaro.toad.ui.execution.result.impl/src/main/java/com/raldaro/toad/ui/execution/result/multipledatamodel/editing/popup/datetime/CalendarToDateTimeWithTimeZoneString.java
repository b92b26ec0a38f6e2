/*
 * Renders date and time together with a zone through the legacy formatter.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.LegacyTimeFormatter;

import java.util.Calendar;

public class CalendarToDateTimeWithTimeZoneString extends AbstractCalendarToString {

    protected CalendarToDateTimeWithTimeZoneString(Calendar calendar, ConvertorHelper convertorHelper) {
        super(calendar, convertorHelper);
    }

    @Override
    public String format() {
        LegacyTimeFormatter legacyTimeFormatter = getConvertorHelper().getLecacyTimeFormatter();
        // The zone passed is the JVM default captured when the base constructor ran, not the
        // calendar's own zone, and both go to the formatter.
        return legacyTimeFormatter.formatCalendarWithTimezone(getCalendar(), getSelectedTimezone());
    }
}
