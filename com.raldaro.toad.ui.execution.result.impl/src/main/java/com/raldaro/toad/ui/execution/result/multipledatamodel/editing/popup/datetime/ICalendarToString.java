/*
 * Single-method contract for turning a prepared calendar into display text.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime;

public interface ICalendarToString {

	String format();
}
