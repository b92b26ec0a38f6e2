/*
 * Configures LicenseProblemDialog for licenses that have all expired while offline, with View
 * Licenses on the left and Exit Application on the right.
 */
package com.raldaro.toad.ui.dialog.entitlement.downgrade;

public class OfflineLicensesExpiredConfig implements ILicenseProblemDialogConfiguration {

    @Override
    public String getLeftButtonText() {
        return "View Licenses";
    }

    @Override
    public int getLeftButtonCode() {
        return LEFT_BUTTON_CODE;
    }

    @Override
    public String getTitle() {
        return "Toad Edge - All Licenses Expired";
    }

    @Override
    public String getMessage() {
        // No <a> span appears, so the message renders as plain text with no clickable part.
        return "All software licenses for Toad Edge have expired. Contact your sales \n" + "representative to purchase a license. You will need to restart the application \n"
                + "for any license changes to take effect.";
    }

    @Override
    public String getURL() {
        return "";
    }

    @Override
    public String getRightButtonText() {
        // Only the label changes; LicenseProblemDialog still assigns this button OK_ID, so exiting
        // is left to whoever opened the dialog.
        return "Exit Application";
    }

}
