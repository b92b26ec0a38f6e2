/*
 * Opens a detail browser for each selected explorer object whose database system supplies an open
 * strategy. Selected elements go through the inherited node-to-model mapper, and nulls and
 * non-IDbo values are dropped. Objects without a strategy are then filtered out. The command is
 * enabled when at least one object remains, and execution opens each remaining object in turn.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.services.e4.EditorsFactory;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.IStructuredSelection;

public class OpenHandler extends AbstractExplorerHandler {

    @Inject
    private EditorsFactory editorsFactory;

    @CanExecute
    private boolean canExecute(ESelectionService selectionService) {
        // count() consumes the stream, so getObjects builds a fresh stream on each call instead of
        // caching one.
        if (getObjects(getSelection(selectionService)).count() != 0) {
            return true;
        }

        return false;
    }

    @Execute
    private void execute(ESelectionService selectionService, MPart part, EPartService partService) {
        getObjects(getSelection(selectionService)).forEach(dbo -> open(dbo, part, partService));
    }

    private Stream<IDbo> getObjects(IStructuredSelection selection) {
        Stream<IDbo> stream = selection.toList().stream()
                .map(MODEL_NODE_MAPPER)
                .filter(Objects::nonNull)
                .filter(IDbo.class::isInstance)
                .map(IDbo.class::cast);
        // Objects whose factory returns a null strategy are skipped, so neither enabling nor
        // opening considers them.
        return stream.filter(this::hasStrategy);
    }

    private boolean hasStrategy(IDbo dbo) {
        if (getStrategy(dbo) != null) {
            return true;
        }

        return false;
    }

    private IOpenStrategy getStrategy(IDbo dbo) {
        return DatabaseSystemUIFactories.getFactory(dbo)
                .getOpenStrategyFactory()
                .getStrategy(dbo);
    }

    private void open(IDbo dbo, MPart part, EPartService partService) {
        // SafeRunnable.run catches and reports any exception from opening one object, so a failure
        // does not stop the forEach in execute from opening the rest.
        SafeRunnable.run(new SafeRunnable() {

            @Override
            public void run() throws Exception {
                // After the detail browser is created, the part injected into execute is activated
                // again.
                editorsFactory.createDetailBrowser(dbo, Map.of("SOURCE", "Explorer"));
                partService.activate(part);
            }
        });
    }

}
