/*
 * Supplies the LicenseProblemDialog texts for the case where every license has expired or been
 * revoked; it matches the free-trial variant in buttons and link target, and differs only in title
 * and message.
 */
package com.raldaro.toad.ui.dialog.entitlement.downgrade;

import com.raldaro.toad.ui.quest.QuestUrl;

import org.eclipse.jface.dialogs.IDialogConstants;

public class AllLicensesExpired implements ILicenseProblemDialogConfiguration {
    /**
     * Only the <a> span becomes a link in the dialog's SWT Link; selecting it opens the same
     * feature comparison page that getURL() returns.
     */
    private static final String MESSAGE = "All of your software licenses have expired or been revoked. Click Manage Licenses\r\n" +
                                          "to purchase a commercial license or click OK to continue using Toad Edge as a freeware user.\r\n\r\n" +
                                          "<a>What are the limitations of the Freeware version?</a>";

    @Override
    public String getLeftButtonText() {
        return "Manage Licenses";
    }

    @Override
    public int getLeftButtonCode() {
        return LEFT_BUTTON_CODE;
    }

    @Override
    public String getTitle() {
        return "All Licenses Ended";
    }

    @Override
    public String getMessage() {
        return MESSAGE;
    }

    @Override
    public String getURL() {
        return QuestUrl.TOADEDGE_FEATURES_COMPARISON.getUrl();
    }

    @Override
    public String getRightButtonText() {
        return IDialogConstants.OK_LABEL;
    }
}
