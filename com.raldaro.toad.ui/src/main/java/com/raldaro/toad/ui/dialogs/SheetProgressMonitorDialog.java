/*
 * Progress monitor dialog that, on macOS only, adds the SWT sheet style so the dialog attaches to
 * its parent window.
 */
package com.raldaro.toad.ui.dialogs;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("javadoc")
public class SheetProgressMonitorDialog extends ProgressMonitorDialog {
    public SheetProgressMonitorDialog(Shell parentShell) {
        super(parentShell);
        if (Util.isMac()) {
            setShellStyle(getShellStyle() | SWT.SHEET);
        }
    }
}
