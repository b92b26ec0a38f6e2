/*
 * Turns a date-order keyword into one of three fixed orderings of day, month and year, then
 * renders a Date as those three numbers joined by slashes without zero padding, read from a
 * default Calendar set to that date.
 */
package com.raldaro.toad.postgre.ui;

import java.util.Calendar;
import java.util.Date;

public enum DatestyleFormatter {
    DMY(Key.D, Key.M, Key.Y), MDY(Key.M, Key.D, Key.Y), YMD(Key.Y, Key.M, Key.D);

    private enum Key {
        M(Calendar.MONTH)
        , D(Calendar.DATE)
        , Y(Calendar.YEAR)
        ;

        private final int mode;

        Key(int mode) {
            this.mode = mode;
        }

        int get(Calendar calendar) {
            int result = calendar.get(mode);
            // Calendar.MONTH counts from zero, so March reads as 2 and is shifted to 3; day and
            // year pass through unchanged.
            if (this == M) {
                result += 1;
            }
            return result;
        }
    }

    Key[] keys;

    public static DatestyleFormatter create(String keyword) {
        // Matching ignores case, so "euro" and "Euro" both give DMY; any other word falls through
        // to the exception.
        switch (keyword.toUpperCase()) {
        case "YMD":
            return YMD;

        case "DMY":
        case "EURO":
        case "EUROPEAN":
            return DMY;

        case "US":
        case "NONEURO":
        case "NONEUROPEAN":
        case "MDY":
            return MDY;
        }
        throw new IllegalArgumentException("Keyword " + keyword + " is unspported form Datestyle format.");
    }

    DatestyleFormatter(Key... order) {
        this.keys = order;
    }

    public String format(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuilder output = new StringBuilder();
        output.append(keys[0].get(calendar));
        output.append("/");
        output.append(keys[1].get(calendar));
        output.append("/");
        output.append(keys[2].get(calendar));
        return output.toString();
    }
}
