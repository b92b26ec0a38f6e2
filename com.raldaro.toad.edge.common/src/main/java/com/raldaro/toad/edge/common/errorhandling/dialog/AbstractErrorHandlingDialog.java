/*
 * Base for the error-handling dialogs; it turns presses of the shared custom button ids into the
 * dialog's return code.
 */
package com.raldaro.toad.edge.common.errorhandling.dialog;

import com.raldaro.toad.ui.dialogs.TTitleAreaDialog;

import org.eclipse.swt.widgets.Shell;

public abstract class AbstractErrorHandlingDialog extends TTitleAreaDialog implements IErrorHandlingDialog {

    protected AbstractErrorHandlingDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // Each of these four ids becomes the return code and closes the dialog, so open() reports
        // which button ended it. Other ids go to the superclass.
        switch (buttonId) {
            case CLOSE_DIALOG:
            case SEND_REPORT:
            case OPEN_SEND_REPORT_DIALOG:
            case OPEN_DETAIL_DIALOG:
                setReturnCode(buttonId);
                close();
                break;
            default:
                super.buttonPressed(buttonId);
        }
    }
}
