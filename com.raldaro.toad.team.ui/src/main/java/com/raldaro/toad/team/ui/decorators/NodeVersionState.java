/*
 * Computes a folder node's VersionState recursively. Starting from UNCHANGED, it merges in the
 * repository and database count checks, which apply only to container object-type folders. It then
 * merges in each child's state: label folder children recurse through a new NodeVersionState but
 * give UNKNOWN when not loaded, while other children are resolved as single objects through
 * ObjectNodeVersionState.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.visitor.IFolderStructureVisitor;
import com.raldaro.toad.ui.objectexplorer.visitor.ILabelFolderStructureVisitor;

import java.util.ArrayList;

class NodeVersionState implements IModelNodeVersionState {

	private class ComputeVersionStateVisitor implements IFolderStructureVisitor, ILabelFolderStructureVisitor {
		private final IModelNode modelNode;
		/**
		 * Stays UNKNOWN if accept calls neither visit method.
		 */
		private VersionState state = VersionState.UNKNOWN;

		public ComputeVersionStateVisitor(IModelNode modelNode) {
			this.modelNode = modelNode;
		}
		
		public VersionState getState() {
			return state;
		}

		@Override
		public void visit(ILabelFolderStructure labelFolderStructure) {
			state = new OnlyLoadedNode(new NodeVersionState()).getState(modelNode);
		}

		@Override
		public void visit(IFolderStructure folderStructure) {
			state = new OnlyObjectNode(new ObjectNodeVersionState()).getState(modelNode);
		}
	}

	@Override
	public VersionState getState(IModelNode node) {
		
		VersionState state = VersionState.UNCHANGED;
		
		IModelNodeVersionState repositoryState = new OnlyContainerObjectTypes(new ObjectTypeCountInRepository());
		IModelNodeVersionState databaseState = new OnlyContainerObjectTypes(new ObjectTypeCountInDatabase());

		state = state.merge(repositoryState.getState(node)).merge(databaseState.getState(node));

		// Iterates a copy of the child list, so changes to the node's own list during the walk
		// don't disturb the loop.
		for (IModelNode childNode : new ArrayList<>(node.getChildren())) {
			ComputeVersionStateVisitor visitor = new ComputeVersionStateVisitor(childNode);
			childNode.getFolderStructure().accept(visitor);
			state = state.merge(visitor.getState());
		}
		
		return state;
	}

}
