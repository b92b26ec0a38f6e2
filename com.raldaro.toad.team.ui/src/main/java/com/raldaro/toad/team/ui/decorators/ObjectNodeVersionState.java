/*
 * Looks up one database object's VersionState: it builds the ModelVersions for the object's
 * repository id and reads the entry keyed by the object's version id.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.ui.versions.DatabaseSpecificsRegistry;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

class ObjectNodeVersionState implements IModelNodeVersionState {

	@Override
	public VersionState getState(IModelNode node) {
		return ModelVersions.create(VcsId.fromDbo(node.getModel())).get(getName(node.getModel())).getState();
	}

	/**
	 * The id is built with the factory registered for the database system of the object's
	 * connector platform.
	 */
	private String getName(IDbo dbo) {
		IDatabaseSpecificFactory factory 
			= DatabaseSpecificsRegistry.getInstance().getFactory(dbo.getConnector().getPlatform().getDatabaseSystem());
		return VersionId.fromDbo(dbo, factory).getId();
	}

}
