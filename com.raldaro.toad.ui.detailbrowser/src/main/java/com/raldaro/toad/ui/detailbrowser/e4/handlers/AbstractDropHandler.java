/*
 * Base for drop handlers, providing confirmation dialogs controlled by the confirm-drop
 * preference. When the preference is off, both methods return true without showing anything. When
 * it is on, they return the user's answer.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import org.eclipse.swt.widgets.Display;

public abstract class AbstractDropHandler {

    public boolean confirmDrop(final String description) {
        final boolean confirm = EdgePreferences.getInstance().isConfirmDrop();

        // Display.getCurrent is null off the UI thread, so this must be called from the UI thread.
        if (confirm && !SheetMessageDialog.openConfirm(Display.getCurrent().getActiveShell(), "Confirm", description)) {
            return false;
        }
        return true;
    }

    /**
     * Same as the method above, but with custom button labels for the confirm dialog.
     */
    protected final boolean confirmDrop(final String message, final String[] dialogButtonLabels) {
        final boolean confirm = EdgePreferences.getInstance().isConfirmDrop();

        if (confirm && !SheetMessageDialog.openConfirm(
                Display.getCurrent().getActiveShell(), "Confirm", message, dialogButtonLabels)) {
            return false;
        }

        return true;
    }

}
