/*
 * Gives comparator providers a check that passes when at least one model of a source/target pair
 * is an instance of a given class.
 */
package com.raldaro.toad.compare;

import com.raldaro.toad.dbmodel.api.IContainedObject;

public abstract class AbstractComparatorProvider<T extends IContainedObject> implements IComparatorProvider<T> {

	protected boolean checkInstance(T sourceModel, T targetModel,
			Class<? extends IContainedObject> clazz) {
		if (sourceModel == null && targetModel == null) {
			return false;
		}
		if (!clazz.isInstance(sourceModel) && !clazz.isInstance(targetModel)) {
			return false;
		}
		return true;
	}

}
