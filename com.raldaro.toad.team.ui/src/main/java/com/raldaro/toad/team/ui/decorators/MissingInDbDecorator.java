/*
 * Eclipse lightweight label decorator that appends a count suffix to object-type folders. decorate
 * hands the node's folder structure a visitor, and only label folders trigger work: they check
 * that IsMappedToRepositoryVisitor reports the model as configured, resolve the folder's object
 * type, collect the ids of the folder's children and ask the shared RepositoryObjectsState for a
 * difference count. No listeners are kept, and no property change marks labels stale.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.client.VcsId;
import com.raldaro.toad.team.ui.versions.IsMappedToRepositoryVisitor;
import com.raldaro.toad.team.ui.versions.RepositoryObjectsState;
import com.raldaro.toad.team.ui.versions.VersionId;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.objectexplorer.visitor.IFolderStructureVisitor;
import com.raldaro.toad.ui.objectexplorer.visitor.ILabelFolderStructureVisitor;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.osgi.util.NLS;

@SuppressWarnings("javadoc")
public class MissingInDbDecorator implements ILightweightLabelDecorator {

	private class DecorationVisitor implements IFolderStructureVisitor, ILabelFolderStructureVisitor {
		private final IDecoration decoration;
		private final IModelNode modelNode;

		public DecorationVisitor(IDecoration decoration, IModelNode modelNode) {
			this.decoration = decoration;
			this.modelNode = modelNode;
		}

		@Override
		public void visit(ILabelFolderStructure labelFolderStructure) {
			IsMappedToRepositoryVisitor visitor = new IsMappedToRepositoryVisitor();
			modelNode.getModel().accept(visitor);

			if (visitor.isConfigured()) {
				DatabaseObjectType type = LabelFolderObjectTypeMapper.getType(modelNode.getFolderStructure().getName());
				// All three guards must pass: the folder name maps to a known type, the model is
				// an IDboContainer (which the cast in getRepId needs), and the count string is not
				// exactly " [-]".
				if (type != DatabaseObjectType.UNKNOWN && modelNode.getModel() instanceof IDboContainer && !modelNode.getCountString().equals(" [-]")) {
					int difference 
						= RepositoryObjectsState.getInstance().getDifference(getRepId((IDboContainer) modelNode.getModel()), type, getObjectSet(modelNode.getChildren()));
					// Zero or negative differences add nothing; a difference of 3 becomes the
					// suffix " [3 not in Database]".
					if(difference > 0) {
						decoration.addSuffix(NLS.bind(" [{0} not in Database]", difference));
					}
				}
			}
		}

		/**
		 * Ids are collected into a set, so children with the same id count once.
		 */
		private Set<String> getObjectSet(List<IModelNode> nodes) {
			return nodes.stream().map(n -> VersionId.fromDbo(n.getModel()).getId()).collect(Collectors.toSet());
		}

		@Override
		public void visit(IFolderStructure folderStructure) {
			/*nothing to do here*/
		}
	}

	private String getRepId(IDboContainer model) {
		VcsId id = VcsId.fromDbContainer(model);
		return id.getId();
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
		/*nothing to do here */
	}

	@Override
	public void dispose() {
		/*nothing to do here */
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		/*nothing to do here */
	}

	@Override
	public void decorate(Object element, IDecoration decoration) {
		 // The element must be a ModelNode; otherwise the cast throws ClassCastException.
		 DecorationVisitor visitor = new DecorationVisitor(decoration, (ModelNode) element);
		 ((ModelNode)element).getFolderStructure().accept(visitor);
	}

}
