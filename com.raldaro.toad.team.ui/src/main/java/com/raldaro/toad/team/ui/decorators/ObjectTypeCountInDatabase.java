/*
 * Reports MODIFIED when the repository holds an initialized version of the folder's object type
 * whose id matches none of the folder's child nodes, and UNCHANGED otherwise.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.ui.versions.ModelVersions;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

class ObjectTypeCountInDatabase implements IModelNodeVersionState {

	@Override
	public VersionState getState(IModelNode node) {
		DatabaseObjectType type = LabelFolderObjectTypeMapper.getType(node.getFolderStructure().getName());

		// The cast requires a container model; NodeVersionState ensures this by wrapping this
		// check in OnlyContainerObjectTypes.
		VcsId repositoryId = VcsId.fromDbContainer((IDboContainer) node.getModel());
		Set<String> difference = new VersionsFilter(ModelVersions.create(repositoryId).getVersions(type)).filter(new InicializedVersions());
		// Example: versions {A, B, C} and children {A, C} leave {B}, so the result is MODIFIED.
		difference.removeAll(getObjectSet(node.getChildren()));
		if(difference.size() > 0) {
			return VersionState.MODIFIED;
		} else {
			return VersionState.UNCHANGED;
		}
	}

	private Set<String> getObjectSet(List<IModelNode> nodes) {
		return nodes.stream().map(n -> VersionId.fromDbo(n.getModel()).getId()).collect(Collectors.toSet());
	}

}
