/*
 * Base dialog that takes the shell title and image from the subclass's getWindowTitle and
 * getWindowImage. It sizes the shell from its packed preferred size, keeps that size as the
 * minimum and centres it through DialogUtils. The button bar is a DialogUtils composite holding
 * the subclass's buttons, with an optional separator drawn above it.
 */
package com.raldaro.toad.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class should be used to create all the dialog to ensure that it will follow the same visual patterns shared in all Toad dialogs.
 *
 */
public abstract class TDialog extends Dialog implements IDialog {
    /**
     * Whether createContents draws a separator above the button bar; true unless the two-argument
     * constructor passes false.
     */
    private final boolean addButtonSeparatorFlag;

    /**
     * @see org.eclipse.jface.dialogs.Dialog#Dialog(org.eclipse.swt.widgets.Shell)
     */
    protected TDialog(Shell parentShell) {
        super(parentShell);
        addButtonSeparatorFlag = true;
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#Dialog(org.eclipse.swt.widgets.Shell)
     */
    protected TDialog(Shell parentShell, boolean addButtonSeparatorFlag) {
        super(parentShell);
        this.addButtonSeparatorFlag = addButtonSeparatorFlag;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);

        String windowTitle = getWindowTitle();
        // A null title leaves whatever title the inherited configureShell set.
        if (windowTitle != null) {
            newShell.setText(windowTitle);
        }
        newShell.setImage(getWindowImage());
    }

    @Override
    protected final void initializeBounds() {
        // The shell is packed first, then the inherited bounds are applied. The resulting initial
        // size becomes the minimum, so the user cannot shrink the dialog below its starting size.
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

        if (addButtonSeparatorFlag) {
            // buttonBar is the inherited field filled during super.createContents, so the
            // separator can only be added after that call.
            DialogUtils.createSeparatorAboveButtonBar(buttonBar);
        }

        return createContents;
    }

    @Override
    public Image getWindowImage() {
        return DialogUtils.getDefautlWindowImage().getImage();
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        // Buttons go into a DialogUtils composite instead of the inherited button bar layout; the
        // subclass still creates them in createButtonsForButtonBar.
        Composite composite = DialogUtils.createButtonBarComposite(parent);
        createButtonsForButtonBar(composite);
        return composite;
    }
}
