/*
 * Save-as command for a JSON editor part: it asks the user for a target JSON file in the active
 * shell, writes the editor content there, and lets the save helper report the resulting status.
 */
package com.raldaro.toad.ui.editor.json.handlers;

import com.raldaro.toad.ui.dialogs.SaveDialogHelper;
import com.raldaro.toad.ui.editor.json.JsonEditorPart;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class JsonSaveAsHandler
{
    @Inject
    private SaveDialogHelper saveHelper;

    @Execute
    public void execute(JsonEditorPart part, @Named(IServiceConstants.ACTIVE_SHELL)  Shell shell)
    {
        // The save runs only when the dialog yields a file; an empty Optional leaves the part
        // untouched.
        saveHelper.chooseFile(shell, null, SaveDialogHelper.FileType.JSON)
                  .ifPresent(file -> save(part, shell, file));
    }

    private void save(JsonEditorPart part, Shell shell, File file)
    {
        IStatus status = part.saveToFile(file);
        saveHelper.verifyStatus(shell, status);
    }

    @CanExecute
    public boolean canExecute(JsonEditorPart part)
    {
        return true; // SaveAs should always be allowed
    }
}
