/*
 * Strategy that computes a VersionState for one object explorer tree node.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

public interface IModelNodeVersionState {
	VersionState getState(IModelNode node);
}
