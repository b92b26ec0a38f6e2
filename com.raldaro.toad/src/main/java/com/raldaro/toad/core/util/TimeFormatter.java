/*
 * Formats dates with the preferred date pattern and names the era of a calendar.
 */
package com.raldaro.toad.core.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeFormatter {
    private final TimePreferences timePrefs;
    
    public TimeFormatter(TimePreferences timePrefs) {
        this.timePrefs = timePrefs;
    }
    
    public String formatLocalDate(LocalDate localDate) {
        // The formatter is built from the preference pattern on every call rather than cached.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(timePrefs.getDateFormatPattern());
        return localDate.format(dateTimeFormatter);
    }
    
    public String getEraString(Calendar calendar) {
      // Only GregorianCalendar.BC gives "BC"; any other era value gives "AD".
      int era = calendar.get(Calendar.ERA);
      if (era == GregorianCalendar.BC)
        return "BC";
      else
        return "AD";
    }    
}
