/*
 * Reverts the worksheet's content; enablement is delegated to canRevert.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class RevertWorksheetHandler {
    @Execute
    public void execute(IWorksheetPart worksheetPart) {
        worksheetPart.revert();
    }

    @CanExecute
    public boolean canExecute(IWorksheetPart worksheetPart) {
        return worksheetPart.canRevert();
    }
}
