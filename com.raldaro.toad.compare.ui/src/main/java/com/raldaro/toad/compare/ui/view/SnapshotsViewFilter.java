/*
 * Filters the snapshot tree by snapshot name, keeping a connection or container when any snapshot
 * beneath it passes the inherited name check.
 */
package com.raldaro.toad.compare.ui.view;

import com.raldaro.toad.ui.filters.TViewerFilter;

import org.eclipse.jface.viewers.Viewer;

public class SnapshotsViewFilter extends TViewerFilter {

    @Override
    protected String getValidatedObjectName(Object element) {
        // Only snapshots carry a name; connections, containers and anything else are validated
        // against the empty string.
        if (element instanceof SnapshotPersistableData) {
            return ((SnapshotPersistableData) element).getName();
        }
        return "";
    }
    
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        
       if (element instanceof SnapshotPersistabeConnection) {
           for (SnapshotPersistabeContainer container: ((SnapshotPersistabeConnection)element).getContainers().values()) {
               // This calls the method itself again, so each container is judged through its own
               // snapshots before the connection is kept.
               if (select(viewer, element, container)) {
                   return true;                       
               }
           }
       }
       else if (element instanceof SnapshotPersistabeContainer) {
           for (SnapshotPersistableData child : ((SnapshotPersistabeContainer) element).getSnapshots().values()) {
               if (super.select(viewer, element, child)) {
                   return true;
               }
           }      
       }

        // Snapshots reach this line, and so do connections or containers that have no passing
        // descendant.
        return super.select(viewer, parentElement, element);
    } 
}
