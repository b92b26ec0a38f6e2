package com.raldaro.toad.core;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.events.ObjectEvent;

import java.util.Collection;

/**
 * Root of a connector's object model; keeps the collections and the listeners told about refreshes
 * and changes.
 */
public interface IDbModel extends IDbo {

	/**
	 * Removes collections added with registerCollection.
	 */
	public void deregisterCollections(Collection<IDboCollection<IDbo>> collections);

	/**
	 * Adds a collection to this model.
	 */
	public void registerCollection(IDboCollection<IDbo> startWithTemporaryCollection);

	/**
	 * Finishes the refresh operation on a model.
	 */
	public void refreshFinished();

	/**
	 * Starts refresh operation on a model. This will inform all registered
	 * {@link IDbModelListener}s.
	 */
	public void refreshStarted();

	/**
	 * Listeners receive DbModelEvents for this model.
	 */
	public void addDbModelListener(IDbModelListener listener);

	public void removeDbModelListener(IDbModelListener listener);

	/**
	 * Fires this event to change listeners.
	 * 
	 * @param event
	 *            the event describing the change of this model
	 */
	public void fireModelChanged(ObjectEvent<? extends IDbo> event);

	/**
	 * @return the IOwnerableHelper to visit the owned children of this object
	 */
	public IOwnerableHelper getOwnedChildrenHelper();

}
