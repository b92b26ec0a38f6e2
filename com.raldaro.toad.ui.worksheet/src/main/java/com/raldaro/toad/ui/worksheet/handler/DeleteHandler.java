/*
 * Runs the delete text operation on the active ITextOperationTarget through the shared
 * text-operation base. ITextOperationTarget.DELETE is used for both execution and enablement.
 */
package com.raldaro.toad.ui.worksheet.handler;

import com.raldaro.toad.ui.handlers.e4.AbstractTextOperationHandler;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

public class DeleteHandler extends AbstractTextOperationHandler {
    @Execute
    public void execute(@Active ITextOperationTarget worksheetPart) {
        super.execute(ITextOperationTarget.DELETE, worksheetPart);
    }

    @CanExecute
    public boolean canExecute(@Active ITextOperationTarget worksheetPart) {
        return super.canExecute(ITextOperationTarget.DELETE, worksheetPart);
    }
}
