/*
 * Holds models of one type in a concurrent map keyed by an internal name, which is the model's
 * name unless a subclass overrides getInternalName. It attaches one shared listener to every
 * stored model and relays each model's changes to collection listeners as events. put replaces
 * whatever is stored under the same key, and remove frees a model. The fireEvents flag silences
 * notification during multi-step work such as clear and put, and is restored afterwards. Every
 * read goes through getModels, which copies the map's values into a new list.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.model.events.ObjectAdapter;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModelCollection<M extends IModel> implements IModelCollection<M> {
	
	/**
	 * A single instance is shared by all stored models, so free() can detach it with
	 * removeListener.
	 */
	private final class ModelAdapter extends ObjectAdapter<M> {
		@Override
		public void modelChanged(M model, Object data, ModelProperty property) {
			ModelCollection.this.onModelChanged(model, data, property);
		}

		@Override
		public void modelDropped(M model) {
			ModelCollection.this.onModelDropped(model);
		}
	}

	/**
	 * Null keys and values are ignored: get(null) returns null, remove(null) does nothing, and put
	 * with a null key or model stores nothing.
	 */
	public static class CollectionMap<T>
	{
		private final Map<String, T> internalMap = new ConcurrentHashMap<String, T>();

		public Collection<T> values() {
			return internalMap.values();
		}
		public T get(String name) {
			if(name == null) {
				return null;
			}
			return internalMap.get(name);
		}
		public Set<Map.Entry<String, T>> entrySet() {
			return internalMap.entrySet();
		}
		public void remove(String key) {
			if(key != null) {
				internalMap.remove(key);
			}
		}
		public void put(String string, T model) {
			if(string == null || model == null) {
				return;
			}
			internalMap.put(string, model);
		}
		public void clear() {
			internalMap.clear();
		}
	}
	/**
	 * Created on the first addListener and set back to null when the last listener is removed, so
	 * fireEvent does nothing while no one listens.
	 */
	private ListenerList<ICollectionListener> listenerList;
	protected boolean fireEvents = true;
	protected final CollectionMap<M> hash = new CollectionMap<M>();
	private final ModelType type;
	private final IObjectListener<M> modelListener = new ModelAdapter();
	
	public ModelCollection(ModelType type) {
		this.type = type;
	}
	
	/**
	 * Class method to enable derived classes to determine how they
	 * might want to index the collection
	 * 
	 * @param model to index
	 * @return string identifying the index to use
	 */
	protected String getInternalName(M model) {
		return model.getName();
	}
	
	@Override
	public void addListener(ICollectionListener listener) {
		getListenerList().add(listener);
	}
	
	@Override
	public final void clear() {
		// The previous flag is saved and restored, so a clear run while events are already off
		// leaves them off.
		boolean oldEvents = fireEvents;
		setFireEvents(false);
		// Iterates over an array snapshot because remove() changes the map. Each model is freed,
		// but its REMOVE event reaches no one while events are off.
		for (Object model : hash.values().toArray()) {
			remove((M)model);
		}
		setFireEvents(oldEvents);
	}
	
    protected void doStats(final long executionTimeInMillis)
    {
    }
    
    protected void fireEvent(CollectionEvent event) {
        if (listenerList != null) {
        	for(ICollectionListener listener : getListeners())
        	{
        		listener.handleEvent(event);
        	}
        }
    }

	/**
	 * Method to free the model inside the collection when necessary 
	 * ( e.g. during clear() or remove() )
	 * 
	 * @param model to free
	 */
	protected void free(M model) {
		model.removeListener(modelListener);
		model.free();
	}

	@Override
	public final M get(int index) {
		return getModels().get(index);
	}

	/**
	 * Get named model from collection, if there.
	 * @param name model name.
	 */
	@Override
	public final M get(String name)
	{
		// Calling getModels first runs any subclass override of getModels(ProgressWatcher) before
		// the map is read.
		getModels();
		return hash.get(name);
	}

	private ListenerList<ICollectionListener> getListenerList() {
		if (listenerList == null) {
			listenerList = new ListenerList<ICollectionListener>();
		}
		return listenerList;
	}

	private Iterable<ICollectionListener> getListeners()
	{
		// When events are off this yields an empty list, so fireEvent loops over nothing.
		return fireEvents ? getListenerList() : Collections.<ICollectionListener>emptyList();
	}
	
	@Override
	public ModelType getType() {
		return type;
	}
	
	@Override 
	public synchronized List<M> getModels(ProgressWatcher progressWatcher) throws InterruptedException {
		return new ArrayList<M>(hash.values());
	}
    
	@Override 
	public final Iterator<M> iterator() {
		return getModels().iterator();
	}
	
	private void onModelChanged(M model, Object data, ModelProperty property) {
		// The entry is found by identity because its key still holds the model's old name. It is
		// put back under the new internal name. CHANGE is fired for every property, not only NAME.
		if(property == IModel.NAME)
		{
			for(Map.Entry<String, M> entry : hash.entrySet())
			{
				if(entry.getValue() == model)
				{
					hash.remove(entry.getKey());
					hash.put(getInternalName(model), model);
					break;
				}
			}
		}
		fireEvent(new CollectionEvent(this, ICollectionListener.CollectionEventType.CHANGE, model, property, data));
	}
	
	protected void onModelDropped(M model) {
		remove(model);
	}

	@Override
	public void put(M model) {
		// With a stored, a new b of the same name replaces and frees a and fires CHANGE. Putting
		// into an empty slot fires ADD. Putting a when a itself is stored leaves the map alone but
		// still fires CHANGE.
		M old = get(getInternalName(model));
		boolean oldFireEvents = fireEvents;
		setFireEvents(false);
		try {
			if(old != model) {
				// A null old value is ignored by remove. Any REMOVE event is suppressed here
				// because events are off.
				remove(old); // goes through remove() so that overrides of it are also invoked
				hash.put(getInternalName(model), model);
				model.addListener(modelListener);
			}
		}
		finally
		{
			setFireEvents(oldFireEvents);
		}
		if(old == null) {
			fireEvent(new CollectionEvent(this, ICollectionListener.CollectionEventType.ADD, model));
		}
		else {
			fireEvent(new CollectionEvent(this, ICollectionListener.CollectionEventType.CHANGE, model));
		}
	}

	@Override
	public boolean remove(M model) {
		if(model != null)
		{
			// Looks the model up by its current internal name. It is freed and true is returned
			// even if it was never stored.
			hash.remove(getInternalName(model));
			free(model);
			fireEvent(new CollectionEvent(this, ICollectionListener.CollectionEventType.REMOVE, model));
			return true;
		}
		return false;
	}
	
	@Override
	public void removeListener(ICollectionListener listener) {
		getListenerList().remove(listener);
		if(getListenerList().isEmpty()) {
			listenerList = null;
		}
	}

	@Override
    public final void setFireEvents(boolean fireEvents)
    {
		this.fireEvents = fireEvents;
    }
    
	@Override 
	public int size() {
		return getModels().size();
	}
	
	@Override 
	public boolean isEmpty() {
		// Counts a fresh copy of the values.
		return size() <= 0;
	}
	@Override 
	public Object[] toArray() {
		return getModels().toArray();
	}

	@Override
	public void accept(IModelCollectionVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override 
	public final List<M> getModels() {
		try {
			return getModels(ProgressWatcher.NULL_PROGRESS_WATCHER);
		} catch (InterruptedException e) {
			/* an interrupted load yields an empty list */
			return Collections.emptyList();
		}
	}
}
