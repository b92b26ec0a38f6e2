package com.raldaro.toad.edge.common.handlers.e4;

import com.raldaro.toad.edge.common.dialogs.ConnectionsImporter;
import com.raldaro.toad.services.IConnectionService;

import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Connections > Import Connections: imports connections from a file the user picks.
 */
public class ImportConnectionsHandler {

	@Execute
	public void execute(IConnectionService connectionService) {
		// Each run uses a new importer, so nothing is kept between imports.
		new ConnectionsImporter(connectionService).importConnections();
	}

}
