/*
 * Unregisters the run view's current executable, and is enabled only while such an executable
 * exists.
 */
package com.raldaro.toad.ui.run.handlers.e4;

import com.raldaro.toad.ui.run.RunExecutableView;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class RunViewRemoveResultHandler {

    @Execute
    public void execute(RunExecutableView v) {
        v.unregister(v.getCurrentExecutable());
    }

    @CanExecute
    public boolean canExecute(RunExecutableView view) {
        if (view.getCurrentExecutable() != null) {
            return true;
        }
        return false;
    }
}
