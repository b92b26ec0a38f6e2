/*
 * Runs one selected executable database object by scheduling the registry's prepare job for it.
 * The command is enabled only when the selection provider returns exactly one executable. If that
 * object is a routine, each of its argument types must also carry the JDBC-driver run extension.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.model.type.extension.RunWithJDBCDriver;
import com.raldaro.toad.ui.UIRegistry;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;

public class RunHandler {

    private final ExplorerSelectionProvider<IDboExecutable> selectionProvider = new ExplorerSelectionProvider<>(IDboExecutable.class, false);

    @Inject
    public RunHandler() {
        super();
    }

    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        if (selectionProvider.getList(selectionService).size() != 1) {
            return false;
        }

        // The provider is queried a second time here. The loop returns on its first element, so
        // the trailing false is reached only if this second list comes back empty.
        for (IDboExecutable executable : selectionProvider.getList(selectionService)) {
            return validateRoutineArguments(executable);
        }
        return false;
    }

    @Execute
    private void execute(ESelectionService selectionService) {
        selectionProvider.getList(selectionService).forEach(this::execute);
    }

    private void execute(IDboExecutable executable) {
        UIRegistry.createPrepareExecutableDboJob(executable, true, true).schedule();
    }

    // A routine can only be run when every argument type supports running through the JDBC driver.
    private boolean validateRoutineArguments(IDboExecutable dbo) {
        // Non-routine executables and routines with no arguments both pass, because the method
        // then falls through to true.
        if (dbo instanceof IRoutine) {
            for (RoutineArgument arg : ((IRoutine) dbo).getRoutineArguments()) {
                if (!arg.getDbDataType().containsExtension(RunWithJDBCDriver.class)) {
                    return false;
                }
            }
        }
        return true;
    }
}
