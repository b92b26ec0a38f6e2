/*
 * Title-area dialog base that sets the shell title, the window image and the title image, and
 * builds its buttons in a DialogUtils composite. Once the contents exist, it adds a separator,
 * applies the default title and message and disables the message context menu. Its bounds logic
 * packs, centres and fixes the minimum size like the other bases, and by default it offers no
 * help.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class TTitleAreaDialog extends TitleAreaDialog implements ITitleAreaDialog {
    protected TTitleAreaDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);

        String windowTitle = getWindowTitle();
        if (windowTitle != null) {
            newShell.setText(windowTitle);
        }
        newShell.setImage(getWindowImage());
        // The title image is set while the shell is configured; getTitleImage gives EMPTY_32
        // unless a subclass overrides it.
        setTitleImage(getTitleImage());
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Composite composite = DialogUtils.createButtonBarComposite(parent);
        createButtonsForButtonBar(composite);
        return composite;
    }

    @Override
    protected Control createContents(Composite parent) {
        Control createContents = super.createContents(parent);

        DialogUtils.createSeparatorAboveButtonBar(buttonBar);
        // Default message and title are applied after super.createContents, because the title area
        // they write into is built there.
        setMessage(getDefaultMessage());
        setTitle(getDefaultTitle());
        // Done last, once the message area exists.
        DialogUtils.disableMessageContextMenu(this);

        return createContents;
    }

    @Override
    public Image getTitleImage()
    {
        return ImageAdapter.EMPTY_32.getImage();
    }

    @Override
    public Image getWindowImage()
    {
        // Any Throwable from loading the default image is logged and null is returned, so
        // configureShell still completes with no window image.
        try {
            return DialogUtils.getDefautlWindowImage().getImage();
        } catch (Throwable e) {
            Logger.getLogger(getClass()).error(e);
            return null;
        }
    }

    /**
     * This method is final. Extend getInitialSize() and getInitialLocation() instead.
     *
     * @see org.eclipse.jface.window.Window#initializeBounds()
     */
    @Override
    protected final void initializeBounds() {
        // The initial size computed from the packed shell is also the minimum size.
        getShell().pack();
        resizeHasOccurred = false;
        super.initializeBounds();
        getShell().setMinimumSize(getInitialSize());
    }

    /**
     * @see org.eclipse.jface.window.Window#getInitialLocation(org.eclipse.swt.graphics.Point)
     */
    @Override
    protected Point getInitialLocation(Point initialSize) {
        return DialogUtils.calculateCenterLocation(getShell());
    }

    @Override
    public boolean isHelpAvailable() {
        // Returning false keeps the help control off the dialog.
        return false;
    }
}
