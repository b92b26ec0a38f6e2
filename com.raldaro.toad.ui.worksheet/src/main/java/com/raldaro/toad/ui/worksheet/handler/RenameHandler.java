/*
 * Starts renaming the token in the worksheet; enablement is delegated to canRenameToken.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class RenameHandler {
    @SuppressWarnings("squid:S1172")
    @Execute
    public void execute(IWorksheetPart worksheetPart) {
        worksheetPart.renameToken();
    }

    @CanExecute
    public boolean canExecute(IWorksheetPart worksheetPart) {
        return worksheetPart.canRenameToken();
    }
}
