/*
 * Enables the show-results command only with an active connector and at least one result. Unlike
 * the results menu, it has no fallback connector, and executing it does nothing.
 */
package com.raldaro.toad.ui.run.handlers.e4;

import com.raldaro.toad.ui.run.RunExecutableView;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ShowResultsDefaultHandler {
    
    @Execute
    public void execute() {}
    
    @CanExecute
    public boolean isEnabled(RunExecutableView view) {
        if (view.getActiveConnector() != null && ! view.getResultContainer().isEmpty()) {
            return true;
        }
        return false;
    }
}
