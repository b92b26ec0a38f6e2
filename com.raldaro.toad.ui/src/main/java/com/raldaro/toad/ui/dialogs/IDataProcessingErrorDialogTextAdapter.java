/*
 * Supplies the title, explanation and three button labels for a dialog about record processing
 * problems.
 */
package com.raldaro.toad.ui.dialogs;

public interface IDataProcessingErrorDialogTextAdapter {

	String getTtile();

	String getPossibilityLabel();

	String getCancelButtonLabel();

	String getOkButtonLabel();

	String getAllButtonLabel();
}
