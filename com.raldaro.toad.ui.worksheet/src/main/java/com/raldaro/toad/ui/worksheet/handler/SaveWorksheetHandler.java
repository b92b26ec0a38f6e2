/*
 * Saves the worksheet. A worksheet without file input gets a save dialog and is written to the
 * chosen file; otherwise it is saved to its existing input. The method returns CANCEL_STATUS when
 * the dialog is dismissed and OK_STATUS otherwise. The save's own status goes to verifyStatus and
 * is not returned. Enablement is delegated to canSave.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.dialogs.SaveDialogHelper;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.widgets.Shell;

public class SaveWorksheetHandler {

    private final SaveDialogHelper worksheetSaveHelper;

    @Inject
    public SaveWorksheetHandler(SaveDialogHelper worksheetSaveHelper) {
        this.worksheetSaveHelper = worksheetSaveHelper;
    }

    @Execute
    public IStatus execute(Shell shell, IWorksheetPart worksheetPart,
                           @Named("result_parent_part") MPart mPart) {
        if (!worksheetPart.hasFileInput()) {
            // Example: the user dismisses the dialog, the Optional is empty, and CANCEL_STATUS is
            // returned without writing anything.
            return worksheetSaveHelper.chooseFile(shell, mPart.getLabel(), SaveDialogHelper.FileType.SQL)
                .map(file -> save(shell, worksheetPart, file))
                .orElse(Status.CANCEL_STATUS);
        } else {
            IStatus status = worksheetPart.save();
            worksheetSaveHelper.verifyStatus(shell, status);
            // OK_STATUS is returned whatever the save reported; the save's real status goes only
            // to verifyStatus.
            return Status.OK_STATUS;
        }
    }

    /**
     * Used only for the dialog path. Like the else branch, it returns OK_STATUS after passing the
     * real status to verifyStatus.
     */
    private IStatus save(Shell shell, IWorksheetPart worksheetPart, File file) {
        IStatus status = worksheetPart.saveToFile(file);
        worksheetSaveHelper.verifyStatus(shell, status);
        return Status.OK_STATUS;
    }

    @CanExecute
    public boolean canExecute(IWorksheetPart worksheetPart) {
        return worksheetPart.canSave();
    }

}
