/*
 * Lists what LicenseProblemDialog reads to build one variant: the button labels, the left button's
 * code, the title, the message and the message link's target.
 */
package com.raldaro.toad.ui.dialog.entitlement.downgrade;

public interface ILicenseProblemDialogConfiguration {
    public static final int LEFT_BUTTON_CODE = 11;

    String getLeftButtonText();

    String getRightButtonText();

    int getLeftButtonCode();

    String getTitle();

    String getMessage();

    String getURL();

}
