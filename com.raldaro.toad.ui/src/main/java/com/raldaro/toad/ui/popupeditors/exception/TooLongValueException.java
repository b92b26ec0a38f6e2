/*
 * Reports a value longer than its allowed limit as an invalid value.
 */
package com.raldaro.toad.ui.popupeditors.exception;

import org.eclipse.osgi.util.NLS;

public class TooLongValueException extends InvalidValueException {

	private static final long serialVersionUID = -8185425437518315410L;

	public TooLongValueException(long max, long actual) {
		// Actual length comes first: actual 12, max 10 gives "Data too long [12/10]".
		super(NLS.bind("Data too long [{0}/{1}]", actual, max)); //$NON-NLS-1$
	}

}
