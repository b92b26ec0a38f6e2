/*
 * Runs the JFace SELECT_ALL text operation on the active ITextOperationTarget. The same operation
 * code and target go to both the inherited canExecute and execute, so the two agree.
 */
package com.raldaro.toad.ui.handlers.e4;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

public class SelectAllHandler extends AbstractTextOperationHandler
{
    @Execute
    public void execute(@Active ITextOperationTarget worksheetPart)
    {
        super.execute(ITextOperationTarget.SELECT_ALL, worksheetPart);
    }

    @CanExecute
    public boolean canExecute(@Active ITextOperationTarget worksheetPart)
    {
        return super.canExecute(ITextOperationTarget.SELECT_ALL, worksheetPart);
    }

}
