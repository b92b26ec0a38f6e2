/*
 * Thread-safe map from object name to database object, with a load state and hooks for loading it.
 * Initializers registered with setDbModelInitializers fill the model when initialize runs, and
 * setState records progress and notifies every status listener. Readers call getWithWait or
 * containsKeyWithWait to block while a load is in progress. Clearing or marking the collection not
 * loaded also spreads to its dependent collections.
 */
package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractDbModelInitializer;
import com.raldaro.toad.dbmodel.impl.loader.initializer.IObjectInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbCollection<T> extends ConcurrentHashMap<String, T> {
    public enum CollectionStatus {
        LOADED, PARTIALLY_LOADED, LOADING, NOT_LOADED, ERROR
    }

    private final DatabaseObjectType dbObjectType;
    private final IDbModel dbModel;

    private final List<AbstractDbModelInitializer> initializers = new ArrayList<AbstractDbModelInitializer>();

    private static final long serialVersionUID = 7030561205738706674L;

    private final List<DbCollection<?>> dependentCollections = new ArrayList<DbCollection<?>>();

    private boolean shouldBeLoaded = true;

    /**
     * Volatile so threads polling getStatus see each change made by setState.
     */
    private volatile CollectionStatus state = CollectionStatus.NOT_LOADED;

    private final Set<ICollectionStatusChangeListener> statusListeners = ConcurrentHashMap.newKeySet();

    public void setDbModelInitializers(final AbstractDbModelInitializer... initializers) {
        for (AbstractDbModelInitializer initializer : initializers) {
            this.initializers.add(initializer);
        }
    }

    protected List<AbstractDbModelInitializer> getDbModelInitializers() {
        return initializers;
    }

    /**
     * With reload, each initializer is reset before init, so a repeat load starts from scratch;
     * without it, init runs on top of what is already there.
     */
    public void initialize(boolean reload) {
        for (IObjectInitializer<IDbModel> initializer : getDbModelInitializers()) {
            if (reload) {
                initializer.reset(dbModel);
            }
            initializer.init(dbModel);
        }
    }

    public void initialize(ConcurrentHashMap<DatabaseObjectType, Set<String>> namesFilter) {
        for (IObjectInitializer<IDbModel> initializer : getDbModelInitializers()) {
            initializer.init(dbModel, namesFilter);
        }
    }

    /**
     * Resets the model initializers too, so the next initialize starts them fresh.
     */
    public void setStateToNotLoaded() {
        setState(CollectionStatus.NOT_LOADED);
        for (IObjectInitializer<IDbModel> initializer : getDbModelInitializers()) {
            initializer.reset(dbModel);
        }
    }

    public DbCollection(IDbModel dbModel, DatabaseObjectType dbObjectType) {
        this.dbModel = dbModel;
        this.dbObjectType = dbObjectType;
    }

    public void addStatusListener(final ICollectionStatusChangeListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public synchronized void clear() {
        super.clear();
        // Dependents are cleared after this collection, recursively, so each one also drops its
        // entries, state and initializer state.
        setStateToNotLoaded();
        for (DbCollection<?> c : getDependentCollections()) {
            c.clear();
        }
    }

    /**
     * Marks the given collection and every dependent below it, without resetting initializers;
     * setNotLoadedCollectionStatus goes only one level deep.
     */
    public void setStateToNotLoaded(DbCollection<?> collection) {
        collection.setState(CollectionStatus.NOT_LOADED);
        for (DbCollection<?> c : collection.getDependentCollections()) {
            setStateToNotLoaded(c);
        }
    }

    public void setState(CollectionStatus state) {
        this.state = state;
        // wake up threads waiting for the collection to be loaded
        for (ICollectionStatusChangeListener listener : statusListeners) {
            listener.onStatusChange();
        }
    }

    public IDbModel getDbModel() {
        return dbModel;
    }

    public CollectionStatus getStatus() {
        return state;
    }

    public <U extends IDbModel> void setDependentCollections(final DbCollection<?>... dependentCollections) {
        for (DbCollection<?> collection : dependentCollections) {
            this.dependentCollections.add(collection);
        }
    }

    public void setShouldBeLoaded(boolean shouldBeLoaded) {
        this.shouldBeLoaded = shouldBeLoaded;
    }

    public boolean shouldBeLoaded() {
        return shouldBeLoaded;
    }

    public List<DbCollection<?>> getDependentCollections() {
        return dependentCollections;
    }

    public boolean isLoaded() {
        // PARTIALLY_LOADED counts as loaded, so waiters do not block on a partial load.
        if (getStatus() == CollectionStatus.LOADED || getStatus() == CollectionStatus.PARTIALLY_LOADED) {
            return true;
        }
        return false;
    }

    public synchronized boolean isLoading() {
        if (getStatus() == CollectionStatus.LOADING) {
            return true;
        }
        return false;
    }

    public void setNotLoadedCollectionStatus() {
        setState(CollectionStatus.NOT_LOADED);
        for (DbCollection<?> dbCollection : dependentCollections) {
            dbCollection.setState(CollectionStatus.NOT_LOADED);
        }
    }

    public T getWithWait(Object key) {
        waitForColletionToBeLoaded();

        return super.get(key);
    }

    private void waitForColletionToBeLoaded() {
        // Also returns at once when the state is NOT_LOADED or ERROR; only LOADING makes the
        // caller wait.
        if (isLoaded()) {
            return;
        }

        Object waitingSemafor = new Object();
        // The lock is taken before isLoading is checked and released only inside wait, and the
        // listener needs the same lock to notify, so a status change between the check and the
        // wait cannot be missed.
        synchronized (waitingSemafor) {
            ICollectionStatusChangeListener listener = () -> {
                if (isLoaded()) {
                    synchronized (waitingSemafor) {
                        waitingSemafor.notifyAll();
                    }
                }
            };
            if (isLoading()) {
                addStatusListener(listener);
                // The loop rechecks after each wakeup, which guards against spurious wakeups.
                while (isLoading()) {
                    try {
                        waitingSemafor.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait, and the read then goes ahead on whatever the
                        // map holds.
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
    }

    public boolean containsKeyWithWait(String key) {
        waitForColletionToBeLoaded();
        return super.containsKey(key);
    }

    public DatabaseObjectType getDbObjectType() {
        return dbObjectType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DbCollection<?>)) {
            return false;
        }

        // Two collections of the same type are equal even if they belong to different models or
        // hold different entries, and hashCode likewise uses only the type.
        if (this.getDbObjectType() == ((DbCollection<?>) o).getDbObjectType()) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return getDbObjectType().hashCode();
    }
}
