/*
 * Root of a database object tree: it is its own parent and root, and its name is the platform ID.
 * Collections registered with it share one lazily created listener, which wraps each collection
 * event in a DbModelEvent for every model listener. That forwarding is muted between
 * refreshStarted and refreshFinished, and refreshFinished then sends a single REFRESH change
 * event.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.model.events.VisitableEvent;
import com.raldaro.toad.model.visitor.IDbModelVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DbModel extends Dbo implements IDbModel
{
    private final IDbPlatform dbPlatform;
    /**
     * One instance serves every registered collection, so deregisterCollections removes exactly
     * the object that registerCollection added.
     */
    private ICollectionListener collectionListener;
    private final List<IDbModelListener> dbModelListeners = new ArrayList<IDbModelListener>();
    /**
     * Gates only events that arrive through the collection listener. fireModelChanged notifies
     * listeners regardless of this flag.
     */
    private boolean fireEvents = true;
    private final IConnector connector;

    public DbModel(IDbStructDef dbStructDef, IDbPlatform dbPlatform, IConnector cn)
    {
        // A null parent is passed up, and getParent below makes the model its own parent instead.
        super(null, dbStructDef, dbPlatform.getID(), ModelType.DATABASE);
        this.dbPlatform = dbPlatform;
        this.connector = cn;
    }

    @Override
    public void deregisterCollections(Collection<IDboCollection<IDbo>> collections)
    {
        ensureCollectionListener();
        for (IDboCollection<IDbo> col : collections)
        {
            // clear runs while the listener is still attached, so any events the collection emits
            // while clearing are still forwarded.
            col.clear();
            col.removeListener(collectionListener);
        }
    }

    private void ensureCollectionListener()
    {
        if (collectionListener == null)
            collectionListener = ev ->
            {
                // The flag is read each time an event arrives, not when the lambda is created, so
                // refreshStarted and refreshFinished take effect on listeners that already exist.
                if (fireEvents)
                    dbModelChanged(ev);
            };
    }

    @Override
    public IConnector getConnector()
    {
        return connector;
    }

    @Override
    public IOwnerableHelper getOwnedChildrenHelper()
    {
        return dbPlatform.getModelHelper();
    }

    @Override
    public IDbo getParent()
    {
        return this;
    }

    @Override
    public IDbModel getRoot()
    {
        return this;
    }

    @Override
    public void refreshFinished()
    {
        // Forwarding is switched back on before REFRESH is announced, so changes made after the
        // refresh reach listeners again.
        fireEvents = true;
        fireChangedEvent(IModel.REFRESH);
    }

    @Override
    public void refreshStarted()
    {
        fireEvents = false;
    }

    @Override
    public void registerCollection(IDboCollection<IDbo> col)
    {
        ensureCollectionListener();
        col.addListener(collectionListener);
    }

    @Override
    public void addDbModelListener(IDbModelListener dbModelListener)
    {
        // Null and duplicate listeners are ignored, and listeners are notified in the order they
        // were added.
        if (dbModelListener != null && !dbModelListeners.contains(dbModelListener))
            dbModelListeners.add(dbModelListener);
    }

    @Override
    public void removeDbModelListener(IDbModelListener dbModelListener)
    {
        if (dbModelListener != null)
            dbModelListeners.remove(dbModelListener);
    }

    @Override
    public void fireModelChanged(ObjectEvent<? extends IDbo> event)
    {
        dbModelChanged(event);
    }

    private void dbModelChanged(VisitableEvent ev)
    {
        // Iterating over an array snapshot lets a listener add or remove listeners during
        // notification without disturbing the loop. Each listener receives its own new
        // DbModelEvent.
        for (IDbModelListener listener : dbModelListeners.toArray(new IDbModelListener[]
        {}))
        {
            listener.modelChanged(new DbModelEvent(this, ev));
        }
    }

    @Override
    public void free()
    {
        super.free();
        dbModelListeners.clear();
        // Dropping the listener means the next registerCollection creates a fresh one.
        collectionListener = null;
    }

    @Override
    public void accept(IDboVisitor visitor)
    {
        // A model-specific visitor gets visit(this) in place of the default Dbo handling.
        if (visitor instanceof IDbModelVisitor)
        {
            ((IDbModelVisitor) visitor).visit(this);
        }
        else
        {
            super.accept(visitor);
        }
    }

    @Override
    public <T extends IDbo> IDboCollection<T> getCollection(ModelType modelType)
    {
        // CONTAINER and DATABASE requests return the same collection.
        if (modelType == ModelType.CONTAINER)
        {
            // Containers are kept under the database type
            return super.getCollection(ModelType.DATABASE);
        }
        else
        {
            return super.getCollection(modelType);
        }
    }
}
