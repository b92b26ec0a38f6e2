/*
 * Configures LicenseProblemDialog for a failed license validation, with Retry on the left, OK on
 * the right and a link to the support contact page.
 */
package com.raldaro.toad.ui.dialog.entitlement.downgrade;

import org.eclipse.jface.dialogs.IDialogConstants;

public class ErrorOccurredConfig implements ILicenseProblemDialogConfiguration {
    private static final String MESSAGE = "An error occurred while validating your licenses. If the problem continues, \n" +
                                          "please <a>contact support</a>.";

    @Override
    public String getLeftButtonText() {
        // Retry reports LEFT_BUTTON_CODE, so the dialog's caller must compare the returned code to
        // decide whether to validate again.
        return "Retry";
    }

    @Override
    public int getLeftButtonCode() {
        return LEFT_BUTTON_CODE;
    }

    @Override
    public String getTitle() {
        return "Error Validating Licenses";
    }

    @Override
    public String getMessage() {
        return MESSAGE;
    }

    @Override
    public String getURL() {
        return "https://support.example/contact-support";
    }

    @Override
    public String getRightButtonText() {
        return IDialogConstants.OK_LABEL;
    }

}
