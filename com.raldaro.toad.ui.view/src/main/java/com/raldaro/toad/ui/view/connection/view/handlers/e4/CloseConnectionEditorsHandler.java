/*
 * Closes every visible editor, the selected worksheets included, of each connection that owns a
 * selected worksheet. Connector UUIDs are read from the selected parts' inputs into a set, so
 * several worksheets of one connection close it once. Each connection's editors are offered for
 * saving and hidden only when that step succeeds. The command is enabled only when the selection
 * spans exactly one connection.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.ui.view.connection.ConnectionViewSelectedEditorsProvider;
import com.raldaro.toad.ui.view.connection.ConnectionsView;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class CloseConnectionEditorsHandler extends AbstractCloseConnectionEditorsHandler {
    @Execute
    public void execute(ConnectionsView part,
                        IEclipseContext context) {
        var provider = new ConnectionViewSelectedEditorsProvider(part);
        ContextInjectionFactory.inject(provider, context);

        var connectorUUIDs = getConnectorsUUIDS(provider.getSelectedEditors());
        for(var connectorUUID : connectorUUIDs)
            closeEditors(connectorUUID);
    }

    /**
     * The set drops duplicates. Example: three worksheets on connector X give {X}, of size 1.
     */
    private Set<UUID> getConnectorsUUIDS(Collection<MPart> selectedWorksheets) {
        var uuids = new HashSet<UUID>();

        for(var mPart : selectedWorksheets) {
            var connectorId = partInputPersistor.extractInputConnectorUUID(mPart);
            uuids.add(connectorId);
        }

        return uuids;
    }

    private void closeEditors(UUID connectorUUID) {
        Collection<MPart> editors = editorsService.getVisibleEditorsForConnector(connectorUUID, true)
            .collect(Collectors.toList());

        boolean canClose = saveDirtyEditors(editors);
        // A false result leaves all of this connector's editors open.
        if(!canClose)
            return;

        editors.forEach(partService::hidePart);
    }

    @CanExecute
    public boolean canExecute(ConnectionsView part,
                              IEclipseContext context) {
        var provider = new ConnectionViewSelectedEditorsProvider(part);
        ContextInjectionFactory.inject(provider, context);

        if(getConnectorsUUIDS(provider.getSelectedEditors()).size() == 1)
            return true;

        return false;
    }
}
