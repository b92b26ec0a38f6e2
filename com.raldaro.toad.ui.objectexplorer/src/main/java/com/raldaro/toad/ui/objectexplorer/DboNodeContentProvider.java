/*
 * Fills a tree node with children from one collection that a subclass picks for any parent object.
 * addNodes adds a ModelNode per member once the collection is loaded; otherwise it shows a loading
 * node and asks the parent's connector to resolve the collection asynchronously. getIterable and
 * getProviderCollections expose the same collection.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.StructuredViewer;

public abstract class DboNodeContentProvider<T extends IDbo> extends NodeContentProvider<IDbo> {

    @Override
    public final void addNodes(IDbo provider, IFolderStructure folderStructure, IModelNode treeViewerNode, StructuredViewer viewer) {
        IDboCollection<T> associatedCollection = getCollection(provider);
        if (associatedCollection.isLoaded()) {
            doAddNodes(provider, folderStructure, treeViewerNode, viewer, associatedCollection);
        } else {
            // The placeholder is added before resolving starts, so the node shows it while the
            // collection loads.
            treeViewerNode.addLoadingNode();
            provider.getConnector().asyncResolveCollection(associatedCollection);
        }
    }

    protected void doAddNodes(IDbo provider, IFolderStructure folderStructure, IModelNode treeViewerNode, StructuredViewer viewer,
            IDboCollection<T> associatedCollection) {
        for (T dbo : associatedCollection) {
            // Children keep the same folder structure as the node being filled.
            treeViewerNode.addChild(new ModelNode(dbo, folderStructure, treeViewerNode, viewer));
        }
    }

    protected abstract IDboCollection<T> getCollection(IDbo provider);

    @Override
    public Iterable<? extends IDbo> getIterable(IDbo dbo, boolean waitLoad) {
        // Returns the collection whether or not it is loaded yet.
        return getCollection(dbo);
    }

    @Override
    public Collection<IDboCollection<?>> getProviderCollections(IDbo dbo) {
        List<IDboCollection<?>> collections = new ArrayList<IDboCollection<?>>();
        collections.add(getCollection(dbo));
        return collections;
    }
}
