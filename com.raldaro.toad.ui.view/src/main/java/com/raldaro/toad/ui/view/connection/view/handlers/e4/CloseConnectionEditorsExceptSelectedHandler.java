/*
 * Closes every other visible editor of each connection that owns a selected worksheet, and keeps
 * the selected ones open. The selected worksheets are grouped by the connector UUID read from
 * their part input. For each group, the connector's visible editors minus the group are offered
 * for saving, then hidden. The command is enabled only when the selection spans exactly one
 * connector.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.ui.view.connection.ConnectionViewSelectedEditorsProvider;
import com.raldaro.toad.ui.view.connection.ConnectionsView;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class CloseConnectionEditorsExceptSelectedHandler extends AbstractCloseConnectionEditorsHandler {
    @Execute
    public void execute(ConnectionsView part,
                        IEclipseContext context) {
        var provider = new ConnectionViewSelectedEditorsProvider(part);
        ContextInjectionFactory.inject(provider, context);

        var uuidMap = getConnectorsUUIDS(provider.getSelectedEditors());
        for(var entry : uuidMap.entrySet())
            closeEditors(entry.getKey(), entry.getValue());
    }

    /**
     * Maps each connector UUID to the selected parts that belong to it, and an empty selection
     * yields an empty map. Example: worksheets A and B on connector X give {X: {A, B}}.
     */
    private Map<UUID, Set<MPart>> getConnectorsUUIDS(Collection<MPart> selectedWorksheets) {
        var uuids = new HashMap<UUID, Set<MPart>>();

        for(var mPart : selectedWorksheets) {
            var connectorId = partInputPersistor.extractInputConnectorUUID(mPart);
            uuids.computeIfAbsent(connectorId, k -> new HashSet<>());

            var parts = uuids.get(connectorId);
            parts.add(mPart);
        }

        return uuids;
    }

    private void closeEditors(UUID connectorUUID, Set<MPart> ignoredParts) {
        // Example: X has A, B, C and D visible and A and B are selected, so only C and D are saved
        // and closed.
        Collection<MPart> editors = editorsService.getVisibleEditorsForConnector(connectorUUID, true)
            .filter(Predicate.not(ignoredParts::contains))
            .collect(Collectors.toList());

        boolean canClose = saveDirtyEditors(editors);
        // When the save step reports false, none of this connector's editors are hidden, but any
        // further connectors in the map are still processed.
        if(!canClose)
            return;

        editors.forEach(partService::hidePart);
    }

    @CanExecute
    public boolean canExecute(ConnectionsView part,
                              IEclipseContext context) {
        var provider = new ConnectionViewSelectedEditorsProvider(part);
        ContextInjectionFactory.inject(provider, context);

        // No selection gives an empty map, so the command is disabled.
        if(getConnectorsUUIDS(provider.getSelectedEditors()).size() == 1)
            return true;

        return false;
    }
}
