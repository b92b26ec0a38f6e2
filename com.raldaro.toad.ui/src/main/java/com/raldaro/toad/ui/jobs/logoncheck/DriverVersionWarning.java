/*
 * Shows the matched rule's own message in a warning sheet dialog on the active shell. It keeps no
 * opt-out preference, so it appears each time the check fires.
 */
package com.raldaro.toad.ui.jobs.logoncheck;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

class DriverVersionWarning implements IConnectionWarning {

    private final UnsupportedDriverVersionRule rule;
    
    public DriverVersionWarning(final UnsupportedDriverVersionRule rule) {
        super();
        this.rule = rule;
    }

    @Override
    public void show() {
        Shell shell = Display.getDefault().getActiveShell();
        SheetMessageDialog.openWarning(shell, "Unexpected JDBC Driver Version", rule.getWarningMessage());
    }

}
