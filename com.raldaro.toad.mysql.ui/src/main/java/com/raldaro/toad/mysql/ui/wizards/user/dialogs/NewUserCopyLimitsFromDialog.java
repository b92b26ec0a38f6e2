/*
 * Narrows the MySQL copy-from dialog to a single checked user, shows the limits-copy window image
 * and drops the button panel. On each check-state change, only the clicked element is left checked
 * before the base handler runs.
 */
package com.raldaro.toad.mysql.ui.wizards.user.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class NewUserCopyLimitsFromDialog extends MySqlNewUserCopyFromDialog
{
    public NewUserCopyLimitsFromDialog(Shell parentShell, IConnector connector, List users, String title, String message)
    {
        super(parentShell, connector, users, title, message);
    }

    @Override
    protected void createContent(Composite composite)
    {
        super.createContent(composite);
    }

    public Image getWindowImage()
    {
        return ImageAdapter.COPY_LIMITS.getImage();
    }

    protected void createButtonsPanel(Composite parent, CheckboxTableViewer viewer)
    {
        // do nothing, no need buttons
    }

    @Override
    protected void handleCheckState(CheckStateChangedEvent event)
    {
        // Runs before the base handler, so that handler already sees the single-row check state.
        checkOnlyOneObjectSelection(event);
        super.handleCheckState(event);
    }

    private void checkOnlyOneObjectSelection(CheckStateChangedEvent event)
    {
        Object o = event.getElement();
        ((CheckboxTableViewer)event.getCheckable()).setAllChecked(false);
        event.getCheckable().setChecked(o, true);
    }
}
