/*
 * Configures LicenseProblemDialog for a failed license validation after which the product keeps
 * running as freeware; it differs from ErrorOccurredConfig only in its message.
 */
package com.raldaro.toad.ui.dialog.entitlement.downgrade;

import org.eclipse.jface.dialogs.IDialogConstants;

public class ErrorOccurredToFreewareConfig implements ILicenseProblemDialogConfiguration {
    /**
     * The anchored words contact support are the only link in the message; clicking them opens the
     * support page that getURL() returns.
     */
    private static final String MESSAGE = "An error occurred while validating your licenses. You can continue using \r\n" +
                                          "Toad Edge as a freeware user. If the problem continues, please <a>contact support</a>.";

    @Override
    public String getLeftButtonText() {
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
