/*
 * Opens a detail browser for the database object behind the run view's current executable. The
 * command is enabled only with a current executable, a logged-on connector and an open strategy
 * from the object's database-system UI factory. On execution the object is rebuilt as a model
 * definition and looked up through its connector's model finder. A hit opens the browser tagged
 * with the run view as its source, and a miss shows a warning.
 */
package com.raldaro.toad.ui.run.handlers.e4;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.RunExecutableView;
import com.raldaro.toad.ui.services.e4.EditorsFactory;

import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Display;

public class OpenDeclarationHandler {

    @Inject
    private EditorsFactory editorsFactory;

    private void createDetailBrowser(IDbo dbo) {
        editorsFactory.createDetailBrowser(dbo, Map.of("SOURCE", "Run View"));
    }

    @Execute
    public void execute(RunExecutableView v) {
        IDboExecutable dbo = v.getCurrentExecutable().getExecutableDbo();
        // A null executable object and a failed lookup both end in the same warning dialog.
        Optional.ofNullable(dbo)
            .flatMap(this::modelExists)
            .ifPresentOrElse(
                    this::createDetailBrowser,
                    () -> SheetMessageDialog.openWarning(
                            Display.getCurrent().getActiveShell(),
                            "Object not found",
                            "Object was not found in the database. It was probably dropped."
                    )
            );
    }

    private Optional<IDbo> modelExists(IDboExecutable dbo) {
        ModelDefinition modelDefinition = ModelDefinitionFactory.create(dbo);
        return dbo.getConnector().getModelFinder().find(modelDefinition, true);
    }

    @CanExecute
    public boolean isEnabled(RunExecutableView view) {
        AbstractExecutableObject currentExecutable = view.getCurrentExecutable();
        // The null check comes first so getConnector is never called on null, and the strategy is
        // resolved only for logged-on connectors.
        if (currentExecutable != null
         && currentExecutable.getConnector().isLoggedOn()
         && getOpenStrategy(currentExecutable) != null) {
            return true;
        }
        return false;
    }

    private IOpenStrategy getOpenStrategy(AbstractExecutableObject currentExecutable) {
        return DatabaseSystemUIFactories.getFactory(currentExecutable.getExecutableDbo())
                .getOpenStrategyFactory()
                .getStrategy(currentExecutable.getExecutableDbo());
    }
}
