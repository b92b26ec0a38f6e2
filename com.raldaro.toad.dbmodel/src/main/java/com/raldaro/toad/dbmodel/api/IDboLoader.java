package com.raldaro.toad.dbmodel.api;

import com.raldaro.toad.dbmodel.impl.DbCollection;

/**
 * Is responsible for filling collection with model's data
 * @param <T> type of model's elements
 * @param <C> type of the filled collection
 */
public interface IDboLoader<T, C extends DbCollection<T>> {
	/**
	 * Should load data into the given collection.
	 * 
	 * @throws Exception - is thrown when something goes wrong
	 */
	public void loadObjects(C model) throws Exception;

	/**
	 * The object that owns the given collection: by default its model; loaders of contained
	 * collections answer the container.
	 */
	public default IObject getParent(C collection) {
		return collection.getDbModel();
	}
}
