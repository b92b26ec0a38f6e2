/*
 * Fixed English texts for the record error dialog shown during export: the cancel button ends the
 * export, OK continues, and the all-button ignores every later error.
 */
package com.raldaro.toad.ui.dialogs;

public class ExportErrorDialogTextAdapter implements IDataProcessingErrorDialogTextAdapter {

	@Override
	public String getTtile() {
		return "Error: Record cannot be processed.";
	}

	@Override
	public String getPossibilityLabel() {
		return "You can continue or terminate the data export process.";
	}

	@Override
	public String getCancelButtonLabel() {
		return "Cancel Export";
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
