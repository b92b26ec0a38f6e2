/*
 * Save command for a JSON editor part: it writes the part to its current target and passes the
 * returned status to the save helper, which reports it in the active shell.
 */
package com.raldaro.toad.ui.editor.json.handlers;

import com.raldaro.toad.ui.dialogs.SaveDialogHelper;
import com.raldaro.toad.ui.editor.json.JsonEditorPart;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class JsonSaveHandler
{
    @Inject
    private SaveDialogHelper saveHelper;

    @Execute
    public void execute(JsonEditorPart part, @Named(IServiceConstants.ACTIVE_SHELL)  Shell shell)
    {
        IStatus status = part.save();
        saveHelper.verifyStatus(shell, status);
    }

    @CanExecute
    public boolean canExecute(JsonEditorPart part)
    {
        // The command is enabled only while the part itself reports that it can save.
        return part.canSave();
    }
}
