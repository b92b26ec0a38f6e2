/*
 * Shared base for object explorer handlers. The injected factory service feeds a predicate that
 * asks the object's UI factory whether a command is supported for an object. getSelection reads
 * the explorer part's selection and never returns null. MODEL_NODE_MAPPER turns selection elements
 * into model objects.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.function.Function;
import java.util.function.Predicate;

import javax.inject.Inject;

import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

abstract public class AbstractExplorerHandler {
    @Inject
    DatabaseSystemFactoryService databaseSystemFactoryService;
    
    final class CommandSupportResolverPredicate implements Predicate<IDbo> {
        private final UICommand commandId;

        CommandSupportResolverPredicate(UICommand commandId) {
            this.commandId = commandId;
        }

        @Override
        public boolean test(IDbo element) {
            // A fresh resolver is created per test, from the factory for this object's connector.
            // accept lets the object visit it, after which supports() gives the answer.
            IDboCommandSupportResolver resolver = databaseSystemFactoryService
                    .getUIFactory(element.getConnector()).createDboCommandSupportResolver(commandId);
            element.accept(resolver);
            return resolver.supports();
        }
    }
    
    protected IStructuredSelection getSelection(ESelectionService selectionService) {
        // Falls back to StructuredSelection.EMPTY when the part's selection is not an
        // IStructuredSelection, so callers can iterate without a null check.
        return OptionalInstance.of( selectionService.getSelection(PartConstant.OBJECT_EXPLORER.getId()), IStructuredSelection.class ).orElse(StructuredSelection.EMPTY);
    }

    /**
     * Elements that are not item nodes map to null, so callers using this mapper must drop nulls.
     */
    protected static  final Function<Object, IDbo> MODEL_NODE_MAPPER = n -> n instanceof IModelNode && ((IModelNode)n).isItemNode() ? ((IModelNode)n).getModel() : null; 
}
