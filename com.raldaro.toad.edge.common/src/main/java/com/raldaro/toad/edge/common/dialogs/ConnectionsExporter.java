/*
 * Exports the given connections to a file the user picks in a save dialog. Each connector is
 * copied through duplicate, and the shared ConnectionToFilesystemPersister writes the copies to
 * that path. A Connections.Export event is then posted on the event broker. The dialog and file
 * name come from the inherited createFileDialog and getFilename helpers.
 */
package com.raldaro.toad.edge.common.dialogs;

import com.raldaro.toad.core.ConnectionToFilesystemPersister;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.edge.common.handlers.AbstractConnectionsImportExportProcessor;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

class ConnectionsExporter extends AbstractConnectionsImportExportProcessor {

    public Object export(final List<IConnector> connections) {
        String exportFilePathStr = null;

        final FileDialog fileDialog = this.createFileDialog(SWT.SAVE, "Export");

        exportFilePathStr = this.getFilename(fileDialog);

        // An empty path ends the export before anything is written or posted; export returns null
        // on both paths.
        if (Str.isEmpty(exportFilePathStr)) {
            return null;
        }

        final Collection<IConnector> connectionCopiesWithoutPassword = connections.stream().map(IConnector::duplicate)
                .collect(Collectors.toList());
        ConnectionToFilesystemPersister.instance.storeConnections(connectionCopiesWithoutPassword,
                new File(exportFilePathStr), true);

        // The event is posted only after storeConnections returns, so an exception while storing
        // leaves it unsent.
        this.publishConnectionsExportEvent();

        return null;
    }

    private void publishConnectionsExportEvent() {
        final ReactiveEventBuilder builder = new ReactiveEventBuilder("Connections.Export");
        EventBroker.getInstance().post(builder.build());
    }
}
