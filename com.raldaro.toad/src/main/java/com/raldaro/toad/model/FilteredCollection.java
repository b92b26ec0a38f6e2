/*
 * Presents a filtered view over another IDboCollection. Reads such as getModels, get by name,
 * toArray and iteration return only the models the IModelFilter accepts. Loading, status, reloads,
 * parent, connector and structure definition are passed to the wrapped master collection. Events
 * from the master are relayed through one private listener, which is registered only while this
 * view has listeners of its own; each event is rebuilt with this view as its source and passed on
 * when the filter allows it. Writes go to the master: put is unfiltered, while remove and clear
 * touch only models the filter accepts.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.loader.IDboListLoader;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FilteredCollection<M extends IDbo> implements IDboCollection<M>
{
	private final IModelFilter<M> filter;
	private final IDboCollection<M> collection;
	private final ListenerList<ICollectionListener> listeners = new ListenerList<>();
	/**
	 * When false, fireEvent drops every event before any listener sees it; the flag is changed
	 * without synchronization.
	 */
	private boolean fireEvents = true;

	/**
	 * Copies type, model and property from the master's event into a new CollectionEvent built
	 * with this view, so listeners see this collection and not the master as the source.
	 */
	private final ICollectionListener collectionListener =  event -> fireEvent(new CollectionEvent(this, event.type,
				event.model, event.property));

	public FilteredCollection(final IDboCollection<M> collection, final IModelFilter<M> filter)
	{
		this.collection = collection;
		this.filter = filter;
	}

	@Override
	public void addListener(final ICollectionListener listener)
	{
		// Subscribes to the master only when the first listener arrives, so the relay is attached
		// once and not once per listener; removeListener detaches it again when the last one
		// leaves.
		if(this.listeners.isEmpty())
		{
			this.collection.addListener(this.collectionListener);
		}
		this.listeners.add(listener);
	}

	@Override
	public void cancelLoading()
	{
		this.collection.cancelLoading();
	}

	@Override
	public void clear()
	{
		// Iterates an array snapshot of the master, not of this view, so removing models does not
		// disturb the loop; remove then skips every model the filter rejects.
		for(final Object model : this.collection.toArray())
		{
			this.remove((M)model);
		}
	}

	protected void fireEvent(final CollectionEvent event)
	{
		// Drops events whose model type differs from this collection's type, which is the master's
		// type; events with a null model pass this check.
		if(event.model != null && this.getType() != event.model.getType())
		{
			return;
		}
		if(!this.fireEvents)
		{
			return;
		}
		// A null property or the REFRESH property passes regardless of the filter; any other event
		// reaches listeners only if the filter matches its model.
		if(event.property == null
			|| event.property == IModel.REFRESH
			|| this.filter.matches((M)event.model))
		{
			for(final ICollectionListener listener : this.listeners)
			{
				listener.handleEvent(event);
			}
		}
	}

	@Override
	public M get(final int index)
	{
		// The filtered list is rebuilt on each call, so the index counts matching models only:
		// index 0 is the first master model the filter accepts.
		return this.getModels().get(index);
	}

	@Override
	public M get(final String name)
	{
		// Looks the name up in the master and returns null both when it is absent and when the
		// filter rejects the model found.
		final M model = this.collection.get(name);
		if(model == null)
		{
			return null;
		}
		if(this.filter.matches(model))
		{
			return model;
		}

		return null;
	}

	@Override
	public IDboListLoader<M> getLoader()
	{
		return null;
	}

	/**
	 * @return the collection
	 */
	public final IDboCollection<M> getMasterCollection()
	{
		return this.collection;
	}

	@Override
	public ModelType getType()
	{
		return this.collection.getType();
	}

	@Override
	public final List<M> getModels()
	{
		try
		{
			// An interruption yields an empty list instead of an exception.
			return this.getModels(ProgressWatcher.NULL_PROGRESS_WATCHER);
		}
		catch(final InterruptedException e)
		{
			return Collections.emptyList();
		}

	}

	@Override
	public List<M> getModels(final ProgressWatcher progressWatcher) throws InterruptedException
	{
		// Copies matching models in master order into a fresh list and wraps it as unmodifiable;
		// each call filters afresh.
		final List<M> list = new ArrayList<>();
		for(final M model : this.collection.getModels(progressWatcher))
		{
			if(this.filter.matches(model))
			{
				list.add(model);
			}
		}
		return Collections.unmodifiableList(list);
	}

	@Override
	public CurrentStatus getStatus()
	{
		return this.collection.getStatus();
	}

	@Override
	public boolean isLoaded()
	{
		return this.getMasterCollection().isLoaded();
	}

	@Override
	public boolean isLoading()
	{
		return getMasterCollection().isLoading();
	}

	@Override
	public Iterator<M> iterator()
	{
		return this.getModels().iterator();
	}

	@Override
	public void load(final LoadType loadRule, final ProgressWatcher pw) throws InterruptedException
	{
		this.collection.load(loadRule, pw);
	}

	/**
	 * Convenience  wrapper of {@link #load(LoadType, ProgressWatcher)}
	 */
	@Override
	public final void load(final LoadType loadRule)
	{
		try
		{
			this.load(loadRule, ProgressWatcher.NULL_PROGRESS_WATCHER);
		}
		catch(final InterruptedException e)
		{
			// interruption is ignored
		}
	}

	@Override
	public void put(final M model)
	{
		this.collection.put(model);
	}

	@Override
	public boolean remove(final M model)
	{
		// Models the filter rejects stay in the master and are reported as not removed.
		if(this.filter.matches(model))
		{
			return this.collection.remove(model);
		}

		return false;
	}

	@Override
	public void removeListener(final ICollectionListener listener)
	{
		this.listeners.remove(listener);
		if(this.listeners.isEmpty())
		{
			this.collection.removeListener(this.collectionListener);
		}

	}

	/**
	 * NOT THREADSAFE!
	 * @param fireEvents NOT THREADSAFE!
	 */
	public void setFireEvents(final boolean fireEvents)
	{
		this.fireEvents = fireEvents;
	}

	@Override
	public int size()
	{
		// When the master is not loaded, this starts an asynchronous reload and returns -1 as a
		// marker instead of a count.
		if(!this.isLoaded())
		{
			this.reloadAsync();
			return -1;
		}
		return this.getModels().size();
	}

	@Override
	public Object[] toArray()
	{
		return this.getModels().toArray();
	}

	@Override
	public boolean reloadAsync()
	{
		return getMasterCollection().reloadAsync();
	}

	@Override
	public boolean reloadAsyncCritical()
	{
		return getMasterCollection().reloadAsyncCritical();
	}

	@Override
	public boolean isEmpty()
	{
		// The -1 marker from size, returned while the master is not loaded, counts as empty, just
		// like 0.
		return size() <= 0;
	}

	@Override
	public boolean isEmptyObject()
	{
		return getMasterCollection().isEmptyObject();
	}

	@Override
	public IDbo getParent()
	{
		return getMasterCollection().getParent();
	}

	@Override
	public IConnector getConnector()
	{
		return getMasterCollection().getConnector();
	}

	@Override
	public IDbStructDef getDbStructDef()
	{
		return getMasterCollection().getDbStructDef();
	}

	@Override
	public void forceLoadedState()
	{
		//not implemented
	}

	public void accept(final IModelCollectionVisitor visitor)
	{
		// Collection-aware visitors get the IDboCollection overload; others get the generic visit.
		if(visitor instanceof IDboCollectionVisitor)
		{
			((IDboCollectionVisitor) visitor).visit(this);
		}
		else
		{
			visitor.visit(this);
		}
	}
}
