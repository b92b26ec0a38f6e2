/*
 * Selection-status dialog with the same shell setup as the other dialog bases. The window title
 * and image come from the subclass, the packed size is kept as the minimum and the dialog is
 * centred. Unlike TDialog, it always adds a separator above the button bar and keeps the inherited
 * button bar.
 */
package com.raldaro.toad.ui.dialogs;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

public abstract class TSelectionStatusDialog extends SelectionStatusDialog implements IDialog  {
    public TSelectionStatusDialog(Shell parent) {
        super(parent);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);

        // A null title leaves the title set by the inherited configureShell.
        String windowTitle = getWindowTitle();
        if (windowTitle != null) {
            newShell.setText(windowTitle);
        }
        newShell.setImage(getWindowImage());
    }

    @Override
    protected final void initializeBounds() {
        // Order matters: pack, then the inherited bounds, then the minimum size, which is the
        // initial size computed from the packed shell.
        getShell().pack();
        resizeHasOccurred = false;
        super.initializeBounds();
        getShell().setMinimumSize(getInitialSize());
    }

    @Override
    protected Point getInitialLocation(Point initialSize) {
        return DialogUtils.calculateCenterLocation(getShell());
    }

    @Override
    protected Control createContents(Composite parent) {
        Control createContents = super.createContents(parent);

        // Added unconditionally, with no flag as in TDialog; buttonBar exists only after
        // super.createContents.
        DialogUtils.createSeparatorAboveButtonBar(buttonBar);

        return createContents;
    }

    @Override
    public Image getWindowImage() {
        return DialogUtils.getDefautlWindowImage().getImage();
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        // The inherited bar holds the status line that updateStatus writes to (and only then sets
        // the OK button); it still creates the buttons through createButtonsForButtonBar.
        return super.createButtonBar(parent);
    }
}
