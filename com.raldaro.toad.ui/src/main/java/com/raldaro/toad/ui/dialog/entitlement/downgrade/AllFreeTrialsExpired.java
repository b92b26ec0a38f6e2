/*
 * Supplies the texts for LicenseProblemDialog when the free trial has ended: a left Manage
 * Licenses button that reports LEFT_BUTTON_CODE, the standard OK label on the right, and a message
 * whose anchor opens the feature comparison page.
 */
package com.raldaro.toad.ui.dialog.entitlement.downgrade;

import com.raldaro.toad.ui.quest.QuestUrl;

import org.eclipse.jface.dialogs.IDialogConstants;

public class AllFreeTrialsExpired implements ILicenseProblemDialogConfiguration {
    /**
     * The SWT Link in LicenseProblemDialog turns the <a> span into the only clickable part of the
     * message, and clicking it opens the page returned by getURL().
     */
    private static final String LABEL_TEXT = "Your 30-day free trial has expired.  Click Manage Licenses to purchase a commercial license \n" +
                                             "or click OK to continue using Toad Edge as a freeware user.\r\n\r\n" +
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
        return "Free Trial Period Expired";
    }

    @Override
    public String getMessage() {
        return LABEL_TEXT;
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
