/*
 * Runs the ISourceViewer FORMAT operation on the active ITextOperationTarget. Enablement and the
 * action use the same operation code and target, passed to the inherited execute and canExecute.
 */
package com.raldaro.toad.ui.handlers.e4;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.ISourceViewer;

public class FormatHandler extends AbstractTextOperationHandler
{
    @Execute
    public void execute(@Active ITextOperationTarget worksheetPart)
    {
        super.execute(ISourceViewer.FORMAT, worksheetPart);
    }

    @CanExecute
    public boolean canExecute(@Active ITextOperationTarget worksheetPart)
    {
        return super.canExecute(ISourceViewer.FORMAT, worksheetPart);
    }
}
