/*
 * Sends operation code 7 to the injected SqlRecallPart, and enables the command only when the
 * active SqlRecallPart reports that it can do code 7.
 */
package com.raldaro.toad.ui.view.history.handlers;

import com.raldaro.toad.ui.view.history.SqlRecallPart;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class SelectAllHandler {
    @Execute
    private void execute(SqlRecallPart part){
        part.doOperation(7);
    }

    @CanExecute
    private boolean canExecute(@Active SqlRecallPart part){
        return part.canDoOperation(7);
    }
}
