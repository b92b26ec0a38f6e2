/*
 * Typed collection of models with listeners, access by index or name, visitor traversal, and a
 * switch to turn event firing on or off.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public interface IModelCollection<M extends IModel> extends Iterable<M>
{
	void addListener(ICollectionListener listener);

	void clear();

	M get(int index);

	M get(String name);
	
	ModelType getType();

	List<M> getModels(ProgressWatcher progress) throws InterruptedException;
	
	/**
	 * Loads with no progress reporting. If interrupted, it swallows the exception and returns an
	 * empty list, so callers cannot tell an interruption from an empty collection.
	 */
	default List<M> getModels()
	{
		try
		{
			return getModels(ProgressWatcher.NULL_PROGRESS_WATCHER);
		}
		catch (InterruptedException exc)
		{
			return Collections.emptyList();
		}
	}

	@Override
	public Iterator<M> iterator();

	void put(M model);

	boolean remove(M model);

	void removeListener(ICollectionListener listener);

	void setFireEvents(boolean fire);

	int size();

	Object[] toArray();
	
	boolean isEmpty();

	/**
	 * Iterate over all collection with 'visitor' 
	 * @param visitor
	 */
	void accept(IModelCollectionVisitor visitor);

}
