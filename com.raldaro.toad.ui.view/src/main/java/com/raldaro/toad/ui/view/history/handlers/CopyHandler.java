/*
 * Passes operation code 4 to the injected SqlRecallPart, and enables the command only when the
 * same part reports that it can do code 4.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.ui.view.history.SqlRecallPart;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class CopyHandler{
    @Execute
    public void execute(SqlRecallPart part){
        part.doOperation(4);
    }

    @CanExecute
    private boolean canExecute(SqlRecallPart part){
        return part.canDoOperation(4);
    }
}
