/*
 * Base for command handlers that act on the explorer selection. isConfigured checks only the first
 * selected element for a repository mapping. getSelectedDatabases collects the distinct containers
 * of all selected ModelNodes. It does this by walking each model up through its parents with
 * GetContainerVisitor.
 */
package com.raldaro.toad.team.ui.handlers;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.IDbModelVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.team.ui.versions.IsMappedToRepositoryVisitor;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.jface.viewers.IStructuredSelection;

public abstract class AbstractDatabaseHandler {

	protected boolean isConfigured(IStructuredSelection selection) {
		final IsMappedToRepositoryVisitor visitor = new IsMappedToRepositoryVisitor();
		// Only the first selected element is inspected, even when several are selected.
		InstanceOfConditionResolver.of(selection.getFirstElement(),ModelNode.class).isInstanceOf(mn -> mn.getModel().accept(visitor));
		return visitor.isConfigured();
	}

	/**
	 * Climbs from an object through getParent until a container is visited, and records that
	 * container. If the climb reaches an IDbModel instead, the result stays null.
	 */
	private static class GetContainerVisitor implements IDboVisitor, IDboContainerVisitor, IDbModelVisitor {

		IDboContainer dboContainer;

		public IDboContainer getContainer() {
			return dboContainer;
		}

		public void visit(IDboContainer dbo) {
			dboContainer = dbo;
		}

		public void visit(IDbo model) {
			model.getParent().accept(this);
		}

		public void visit(IDbModel dbModel) {
			// nothing to do for a dbModel
		}
	}

	protected Collection<IDboContainer> getSelectedDatabases(IStructuredSelection selection) {
		final Collection<IDboContainer> databases = new HashSet<IDboContainer>();
		// The set merges objects from the same database into one container, e.g. two selected
		// tables give one entry; null containers are dropped.
		for (IDbo model : getSelection(selection)) {
			final IDboContainer container = getContainer(model);
			if (null != container) {
				databases.add(container);
			}
		}
		return databases;
	}

	private IDboContainer getContainer(IDbo model) {
		final GetContainerVisitor visitor = new GetContainerVisitor();
		model.accept(visitor);
		return visitor.getContainer();
	}

	/**
	 * Extracts a {@link Collection} of {@link IDbo}s from the given
	 * {@link IStructuredSelection}.
	 * 
	 * @param selection
	 * @return
	 */
	private Collection<IDbo> getSelection(IStructuredSelection selection) {
		// Elements that are not ModelNodes are ignored, and the set removes duplicate models.
		final Collection<IDbo> models = new HashSet<IDbo>();
		for (Object object : selection.toList()) {
			if (object instanceof ModelNode) {
				models.add(((ModelNode) object).getModel());
			}
		}
		return models;
	}
}
