/*
 * Supplies a comparator for a model pair and names the database system it serves.
 */
package com.raldaro.toad.compare;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.model.DatabaseSystem;

public interface IComparatorProvider<T extends IContainedObject> {
	
	public IComparator<?> getComparatorHelper(T sourceModel, T targetModel);
	public DatabaseSystem getDbSystem();
}
