/*
 * Builds tree children for a database object from one subclass-chosen collection whose members
 * have the object's own type, so the tree can descend through it level by level.
 * getProviderCollections wraps that collection, getIterable merges the loaded ones into a set and
 * starts loading the rest, and addNodes turns each member into a ModelNode or shows a loading
 * node.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredViewer;

/**
 * A node provider that returns a recursive collection.
 */
public abstract class AbstractRecursiveNodeProvider<T extends IDbo> extends NodeContentProvider<T> {

    @Override
    public Collection<IDboCollection<?>> getProviderCollections(T dbo) {
        List<IDboCollection<?>> collections = new ArrayList<IDboCollection<?>>();
        collections.add(getRecursiveCollection(dbo));
        return collections;
    }

    /**
     * Supplies the single collection used by getProviderCollections and therefore by getIterable
     * and addNodes.
     */
    protected abstract IDboCollection<T> getRecursiveCollection(T fieldItem);

    @Override
    public void addNodes(T fieldItem, IFolderStructure folderStructure, IModelNode treeViewerNode, StructuredViewer viewer) {
        Iterable<? extends IDbo> iterable = getIterable(fieldItem, true);
        // Identity check against the sentinel: one unloaded collection gives a loading node, never
        // partial children.
        if (iterable == NOT_LOADED) {
            treeViewerNode.addLoadingNode();
        } else {
            for (IDbo dbo : iterable) {
                // Children get the folder structure's parent, not the folder structure itself.
                treeViewerNode.addChild(new ModelNode(dbo, folderStructure.getParent(), treeViewerNode, viewer));
            }
        }
    }
    
    @Override
    protected Iterable<? extends IDbo> getIterable(T dbo, boolean waitLoad) {
        // The set drops duplicates across collections and keeps no order.
        Set<T> dbos = new HashSet<T>();
        boolean notLoaded = false;
        for (IDboCollection<?> collection: getProviderCollections(dbo)) {
            if (!collection.isLoaded()) {
                notLoaded = true;
                // Loading is only started here; a later call sees the loaded collection.
                dbo.getConnector().asyncResolveCollection(collection);
            } else {
                for (IDbo iDbo: collection) {
                    dbos.add((T) iDbo);
                }
            }
        }
        if (notLoaded) {
            return NOT_LOADED;
        }
        return dbos;
    }

}
