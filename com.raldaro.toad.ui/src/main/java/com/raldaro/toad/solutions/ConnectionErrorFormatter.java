/*
 * Builds user-facing text for a failed connection: the root cause's message, prefixed with
 * "Unknown host: " when that root cause is an UnknownHostException, followed by the SQL state of a
 * SQLException found from the given throwable. getFormattedError adds a second paragraph asking
 * the user to edit the named connection's properties or reconnect.
 */
package com.raldaro.toad.solutions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.util.exception.ExceptionUtil;

import java.net.UnknownHostException;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ConnectionErrorFormatter {

	public static String getFormattedError(Throwable t, IConnector cn) {
		String connectionName = cn.getName();
		String editPropertyMessage = MessageFormat.format("Edit database connection properties for ''{0}'' or try to reconnect.",
				connectionName);
		return getShortFormattedError(t) + "\n\n" + editPropertyMessage;
	}

	public static String getShortFormattedError(Throwable t) {
		Throwable rootCause = ExceptionUtil.getRootCause(t);
		String state = getState(t);
		// Example: state "08001" becomes " (code: 08001)"; a null or blank state adds nothing.
		state = state == null || state.isBlank() ? "" : " (code: " + state + ")";
		return getUnknownHostMessage(rootCause) + getCauseMessage(rootCause).trim() + state;
	}

	private static String getState(Throwable cause) {
		// The search starts at the throwable passed in, not at its root cause; an empty Optional
		// gives an empty state.
		return ExceptionUtil.getCauseOfGivenClass(cause, SQLException.class).map(SQLException::getSQLState).orElse("");
	}

	private static String getCauseMessage(Throwable rootCause) {
		String rootExcepetionmessage = rootCause.getMessage();
		// A root cause without a message falls back to a generic "Connection Error".
		return rootExcepetionmessage == null ? "Connection Error" : rootExcepetionmessage;
	}

	private static String getUnknownHostMessage(Throwable rootCause) {
		return rootCause instanceof UnknownHostException ? "Unknown host: " : "";
	}
}
