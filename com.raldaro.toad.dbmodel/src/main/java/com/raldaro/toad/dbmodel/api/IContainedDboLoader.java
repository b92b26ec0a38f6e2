package com.raldaro.toad.dbmodel.api;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;

/**
 * Narrows the loader to contained collections, so the loading side can rely on that collection
 * type.
 */
public interface IContainedDboLoader<T> extends IDboLoader<T, ContainedDbCollection<T>> {
	/**
	 * Should load data into the given collection.
	 *
	 * @throws Exception - is thrown when something goes wrong
	 */
	@Override
	void loadObjects(ContainedDbCollection<T> model) throws Exception;

	/**
	 * The container that owns the given collection.
	 */
	@Override
	default IContainer getParent(ContainedDbCollection<T> collection) {
		return collection.getContainer();
	}
}
