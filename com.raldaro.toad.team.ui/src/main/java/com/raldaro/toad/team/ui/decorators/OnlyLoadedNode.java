/*
 * Consults the wrapped strategy only for nodes whose isLoaded() is true; for any other node it
 * returns UNKNOWN without calling it.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

class OnlyLoadedNode implements IModelNodeVersionState {
	IModelNodeVersionState decorated;
	
	public OnlyLoadedNode(IModelNodeVersionState decorated) {
		this.decorated = decorated;
	}

	@Override
	public VersionState getState(IModelNode node) {
		if(node.isLoaded()) {
			return decorated.getState(node);
		} else {
			return VersionState.UNKNOWN;
		}
	}
	
}
