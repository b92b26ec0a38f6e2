/*
 * Opens the database object for the worksheet, enabled only when the worksheet reports that it
 * can.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class OpenDboHandler {
    @SuppressWarnings("squid:S1172")
    @Execute
    public void execute(IWorksheetPart worksheet) {
        worksheet.openDbo();
    }

    @CanExecute
    public boolean canExecute(IWorksheetPart worksheet) {
        return worksheet.canOpenDbo();
    }
}
