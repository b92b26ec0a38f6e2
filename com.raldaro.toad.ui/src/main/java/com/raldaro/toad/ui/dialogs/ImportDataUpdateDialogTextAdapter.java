/*
 * Texts for the dialog shown when imported data already exists: OK updates the existing record,
 * cancel skips the duplicate, and the all-button repeats the chosen action for every later
 * conflict.
 */
package com.raldaro.toad.ui.dialogs;

public class ImportDataUpdateDialogTextAdapter implements IDataProcessingErrorDialogTextAdapter {

	@Override
	public String getTtile() {
		return "Warning: Data you are trying to import already exists.";
	}

	@Override
	public String getPossibilityLabel() {
		return "You can update existing record or skip execution of the duplicate record.";
	}

	@Override
	public String getCancelButtonLabel() {
		return "Skip";
	}

	@Override
	public String getOkButtonLabel() {
		return "Update";
	}

	@Override
	public String getAllButtonLabel() {
		return "Do the same action for all conflicts";
	}

}
