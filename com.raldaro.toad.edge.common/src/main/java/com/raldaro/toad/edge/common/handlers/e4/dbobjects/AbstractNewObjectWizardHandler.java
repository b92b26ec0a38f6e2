/*
 * Base Eclipse e4 command handler that opens a new-database-object wizard for the one model type
 * fixed by the subclass constructor. On execute it asks the connector's UI factory for a wizard of
 * that type, fills the wizard structure with the connector and an initial container, runs the
 * subclass hook, then creates and opens the dialog. The initial container comes from the object
 * explorer selection, then the user's active container, then the connector's default container,
 * then the first container the connector lists. isEnabled gates the command on a logged-on
 * connection and on the factory reporting a wizard for the type.
 */
package com.raldaro.toad.edge.common.handlers.e4.dbobjects;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.WizardCloseEventBuilder;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.dialogs.NewDbObjectWizardDialog;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.util.Iterator;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractNewObjectWizardHandler {

    @Inject
    private ESelectionService selectionService;

    /**
     * Set once by the subclass constructor; it picks both the wizard requested in execute and the
     * one checked in isEnabled.
     */
    private final ModelType modelType;

    @Inject
    protected DatabaseSystemFactoryService factoryService;

    /**
     * Looks only at the first selected element: a model that is itself a container is returned,
     * otherwise its parent if that is a container. Any other case falls back to the user's active
     * container for this connector or the default container, which can be null and then counts as
     * no result in getInitialContainer.
     */
    protected IDboContainer getContainerFromSelection(IStructuredSelection selection, IConnector connector) {
        if(!selection.isEmpty()) {
            Object selectedItem = selection.getFirstElement();
            if (selectedItem instanceof IModelNode) {
                IDbo dbo = ((IModelNode) selectedItem).getModel();
                if(dbo instanceof IDboContainer) {
                    return (IDboContainer) dbo;
                }
                if(dbo.getParent() instanceof IDboContainer) {
                    return (IDboContainer) dbo.getParent();
                }
            }
        }
        return ActiveContainerService.getInstance().getActiveContainerSelectedByUser(connector).orElse(connector.getDefaultContainer());
    }

    public AbstractNewObjectWizardHandler(ModelType modelType) {
        this.modelType = modelType;
    }

    /**
     * Uses the active shell of the current display, so this must run on the UI thread. The
     * wizard's generateCodePreview is passed as a method reference for the dialog to call.
     */
    private NewDbObjectWizardDialog createDialog(NewDbObjectWizard wizard) {
        return new NewDbObjectWizardDialog(Display.getCurrent().getActiveShell(), wizard,
                wizard::generateCodePreview);
    }

    @Execute
    public void execute(ParameterizedCommand command,
                        @Named("edge.ActiveConnection") IConnector currentConnector, MPart part) {
        Optional<NewDbObjectWizard> wizard;
        try {
            IWizardFactory factory = factoryService.getUIFactory(currentConnector).getWizardFactory();
            wizard = factory.getNewDboWizard(modelType);
        } catch (FeatureNotAvailableException e) {
            // The missing-feature exception is posted to the event broker instead of being thrown,
            // and the return means no wizard opens.
            EventBroker.getInstance().post(e);
            return;
        }
        // An empty Optional from the factory opens nothing and reports nothing.
        wizard.ifPresent(w -> open(command, currentConnector, part, w));
    }

    /**
     * The connector and container are set before the hook runs, so overrides can read them;
     * create() builds the dialog before it is opened. The command id serves as the monitor id and
     * seeds the close event.
     */
    private void open(ParameterizedCommand command, IConnector currentConnector, MPart part, NewDbObjectWizard wizard) {
        NewDbObjectWizardStructure wizardStructure = wizard.getWizardStructure();
        wizardStructure.setConnector(currentConnector);
        wizardStructure.setCurrentContainer(getInitialContainer(currentConnector));
        initializeWizardStruture(wizardStructure, currentConnector, part);
        NewDbObjectWizardDialog dialog = createDialog(wizard);
        dialog.create();
        dialog.openWizardMonitored(command.getId(), new WizardCloseEventBuilder(command.getId()), currentConnector);
    }

    /**
     * If the object explorer selection is not a structured selection, or yields no container, the
     * first container from getContainers(true) is used; with no containers the result is null.
     */
    protected IDboContainer getInitialContainer(IConnector connector) {
        Object selection = selectionService.getSelection(PartConstant.OBJECT_EXPLORER.getId());
        Optional<IDboContainer> currentContainer = OptionalInstance.of(selection, IStructuredSelection.class)
                .flatMap(s ->  Optional.ofNullable(getContainerFromSelection(s, connector)));
        return currentContainer.orElseGet(() -> {
            Iterator<? extends IDboContainer> iterator = connector.getContainers(true).iterator();
            if (iterator.hasNext()) {
                return iterator.next();
            }
            return null;
        });
    }

    /**
     * Hook called after the connector and container are set and before the dialog is created.
     */
    protected void initializeWizardStruture(NewDbObjectWizardStructure wizardStructure, IConnector connector, MPart part) {
        // no extra initialization by default; subclasses may override
    }

    @CanExecute
    public final boolean isEnabled(@Named("edge.ActiveConnection") IConnector currentConnector) {
        // only enabled for a logged-on connection
        if (!currentConnector.isLoggedOn()) {
            return false;
        }
        // Reached only for a logged-on connector; a FeatureNotAvailableException from hasWizard is
        // logged and the command is reported disabled.
        IWizardFactory factory = factoryService.getUIFactory(currentConnector).getWizardFactory();
        try {
            return factory.hasWizard(modelType);
        } catch (FeatureNotAvailableException e) {
            Logger.getLogger(getClass()).error(e);
        }
        return false;
    }
}
