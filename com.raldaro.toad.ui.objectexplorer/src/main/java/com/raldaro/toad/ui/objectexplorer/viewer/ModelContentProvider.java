/*
 * Supplies the object explorer tree with model nodes for a database connector and keeps the tree
 * up to date. getElements builds one root ModelNode per logged-on, connected connector, caches it
 * and registers this provider on the connector and its model. Later model or connector events
 * schedule the refresh job, whose callback handleRefresh invalidates the current root and
 * refreshes the viewer; dispose unregisters from every cached connector.
 */
package com.raldaro.toad.ui.objectexplorer.viewer;

import com.raldaro.toad.core.DbModelEvent;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModelListener;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.ui.jobs.IRefreshable;
import com.raldaro.toad.ui.jobs.RefreshUIJob;
import com.raldaro.toad.ui.objectexplorer.FolderStructureRegistry;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ModelContentProvider implements ITreeContentProvider, IDbModelListener, IObjectListener<IConnector>, IRefreshable {
	/**
	 * Holds one root node per connector; an entry also marks that listeners were added for that
	 * connector, which dispose relies on to unregister them.
	 */
	private final Map<IConnector, ModelNode> containers = new HashMap<IConnector, ModelNode>();
	private final RefreshUIJob refreshJob = new RefreshUIJob("Refreshing Object Browser", this);
	private final AbstractTreeViewer treeViewer;
	/**
	 * The root last returned by getElements; refreshes invalidate only this one.
	 */
	protected ModelNode currentContainer;

	public ModelContentProvider(AbstractTreeViewer modelTreeViewer) {
		super();
		this.treeViewer = modelTreeViewer;
	}

	/**
	 * Used when a connector logs off: once the entry is gone, the next getElements for that
	 * connector builds a fresh root.
	 */
	private void clearContainer(IConnector c) {
		containers.remove(c);
		refreshJob.refresh();
		currentContainer = null;
	}

	@Override
	public void dispose() {
		refreshJob.cancel();
		for (IConnector cn : containers.keySet()) {
			cn.getModel().removeDbModelListener(this);
			cn.getModel().removeListener(this);
			cn.removeListener(this);
		}
		containers.clear();
		currentContainer = null;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IModelNode) {
			return ((IModelNode) parentElement).getChildren().toArray();
		} else {
			return new Object[0];
		}
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// Input that is not a connector, or a connector that is not both logged on and connected,
		// gives an empty tree.
		if (inputElement instanceof IConnector && ((IConnector) inputElement).isLoggedOn()
				&& ((IConnector) inputElement).getStatus() == ConnectorStatus.CONNECTED) {
			if ((containers.get(inputElement) != null)) {
				currentContainer = containers.get(inputElement);
				return currentContainer.getChildren().toArray();
			} else {
				IConnector cn = (IConnector) inputElement;
				IDbPlatform dbPlatform = cn.getPlatform();
				IFolderStructure structure = FolderStructureRegistry.getFolderStructure(dbPlatform.getID());

				currentContainer = new ModelNode(cn.getModel(), structure, null, treeViewer);
				containers.put(cn, currentContainer);
				// Listeners are registered only when the root is first created, so repeated
				// getElements calls for the same connector do not add them again.
				cn.getModel().addDbModelListener(this);
				cn.getModel().addListener(this);
				cn.addListener(this);
				return currentContainer.getChildren().toArray();
			}
		} else {
			return new Object[0];
		}
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof IModelNode) {
			return ((IModelNode) element).getParent();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasChildren(Object element) {
		if (element instanceof IModelNode) {
			return ((IModelNode) element).hasChildren();
		} else {
			return false;
		}
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Do nothing
	}

	@Override
	public void modelChanged(DbModelEvent event) {
		// Events from the models of other connectors are ignored, since only the shown root is
		// refreshed.
		if ((currentContainer != null) && (event.dbModel == currentContainer.getModel())) {
			refreshJob.refresh();
		}
	}

	@Override
	public void handleEvent(ObjectEvent<IConnector> event) {
		IModel sourceModel = event.getSource();

		// A connector source that is still logged on triggers nothing; only non-connector sources
		// with a CHANGED event schedule a refresh.
		if (sourceModel instanceof IConnector) {
			if (!((IConnector) sourceModel).isLoggedOn()) {
				clearContainer((IConnector) sourceModel);
			}
		} else if (event.type == EventType.CHANGED) {
			refreshJob.refresh();
		}
	}

	@Override
	public void handleRefresh() {
		// Skips all work once the control is disposed; the root is invalidated before the viewer
		// refresh so the refresh sees the invalidated state.
		if (treeViewer.getControl() != null && !treeViewer.getControl().isDisposed()) {
			invalidate();
			treeViewer.refresh();
		}
	}

	void invalidate() {
		if (currentContainer != null) {
			currentContainer.invalidate();
		}
	}
}
