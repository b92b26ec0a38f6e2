/*
 * Makes the first selected container the active container, marked as chosen by the user. It then
 * shows the status message that the connection service provides for that container's connector.
 * When the selection holds no container nothing happens, and any containers after the first are
 * ignored. No enablement check is defined, so the command's enabled state is not decided by this
 * class.
 */
package com.raldaro.toad.ui.objectexplorer.handlers.e4;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.connections.ConnectionStatusMessageProviderService;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;

public class SetCurrentContainerHandler {

    private final ExplorerSelectionProvider<IDboContainer> selectionProvider = new ExplorerSelectionProvider<>(IDboContainer.class, false);

    @Inject
    private ConnectionStatusMessageProviderService service;

    @Inject
    public SetCurrentContainerHandler() {
        super();
    }

    @Execute
    private void execute(ESelectionService selectionService) {
        List<IDboContainer> containers = selectionProvider.getList(selectionService);
        // "First" follows the order of the provider's list.
        Optional<IDboContainer> optionalContainer = containers.stream().findFirst();
        optionalContainer.ifPresent(this::containerChanged);
    }

    private void containerChanged(IDboContainer container) {
        ActiveContainerService.getInstance().setActiveContainerSelectedByUser(container);
        // The status message provider is looked up from the container's connector and shown with
        // the EMPTY event.
        StatusMessageService.getInstance().showMessage(service.getProviderForConnector(container.getConnector()), StatusMessageEvent.EMPTY);
    }
}
