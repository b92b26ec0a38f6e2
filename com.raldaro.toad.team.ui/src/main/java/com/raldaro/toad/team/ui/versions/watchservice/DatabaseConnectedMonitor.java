/*
 * On each logon, registers a new collection monitor, filtered to container collections, on the
 * connector's database model.
 */
package com.raldaro.toad.team.ui.versions.watchservice;

import com.raldaro.toad.core.IConnector;

public class DatabaseConnectedMonitor extends ConnectionCollectionAdapter {

	public DatabaseConnectedMonitor() {
	}

	@Override
	protected void handleLogon(IConnector cn) {
		cn.getModel().addDbModelListener(new DatabaseCollectionChangeMonitor(new DbContainerCollections()));
	}

}
