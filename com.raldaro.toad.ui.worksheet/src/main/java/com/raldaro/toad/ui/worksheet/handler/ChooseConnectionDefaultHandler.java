/*
 * A command handler that is always enabled and does nothing when executed.
 */
package com.raldaro.toad.ui.worksheet.handler;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ChooseConnectionDefaultHandler {

    @Execute
    public void execute() { }

    @CanExecute
    public boolean canExecute() {
        return true;
    }

}
