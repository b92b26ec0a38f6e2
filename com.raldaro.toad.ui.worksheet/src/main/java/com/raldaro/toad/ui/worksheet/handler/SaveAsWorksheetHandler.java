/*
 * Saves the worksheet to a file chosen in a save dialog, titled with the label of the result
 * parent part. After saving, it publishes a save-as event that carries the worksheet id.
 * Cancelling the dialog gives an empty Optional, so nothing is saved or published. The command is
 * always enabled.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.WorksheetSaveAsEventBuilder;
import com.raldaro.toad.ui.dialogs.SaveDialogHelper;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.widgets.Shell;

public class SaveAsWorksheetHandler {

    private final SaveDialogHelper worksheetSaveHelper;

    @Inject
    public SaveAsWorksheetHandler(SaveDialogHelper worksheetSaveHelper) {
        this.worksheetSaveHelper = worksheetSaveHelper;
    }

    @Execute
    public void execute(Shell shell, IWorksheetPart worksheetPart, @Named("result_parent_part") MPart mPart) {
        // The dialog offers the SQL file type.
        worksheetSaveHelper
                .chooseFile(shell, mPart.getLabel(), SaveDialogHelper.FileType.SQL)
                .ifPresent(file -> save(shell, worksheetPart, file));
    }

    private void save(Shell shell, IWorksheetPart worksheetPart, File file) {
        IStatus status = worksheetPart.saveToFile(file);

        // The save status is handed to verifyStatus with the shell. The event below is posted
        // whatever that status is.
        worksheetSaveHelper.verifyStatus(shell, status);

        // publish event
        WorksheetSaveAsEventBuilder worksheetSaveAsEventBuilder = new WorksheetSaveAsEventBuilder();
        // Only the worksheet id is set on the event before it is built and posted through the
        // shared broker instance.
        worksheetSaveAsEventBuilder.worksheetId(worksheetPart.getId());
        EventBroker.getInstance().post(worksheetSaveAsEventBuilder.build());
    }

    @CanExecute
    public boolean canExecute() {
        return true;
    }
}
