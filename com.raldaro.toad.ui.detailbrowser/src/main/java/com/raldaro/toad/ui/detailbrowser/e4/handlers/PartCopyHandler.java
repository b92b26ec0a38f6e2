package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

/**
 * Generic E4 handler for text like parts to perform copy to clipboard operation.
 */
public class PartCopyHandler {

    @Execute
    public void execute(ITextOperationTarget target) {
        target.doOperation(ITextOperationTarget.COPY);
    }

    @CanExecute
    public boolean canExecute(ITextOperationTarget target) {
        // The command is enabled only when the target reports that it can copy, for example when
        // it has a selection.
        return target.canDoOperation(ITextOperationTarget.COPY);
    }
}
