/*
 * Represents one database object in a model tree and owns its child collections, its detail view
 * and its script-loaded state. The child collections are built lazily, on the first call that
 * needs them, from the struct definition's children and detail children. Each is registered with
 * the owning database model, which is reached through the root object's parent. Loading runs in a
 * fixed order: the base load, then the struct definition's object loader, then the owned children,
 * then the detail. free() deregisters the collections and drops the detail, so the next access
 * rebuilds both from scratch.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.IOwnerableHelper;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Dbo extends AbstractDbo {

    /**
     * Created on first getDetail() through createDetail() and set back to null by free(), so a
     * freed object gets a new detail the next time it is asked for one.
     */
    private IDboDetail detail = null;
    private final IDbStructDef dbStructDef;
    /**
     * Holds at most one listener. A second addScriptLoadedListener call replaces the first, and
     * scriptLoadingFinished() notifies the listener once and then forgets it.
     */
    private IScriptLoadedListener objectLoadedListener;

    @Override
    public IDboDetail getDetail() {
        if (detail == null) {
            detail = createDetail();
        }
        return detail;
    }

    @Override
    public <T extends IDbo> IDboCollection<T> getCollectionAsync(final ModelType type) {
        // The load check and any async resolve of a filtered view act on its master, but the view
        // itself is returned.
        IDboCollection<T> c = getCollection(type);
        if (c != null) {
            IDboCollection<T> master = c;
            if (c instanceof FilteredCollection) {
                master = ((FilteredCollection<T>) c).getMasterCollection();
            }
            if (master.isLoaded()) {
                return c;
            }
            getConnector().asyncResolveCollection(master);
        }
        // Until the master collection is loaded, callers get the shared empty collection and must
        // ask again after the async resolve finishes.
        return DboCollection.empty();
    }

    @Override
    public String getInfo() {
        return "";
    }

    public boolean hasCascadeDrop() {
        return false;
    }

    @Deprecated
    protected boolean runScript(final IExecutorPool executorPool, final SqlScript script, final ILogSource logSource) {
        // A null pool falls back to the connector's pool. Success is judged afterwards from
        // whether the script recorded an execution exception, not from the result of execute.
        IExecutorPool pool = executorPool == null ? getConnector().getExecutorPool() : executorPool;
        pool.execute(script.getCommands(), logSource, ExecutorOperationPriority.STATEMENT_EXECUTION);
        return !script.hasExecutionException();
    }

    public boolean hasSufficentPrivileges(final boolean differentSchema) {
        return false;
    }

    public boolean hasSystemPrivileges() {
        return true;
    }

    public boolean supportRefactoring() {
        return false;
    }

    @Override
    public void free() {
        super.free();
        // Deregisters every child and detail collection from the model. getLists() will then build
        // fresh, unloaded collections on its next call.
        if (lists != null) {
            lists.free();
            lists = null;
        }
        detail = null;
    }

    @Override
    protected void doLoad(final LoadType type, final ProgressWatcher progressWatcher) throws InterruptedException {
        super.doLoad(type, progressWatcher);
        // Runs after the base load and before the owned children and the detail. getDetail()
        // creates the detail here if it does not exist yet, so every load also builds the detail.
        dbStructDef.getObjectLoader().reload(this, progressWatcher);
        getOwnedChildrenHelper().loadOwnedChildren(this, type, progressWatcher);
        getDetail().load(type, progressWatcher);
    }

    @Override
    public <T extends IDbo> IDboCollection<T> getCollection(final ModelType type) {
        // Looks up direct child collections first and falls back to the owned-children helper.
        // This method never returns null: an unknown type yields the shared empty collection.
        final IDboCollection<T> collection = (IDboCollection<T>) getLists().children.get(type);
        if (collection != null) {
            return collection;
        }
        final IDboCollection<T> coll = getOwnedChildrenHelper().getSubCollection(this, type);
        return coll == null ? DboCollection.<T> empty() : coll;
    }

    @Override
    public Collection<IDboCollection<IDbo>> getCollections() {
        return (Collections.<IDboCollection<IDbo>> unmodifiableCollection(getLists().children.values()));
    }

    @Override
    public IDbModel getDbModel() {
        IDbo root = getRoot();
        // The root's parent must be an IDbModel. Any other parent type makes this cast throw
        // ClassCastException, and a null parent raises IllegalStateException.
        IDbModel model = (IDbModel) root.getParent();
        if (model == null) {
            throw new IllegalStateException("Model for db object can not be null");
        }
        return model;
    }

    public IDbStructDef getDbStructDef() {
        return dbStructDef;
    }

    <T extends IDbo> IDboCollection<T> getDetailCollection(final ModelType type) {
        return (IDboCollection<T>) getLists().detailChildren.get(type);
    }

    Collection<IDboCollection<IDbo>> getDetailCollections() {
        return (Collections.<IDboCollection<IDbo>> unmodifiableCollection(getLists().detailChildren.values()));
    }

    public IOwnerableHelper getOwnedChildrenHelper() {
        return getDbModel().getOwnedChildrenHelper();
    }

    @Override
    public String getParentName() {
        final IDbo parent = getParent();
        // Gives an empty name both for objects that sit directly under the model and for objects
        // with no parent.
        if ((parent != getDbModel()) && (parent != null)) {
            return parent.getName();
        }
        return "";
    }

    @Override
    public IDbo getParent() {
        return super.getParent();
    }

    @Override
    public IDbo getRoot() {
        final IDbo parent = getParent();
        // Walks up the tree recursively until the parent is the model or null. For example, if A's
        // parent is B and B's parent is the model, then A.getRoot() returns B.
        if ((!(parent instanceof IDbModel)) && (parent != null)) {
            return parent.getRoot();
        } else {
            return this;
        }
    }

    private void registerCollection(final IDboCollection<IDbo> collection) {
        getDbModel().registerCollection(collection);
    }

    @Override
    public boolean isLoaded() {
        // resolved and resolving are inherited from the base class; this object does not set them
        // itself.
        return resolved;
    }

    @Override
    public boolean isLoading() {
        return resolving;
    }

    @Override
    public void addScriptLoadedListener(final IScriptLoadedListener listener) {
        objectLoadedListener = listener;
    }

    @Override
    public void scriptLoadingFinished() {
        setIsScriptLoaded(true);
        if (objectLoadedListener != null) {
            objectLoadedListener.scriptLoaded();
            objectLoadedListener = null;
        }
    }

    @Override
    public boolean isScriptLoaded() {
        return isScriptLoaded;
    }

    @Override
    public void setIsScriptLoaded(final boolean value) {
        isScriptLoaded = value;
    }

    private boolean isScriptLoaded = false;

    @Override
    public void loadOwnedChildren(final LoadType loadtype, final ProgressWatcher progressWatcher) throws InterruptedException {
        getOwnedChildrenHelper().loadOwnedChildren(this, loadtype, progressWatcher);
    }

    @Override
    public boolean refresh() {
        load(LoadType.RELOAD_LAZY);
        return true;
    }

    @Override
    public void invalidate() {
        // Only children in collections that are already loaded are invalidated. Iterating an
        // unloaded collection could start a load just to throw the results away.
        for (final IDboCollection<IDbo> collection : getCollections()) {
            if (collection.isLoaded()) {
                for (final IDbo dbo : collection) {
                    dbo.invalidate();
                }
            }
        }
        super.invalidate();
    }

    private volatile DboLists lists = null;

    private DboLists getLists() {
        // Double-checked lazy creation. The field is volatile and is read into a local, so the
        // fast path makes a single volatile read. Creating the lists calls getDbModel(), so the
        // object must already hang under a model when a collection is first requested.
        DboLists result = lists;
        if (result == null) {
            synchronized (this) {
                result = lists;
                if (result == null) {
                    lists = result = new DboLists(this);
                }
            }
        }
        return result;
    }

    private static final class DboLists {
        private final Map<ModelType, IDboCollection<IDbo>> children;
        private final Map<ModelType, IDboCollection<IDbo>> detailChildren;

        @SuppressWarnings({ "unchecked", "rawtypes" })
        private DboLists(final Dbo object) {
            super();
            this.children = new ConcurrentHashMap<ModelType, IDboCollection<IDbo>>();
            this.detailChildren = new ConcurrentHashMap<ModelType, IDboCollection<IDbo>>();
            dbo = object;
            for (IDbStructDef childStruct : dbo.dbStructDef.getChildren()) {
                IDboCollection<IDbo> dboCollection = new DboCollection<IDbo>(dbo, childStruct);
                dbo.registerCollection(dboCollection);
                children.put(childStruct.getType(), dboCollection);
            }

            for (IDbStructDef childStruct : dbo.dbStructDef.getDetailChildren()) {
                IDboCollection<IDbo> dboCollection = new DboCollection<IDbo>(dbo, childStruct);
                dbo.registerCollection(dboCollection);
                detailChildren.put(childStruct.getType(), dboCollection);
            }
        }

        private void free() {
            // Collections are deregistered from the model before the maps are cleared, while the
            // values are still reachable.
            dbo.getDbModel().deregisterCollections(children.values());
            children.clear();
            dbo.getDbModel().deregisterCollections(detailChildren.values());
            detailChildren.clear();
        }

        private final Dbo dbo;
    }

    public Dbo(final IDbo parent, final IDbStructDef dbStructDef, final String name, final ModelType type) {
        super(parent, name, type);
        this.dbStructDef = dbStructDef;
    }

    /**
     * Subclasses override this to supply their own detail. It is called at most once per lifetime
     * of the detail field.
     */
    protected IDboDetail createDetail() {
        return new DboDetail(this);
    }
}
