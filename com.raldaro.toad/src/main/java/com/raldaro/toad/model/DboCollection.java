/*
 * Holds the child objects of one model type under a parent object and fills them on demand through
 * the struct definition's list loader. Three flags decide the state: mustResolve marks the
 * contents as stale, resolving is set while the loader runs, and resolved is set after a finished
 * or cancelled run. getStatus() maps these flags to LOADING, INVALID or LOADED. Reads through
 * getModels() resolve the contents first whenever they are stale. load() either marks them stale
 * for the next read (lazy rules) or resolves immediately. A shared EMPTY instance serves as the
 * "nothing here" result for all types.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.DbStructDef;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.IReactiveEvent;
import com.raldaro.toad.event.specific.reactive.builder.DboCollectionResolvedEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.DboDetailCollectionResolvedEventBuilder;
import com.raldaro.toad.loader.IDboListLoader;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DboCollection<M extends IDbo> extends ModelCollection<M> implements IDboCollection<M> {

    /**
     * Single instance of an empty collection
     */
    public static final <T extends IDbo> IDboCollection<T> empty() {
        // Returns the one shared instance for every type parameter. The unchecked cast is harmless
        // because the instance never holds any elements.
        return (IDboCollection<T>) EMPTY;
    }

    private final IDbStructDef dbStructDef;
    private static final Logger logger = Logger.getLogger(DboCollection.class);

    private static final IDboCollection<IDbo> EMPTY = new EmptyCollection();

    /**
     * Reports itself as always LOADED and ignores puts, removes, loads and listeners. Async
     * lookups therefore return it at once and never try to resolve it.
     */
    private static final class EmptyCollection extends DboCollection<IDbo> {
        @Override
        public IConnector getConnector() {
            return EmptyConnector.getInstance();
        }

        @Override
        public void put(final IDbo model) {
            // Do nothing
        }

        @Override
        public boolean remove(final IDbo model) {
            return false;
        }

        @Override
        public void load(final LoadType rule, final ProgressWatcher progressWatcher) {
            // Do nothing
        }

        @Override
        public synchronized List<IDbo> getModels(final ProgressWatcher progressWatcher) {
            return Collections.emptyList();
        }

        @Override
        public CurrentStatus getStatus() {
            return CurrentStatus.LOADED;
        }

        @Override
        public void addListener(final ICollectionListener listener) {
            // Do nothing
        }

        @Override
        public void removeListener(final ICollectionListener listener) {
            // Do nothing
        }
    }

    public DboCollection() {
        // Has no parent and a placeholder struct definition. Only the EMPTY instance here uses
        // this constructor; getConnector() on such an instance would fail unless overridden, as
        // EmptyCollection does.
        this(null, new DbStructDef(null, ModelType.UNDEFINED, "UNKNOWN"));
    }

    public DboCollection(final IDbo parent, final IDbStructDef dbStructDef) {
        super(dbStructDef.getType());
        this.parent = parent;
        this.dbStructDef = dbStructDef;
    }

    /**
     * Synchronized on the collection, so concurrent readers wait for one resolve instead of each
     * starting their own. The returned list is a copy of the current values.
     */
    private synchronized List<M> _getModels(final LoadType rule, final ProgressWatcher progressWatcher) {
        if (mustResolve) {
            resolveModels(rule, progressWatcher);
        }
        return new ArrayList<M>(hash.values());
    }

    @Override
    public void cancelLoading() {
        if (getStatus() == CurrentStatus.LOADING) {
            if (dbStructDef.getListLoader() != null) {
                dbStructDef.getListLoader().cancel();
            }
        }
    }

    @Override
    public IDboListLoader<M> getLoader() {
        return (IDboListLoader<M>) dbStructDef.getListLoader();
    }

    @Override
    public synchronized List<M> getModels(final ProgressWatcher progressWatcher) throws InterruptedException {
        return getModels(LoadType.LOAD, progressWatcher);
    }

    private synchronized List<M> getModels(final LoadType rule, final ProgressWatcher progressWatcher) {
        return Collections.unmodifiableList(_getModels(rule, progressWatcher));
    }

    @Override
    public CurrentStatus getStatus() {
        // Checks run in priority order: a running resolve reports LOADING even if it is stale, and
        // stale reports INVALID even if an earlier resolve succeeded. A new collection starts as
        // INVALID because mustResolve begins as true.
        if (resolving) {
            return CurrentStatus.LOADING;
        }
        if (mustResolve) {
            return CurrentStatus.INVALID;
        }
        if (resolved) {
            return CurrentStatus.LOADED;
        }
        return CurrentStatus.INVALID;
    }

    @Override
    public boolean isLoaded() {
        if (getStatus() == CurrentStatus.LOADED) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoading() {
        if (getStatus() == CurrentStatus.LOADING) {
            return true;
        }
        return false;
    }

    @Override
    public final void load(final LoadType loadRule) {
        try {
            load(loadRule, ProgressWatcher.NULL_PROGRESS_WATCHER);
        } catch (InterruptedException e) {
            // nothing
        }
    }

    @Override
    public void load(final LoadType rule, final ProgressWatcher progressWatcher) throws InterruptedException {
        LoadType ruleResult = rule;
        // A null rule is treated as LOAD.
        if (ruleResult == null) {
            ruleResult = LoadType.LOAD;
        }
        // A plain LOAD on up-to-date contents does nothing, and no rule has any effect while a
        // resolve is already running. For example, RELOAD_LAZY marks the contents stale and
        // returns, so the next getModels() call does the reload.
        if ((ruleResult != LoadType.LOAD || mustResolve) && !resolving) {
            // Set flag to reload at next access if solver is not running (we don't want to interrupt it).
            mustResolve = !resolving;
            if (ruleResult.isLazy()) {
                return;
            }
            getModels(ruleResult, progressWatcher);
        }
    }

    private void resolveModels(final LoadType rule, final ProgressWatcher progressWatcher) {
        // Records whether the contents had been loaded before, so the RESOLVED event can be marked
        // as a refresh.
        final boolean refresh = resolved;
        resolving = true;
        resolved = false;
        mustResolve = false;
        for (M model : hash.values()) {
            free(model);
        }
        final IDboListLoader<M> resolver = getLoader();
        // Without a loader, the collection ends empty with resolved still false and mustResolve
        // false, so getStatus() reports INVALID.
        if (resolver == null) {
            hash.clear();
            resolving = false;
            fireEvent(new CollectionEvent(this, ICollectionListener.CollectionEventType.RESOLVED, null));
        } else {
            hash.clear();
            boolean fire = fireEvents;
            long millis = System.currentTimeMillis();
            try {
                // We want to disable events for all objects resolving.
                fireEvents = false;
                resolver.load(rule, this, progressWatcher);
                // A cancelled load below also counts as resolved and keeps whatever elements were
                // added before the interruption.
                resolved = true;
                resolving = false;
                final long executionTime = System.currentTimeMillis() - millis;
                logger.debug(
                        ((Str.isEmpty(getParentName())) ? "" : getParentName() + " : ") + "[" + Thread.currentThread().getName() + "] " + "resolve " + getType().getDisplayName()
                                + ", " + executionTime + " ms, " + size() + " elements");
                doStats(executionTime);
            } catch (final InterruptedException e) {
                // cancelled
                resolved = true;
                resolving = false;
                logger.debug("CANCELED " + ((Str.isEmpty(getParentName())) ? "" : getParentName() + " : ") + "[" + Thread.currentThread().getName() + "] " + "resolve "
                        + getType().getDisplayName() + ", " + (System.currentTimeMillis() - millis) + " ms, " + size() + " elements");

            } finally {
                fireEvents = fire;
                // Still true here only when the loader threw an unchecked exception. The flags are
                // reset so the next read retries the resolve, and the exception propagates without
                // firing RESOLVED.
                if (resolving) {
                    resolving = false;
                    mustResolve = true;
                }
            }
            // Fired after event suppression has been lifted, so listeners get a single event for
            // the whole batch instead of one per element.
            fireEvent(new CollectionEvent(this, ICollectionListener.CollectionEventType.RESOLVED, null, (refresh) ? IModel.REFRESH : null));
        }
    }

    @Override
    public final int size() {
        if (!isLoaded()) {
            // Returns -1 rather than 0 when the collection is not loaded, so callers can tell
            // "unknown" apart from "empty".
            return -1;
        }
        return getModels().size();
    }

    @Override
    public boolean isEmptyObject() {
        if (this == EMPTY) {
            return true;
        }
        return false;
    }

    @Override
    public IDbo getParent() {
        return this.parent;
    }

    @Override
    protected void free(final M model) {
        super.free(model);
        model.free();
    }

    @Override
    public IConnector getConnector() {
        return getParent().getConnector();
    }

    @Override
    public IDbStructDef getDbStructDef() {
        return dbStructDef;
    }

    @Override
    public ModelType getType() {
        return dbStructDef.getType();
    }

    @Override
    public boolean reloadAsync() {
        final IConnector c = getConnector();
        if (c != null) {
            c.asyncResolveCollection(this);
        }
        // The return value only reports whether a connector was available to queue the resolve,
        // not whether the resolve succeeded.
        return c != null;
    }

    @Override
    public boolean reloadAsyncCritical() {
        final IConnector c = getConnector();
        if (c != null) {
            c.asyncResolveCollectionCritical(this);
        }
        return c != null;
    }

    protected void doStats(final long executionTimeInMillis) {
        if (isLoaded()) {
            if ((getParent() == null) || (!getParent().getName().equalsIgnoreCase("sys") || (this != EMPTY))) {
                EventBroker.getInstance().post(getResolvedReactiveEvent(executionTimeInMillis));
            }
        }
    }

    private IReactiveEvent getResolvedReactiveEvent(final long executionTimeInMillis) {
        return dbStructDef.isDetail() ? new DboDetailCollectionResolvedEventBuilder(executionTimeInMillis, size(), getType().getName()).build() : new DboCollectionResolvedEventBuilder(executionTimeInMillis,
                size(), getType().getName()).build();
    }

    private String getParentName() {
        return getParent() != null ? getParent().getName() : "";
    }

    @Override
    public void forceLoadedState() {
        // Marks the contents as loaded without running the loader, so later reads return the
        // current elements unchanged.
        mustResolve = false;
        resolving = false;
        resolved = true;
    }

    @Override
    public void accept(final IModelCollectionVisitor visitor) {
        if (visitor instanceof IDboCollectionVisitor) {
            ((IDboCollectionVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }

    private boolean mustResolve = true;
    private boolean resolved = false;
    private boolean resolving = false;

    private final IDbo parent;

    @SuppressWarnings("unused")
    @Override
    protected String getInternalName(M model) {
        return DboNameFactory.createCollectionUnique(model);
    }
}
