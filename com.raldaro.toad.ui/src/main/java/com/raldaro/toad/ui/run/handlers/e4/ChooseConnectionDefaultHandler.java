/*
 * Enables the connection-choice command only while the run view holds at least one result;
 * executing it does nothing.
 */
package com.raldaro.toad.ui.run.handlers.e4;

import com.raldaro.toad.ui.run.RunExecutableView;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ChooseConnectionDefaultHandler {

    @Execute
    public void execute() {}

    @CanExecute
    public boolean isEnabled(RunExecutableView view) {
        return !view.getResultContainer().isEmpty();
    }
}
