/*
 * An unchecked exception for a save canceled by the user, with a fixed message.
 */
package com.raldaro.toad.ui.worksheet;

public class WorksheetCancelSaveException extends RuntimeException {

	@Override
	public String getMessage() {
		return "User canceled save action.";
	}

}
