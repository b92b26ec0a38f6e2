package com.raldaro.toad.core;

import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.IOwnedChildrenProvider;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.List;
import java.util.Map;

/**
 *         This interface defines a helper who is able to return sub objects (children) of a given model object.
 *
 */
public interface IOwnerableHelper {
	
	/**
	 * Return objects owned by a given object.
	 * 
	 * @param owner
	 *            object that has a internal reference to the returned objects.
	 * @param type
	 *            type of objects to return.
	 * @return the collection of objects that has to be owned by the given object, or {@code null} if there are no such
	 *         objects.
	 */
	public <T extends Dbo> List<T> getOwnedChildren(final IDbo owner, final ModelType type);

	/**
	 * Defines the handling of a given owner to its owned children.
	 * 
	 * @param owner
	 *            handled owner type
	 * @param modelObject
	 *            owned children type
	 * @return the provider capable of handling the given owner and child type
	 */
	public IOwnedChildrenProvider getProvider(final ModelType owner, final ModelType modelObject);

	/**
	 * The providers associated with an owner.
	 * 
	 * @param owner
	 *            database object owner
	 * @return The associated provider that supports owner child connectivity.
	 */
	public Map<ModelType, IOwnedChildrenProvider> getProviders(IDbo owner);

	/**
	 * Return the associated sub collection of an owner.
	 * 
	 * @param owner
	 *            of the sub collection
	 * @param type
	 *            of objects to return
	 * @return the associated subcollection kept by the presumed owner (functionality for sub-model
	 *         collections only!)
	 */
	public <T extends IDbo> IDboCollection<T> getSubCollection(final IDbo owner, final ModelType type);

	/**
	 * Load the sub-objects associated with a certain database object.
	 * 
	 * @param owner
	 *            the owner for the object whose sub-objects are to be loaded.
	 * @param loadType
	 *            determines if and how the sub-objects are to be refreshed.
	 * @param progressWatcher
	 *            watcher for loading progress
	 * @throws InterruptedException
	 * 
	 * @see {@link IDbo#load(LoadType)}
	 */
	public void loadOwnedChildren(Dbo owner, LoadType loadType, ProgressWatcher progressWatcher) throws InterruptedException;	
	
}
