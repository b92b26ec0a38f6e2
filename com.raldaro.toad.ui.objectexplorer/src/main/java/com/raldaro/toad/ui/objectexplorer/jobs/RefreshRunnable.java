/*
 * Reloads the database objects behind a set of object-explorer tree nodes on the thread pool at
 * critical priority. refresh stores the selected items and schedules the job. run then sorts those
 * items into whole collections and single objects through fillSets and processStructure. It
 * reloads both groups between refreshStarted and refreshFinished on the database model, then
 * empties the sets so the same instance can be scheduled again.
 */
package com.raldaro.toad.ui.objectexplorer.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.model.FilteredCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ProviderFolderStructure;
import com.raldaro.toad.ui.objectexplorer.SingleItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RefreshRunnable extends PrioritizedRunnable {
    /**
     * Collections to reload in full; being a set, a collection reached from several selected
     * folders is reloaded only once.
     */
    private final Set<IDboCollection<?>> dboCollections;
    /**
     * Individual objects whose detail and child collections are refreshed, instead of reloading a
     * whole collection.
     */
    private final Set<IDbo> dbObjects;
    /**
     * Database model of the last selected node that had a refreshable object; it stays null when
     * none had one, and then no start or finish notice is sent.
     */
    private IDbModel dbModel;
    private List<?> items;

    public RefreshRunnable() {
        super("Refreshing database objects...", Priority.CRITICAL);

        dboCollections = new HashSet<>();
        dbObjects = new HashSet<>();
    }

    /**
     * Only ModelNode items are considered. A label folder that stands for a single item
     * contributes its object, other label folders contribute the collections of their child
     * folders, and any other node contributes its own object when it has one.
     */
    private void fillSets(List<?> items) {
        for (Object content : items) {
            if (content instanceof ModelNode) {
                ModelNode modelNode = (ModelNode) content;
                IDbo dbo = modelNode.getModel().getRefreshable();
                if (dbo != null) {
                    dbModel = dbo.getDbModel();
                }
                IFolderStructure struct = modelNode.getFolderStructure();
                if (struct instanceof ILabelFolderStructure) {
                    if (struct instanceof SingleItemFolderStructure) {
                        dbObjects.add(dbo);
                    } else {
                        for (IFolderStructure s : struct.getChildren()) {
                            processStructure(s, dbo);
                        }
                    }
                } else {
                    if (dbo != null) {
                        dbObjects.add(dbo);
                    }
                }
            }
        }
    }

    private void processStructure(IFolderStructure struct, IDbo dbo) {
        if (dbo != null) {
            if (struct instanceof ItemFolderStructure) {
                IDboCollection<?> c = dbo.getCollection(((ItemFolderStructure) struct).getType());
                if (c != null) {
                    // A filtered view is swapped for its master collection, so the reload covers
                    // the unfiltered data and two filtered views of the same master collapse into
                    // one set entry.
                    if (c instanceof FilteredCollection) {
                        c = ((FilteredCollection) c).getMasterCollection();
                    }
                    if (!dboCollections.contains(c)) {
                        dboCollections.add(c);
                    }
                }
            } else if (struct instanceof ProviderFolderStructure) {
                // Provider folders supply their own list of collections for the object, and every
                // one of them is queued.
                for (IDboCollection<?> collection : ((ProviderFolderStructure) struct).getProvider().getProviderCollections(dbo)) {
                    dboCollections.add(collection);
                }
            }
        }
    }

    public void refresh(IConnector connector, List<?> items) {
        // Items must be set before the job runs, because run reads this field when the scheduled
        // job starts.
        this.items = items;
        schedule(connector);
    }

    private void refreshCollection(IDboCollection<?> c, List<IDboCollection<?>> resolvedCollections) {
        if (resolvedCollections.contains(c)) {
            return;
        }
        c.load(LoadType.RELOAD);
    }

    @Override
    public void run() {
        List<IDboCollection<?>> resolvedCollections = new ArrayList<IDboCollection<?>>();

        fillSets(items);

        if (dbModel != null) {
            dbModel.refreshStarted();
        }

        for (IDboCollection<?> dboCollection : dboCollections) {
            if (!resolvedCollections.contains(dboCollection)) {
                dboCollection.load(LoadType.RELOAD);
                dboCollection.setFireEvents(true);
                // Each member's owned children are then reloaded lazily; an interruption is
                // printed and the loop moves on to the next member.
                for (IDbo dbo : dboCollection) {
                    if (dbo != null) {
                        try {
                            dbo.loadOwnedChildren(LoadType.RELOAD_LAZY, ProgressWatcher.NULL_PROGRESS_WATCHER);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // An object is refreshed only when it has a parent and that parent has a collection of the
        // object's type. Null entries, which fillSets can add for a single-item folder with no
        // refreshable object, are skipped.
        for (IDbo dbo : dbObjects) {
            if (dbo != null) {
                IDbo parent = dbo.getParent();
                if (parent != null) {
                    IDboCollection<?> c = parent.getCollection(dbo.getType());
                    if (c != null && !resolvedCollections.contains(c)) {
                        dbo.getDetail().refresh();
                        for (IDboCollection<?> childCollection : dbo.getCollections()) {
                            refreshCollection(childCollection, resolvedCollections);
                        }
                    }
                }
            }
        }

        // Emptying the sets lets the next refresh start from its own items only.
        dbObjects.clear();
        dboCollections.clear();
        resolvedCollections.clear();
        if (dbModel != null) {
            dbModel.refreshFinished();
        }
    }
}
