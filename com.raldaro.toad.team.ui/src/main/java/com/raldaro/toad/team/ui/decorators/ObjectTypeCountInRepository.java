/*
 * Reports OUT_OF_DATE when the shared RepositoryObjectsState gives a positive difference for this
 * repository, the object type and the ids of its initialized versions, and UNCHANGED for zero or
 * less.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.RepositoryObjectsState;
import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

import java.util.Set;

class ObjectTypeCountInRepository implements IModelNodeVersionState {
	
	@Override
	public VersionState getState(IModelNode node) {
		DatabaseObjectType type = LabelFolderObjectTypeMapper.getType(node.getFolderStructure().getName());

		// Same precondition as the database check: the node's model must be an IDboContainer, or
		// the cast throws.
		VcsId repositoryId = VcsId.fromDbContainer((IDboContainer) node.getModel());
		Set<String> versions = new VersionsFilter(ModelVersions.create(repositoryId).getVersions(type)).filter(new InicializedVersions());
		
		int difference = RepositoryObjectsState.getInstance().getDifference(repositoryId.getId(), type, versions);
		if(difference > 0) {
			return VersionState.OUT_OF_DATE;
		} else {
			return VersionState.UNCHANGED;
		}
	}

}
