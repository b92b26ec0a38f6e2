/*
 * Picks and shows the dialog for an EntitlementUIStatus on the UI thread, using
 * UISynchronize.syncExec, which waits until the dialog code has run. CHANGED and
 * NEW_TRIALS_GENERATED show the old and new packages side by side. The two error statuses open the
 * same retry dialog with a different config. The two expiry statuses open a problem dialog whose
 * result can trigger a command through the CommandRunner. NOT_CHANGED reaches the default branch
 * and shows nothing.
 */
package com.raldaro.toad.ui.license.process.internal;

import com.raldaro.toad.core.license.EntitlementPackage;
import com.raldaro.toad.ui.dialog.entitlement.EntitlementPackageDialog;
import com.raldaro.toad.ui.dialog.entitlement.ErrorOccuredRetryDialog;
import com.raldaro.toad.ui.dialog.entitlement.downgrade.AllFreeTrialsExpired;
import com.raldaro.toad.ui.dialog.entitlement.downgrade.AllLicensesExpired;
import com.raldaro.toad.ui.dialog.entitlement.downgrade.ErrorOccurredConfig;
import com.raldaro.toad.ui.dialog.entitlement.downgrade.ErrorOccurredToFreewareConfig;
import com.raldaro.toad.ui.dialog.entitlement.downgrade.LicenseProblemDialog;
import com.raldaro.toad.ui.services.e4.CommandRunner;

import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.swt.widgets.Display;

class EntitlementStatusUI {

    private final UISynchronize uiSync;
    /**
     * May be null; openLicensesUI checks it before use.
     */
    private final CommandRunner runner;

    EntitlementStatusUI(final UISynchronize uiSync, final CommandRunner runner) {
        this.uiSync = uiSync;
        this.runner = runner;
    }

    /**
     * The caller blocks for each case, because every dialog is opened inside syncExec.
     */
    public void showStatus(final EntitlementUIStatus status, final EntitlementPackage oldPackage, final EntitlementPackage newPackage) {
        switch (status) {
            case NEW_TRIALS_GENERATED:
            case CHANGED:
                uiSync.syncExec(() -> EntitlementPackageDialog.show(oldPackage, newPackage));
                break;
            case ERROR_OCCURRED:
                // The retry dialog also gets uiSync. Only the config object tells this case apart
                // from ERROR_OCCURRED_NO_LICENSE.
                uiSync.syncExec(() -> new ErrorOccuredRetryDialog(Display.getDefault().getActiveShell(), uiSync, new ErrorOccurredConfig())
                        .open());
                break;
            case ERROR_OCCURRED_NO_LICENSE:
                uiSync.syncExec(() -> new ErrorOccuredRetryDialog(Display.getDefault().getActiveShell(), uiSync, new ErrorOccurredToFreewareConfig())
                        .open());
                break;
            case ALL_TRIALS_EXPIRED:
                uiSync.syncExec(() -> {
                    // return code 11 asks to open the licenses view
                    if (new LicenseProblemDialog(Display.getDefault().getActiveShell(), new AllFreeTrialsExpired()).open() ==
                        11) {
                        openLicensesUI();
                    }
                });
                break;
            case ALL_EXPIRED:
                uiSync.syncExec(() -> {
                    // Same result check as the trials case, with the config for all licenses
                    // expired.
                    if (new LicenseProblemDialog(Display.getDefault().getActiveShell(), new AllLicensesExpired()).open() ==
                        11) {
                        openLicensesUI();
                    }
                });
                break;
            // NOT_CHANGED lands here and needs no dialog.
            default:
                break;
        }
    }

    private void openLicensesUI() {
        // With no runner, the dialog's request to open the licenses view is dropped without
        // notice.
        if (runner != null) {
            this.runner.execute("toad.edge.common.showLicenses");
        }
    }

}
