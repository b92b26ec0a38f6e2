/*
 * Base dialog for saving a worksheet, offering three buttons: Save (OK, the default), Don't save
 * (NO_ID) and Cancel.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.dialogs.TDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

abstract class AbstractWorksheetSaveDialog extends TDialog {

    protected AbstractWorksheetSaveDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, "Save", true);
        Button dontSaveButton = createButton(parent, IDialogConstants.NO_ID, "Don't save", false);
        // JFace's default button handling closes the dialog only for OK and Cancel, so this
        // listener sets NO_ID itself and closes, which makes open() return NO_ID.
        dontSaveButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                setReturnCode(IDialogConstants.NO_ID);
                close();
            };
        });

        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
}
