/*
 * Passes the fixed operation code 58 and the active ITextOperationTarget to the inherited execute
 * and canExecute, so both check and run the same operation.
 */
package com.raldaro.toad.ui.handlers.e4;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

public class LowerCaseHandler extends AbstractTextOperationHandler
{
    @Execute
    public void execute(@Active ITextOperationTarget worksheetPart)
    {
        super.execute(58, worksheetPart);
    }

    @CanExecute
    public boolean canExecute(@Active ITextOperationTarget worksheetPart)
    {
        return super.canExecute(58, worksheetPart);
    }

}
