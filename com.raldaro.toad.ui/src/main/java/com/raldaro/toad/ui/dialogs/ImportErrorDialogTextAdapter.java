/*
 * Fixed English texts for the record error dialog shown during import: cancel ends the import, OK
 * continues, and the all-button ignores every later error.
 */
package com.raldaro.toad.ui.dialogs;

public class ImportErrorDialogTextAdapter implements IDataProcessingErrorDialogTextAdapter {

	@Override
	public String getTtile() {
		return "Error: Record cannot be processed.";
	}

	@Override
	public String getPossibilityLabel() {
		return "You can continue or terminate the data import process.";
	}

	@Override
	public String getCancelButtonLabel() {
		return "Cancel Import";
	}

	@Override
	public String getOkButtonLabel() {
		return "Continue";
	}

	@Override
	public String getAllButtonLabel() {
		return "Ignore all errors";
	}

}
