/*
 * Guards another state strategy: it is consulted only when the node's model calls back
 * visit(IDboContainer) and the folder name maps to a known object type; otherwise the result is
 * UNCHANGED.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.ui.objectexplorer.IModelNode;

class OnlyContainerObjectTypes implements IModelNodeVersionState, IDboVisitor, IDboContainerVisitor {
	
	private final IModelNodeVersionState decorated;
	/**
	 * state and node persist between calls, so a reused instance returns the last delegated result
	 * for a node that is not delegated; NodeVersionState creates a fresh instance per call.
	 */
	private VersionState state = VersionState.UNCHANGED;
	private IModelNode node;
	
	public OnlyContainerObjectTypes(IModelNodeVersionState decorated) {
		this.decorated = decorated;
	}

	@Override
	public VersionState getState(IModelNode node) {
		this.node = node;
		node.getModel().accept(this);
		return state;
	}

	@Override
	public void visit(IDboContainer dbo) {
		DatabaseObjectType type = LabelFolderObjectTypeMapper.getType(node.getFolderStructure().getName());
		if(type != DatabaseObjectType.UNKNOWN) {
			state = decorated.getState(node);
		}
	}

	@Override
	public void visit(IDbo dbo) {
		/*nothing to do in here*/
	}



}
