/*
 * Runs the JFace COPY text operation on the active ITextOperationTarget. The same operation code
 * and target go to both inherited methods, so the enablement check and the action agree.
 */
package com.raldaro.toad.ui.handlers.e4;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.text.ITextOperationTarget;

public class CopyHandler extends AbstractTextOperationHandler
{
    @Execute
    public void execute(@Active ITextOperationTarget worksheetPart)
    {
        super.execute(ITextOperationTarget.COPY, worksheetPart);
    }

    @CanExecute
    public boolean canExecute(@Active ITextOperationTarget worksheetPart)
    {
        return super.canExecute(ITextOperationTarget.COPY, worksheetPart);
    }

}
