/*
 * Turns a date, with its time of day, into display text.
 */
package com.raldaro.toad.util;

import java.util.Date;

public interface IDateFormatter {

	String formatDateTime(Date date);
}
