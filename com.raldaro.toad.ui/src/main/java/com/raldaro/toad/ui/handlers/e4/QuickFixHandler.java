/*
 * Passes operation code 22 to the inherited execute and canExecute for the active ISqlViewer. The
 * viewer is cast to ITextOperationTarget, and the cast throws ClassCastException if the viewer
 * does not implement that interface.
 */
package com.raldaro.toad.ui.handlers.e4;

import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

public class QuickFixHandler extends AbstractTextOperationHandler
{
    @Execute
    public void execute(@Active ISqlViewer worksheetPart)
    {
        super.execute(22, (ITextOperationTarget) worksheetPart);
    }

    @CanExecute
    public boolean canExecute(@Active ISqlViewer worksheetPart)
    {
        return super.canExecute(22, (ITextOperationTarget) worksheetPart);
    }
}
