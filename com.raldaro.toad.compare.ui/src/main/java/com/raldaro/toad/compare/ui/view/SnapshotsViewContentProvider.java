/*
 * Supplies a three-level tree to a JFace viewer: the input map's values form the roots, a
 * connection's children are its containers, and a container's children are its snapshots.
 */
package com.raldaro.toad.compare.ui.view;

import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;

public class SnapshotsViewContentProvider implements ITreeContentProvider {

    @Override
    public Object[] getElements(Object inputElement) {
        Map<?, ?> input = (Map<?, ?>)inputElement;
        return input.values().toArray();
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof SnapshotPersistabeConnection) {
            return ((SnapshotPersistabeConnection) parentElement).getContainers().values().toArray();                    
        }
        else if (parentElement instanceof SnapshotPersistabeContainer) {
            return ((SnapshotPersistabeContainer) parentElement).getSnapshots().values().toArray();                    
        }
        // Snapshots and any other elements have no children, and hasChildren reports false for
        // them.
        return null;
    }

    @Override
    public Object getParent(Object element) {
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        // Connections and containers are always shown as expandable, even when their maps are
        // empty.
        if (element instanceof SnapshotPersistabeConnection || element instanceof SnapshotPersistabeContainer) {
            return true;
        }
        return false;
    }
    
}
