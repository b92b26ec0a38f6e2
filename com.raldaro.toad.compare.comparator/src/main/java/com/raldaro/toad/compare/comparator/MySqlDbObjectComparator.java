/*
 * Base for MySQL object comparators that first runs checkModels on the source and target pair and
 * only then hands the pair to the generic difference search inherited from DbObjectComparator.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.Map;

public abstract class MySqlDbObjectComparator<T extends IContainedObject> extends DbObjectComparator<T> {

    @Override
    public void searchForModelDifferences(T sourceObject, T targetObject,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> unmatchedSourceObjectInContainer,
			Map<DatabaseObjectType, IModelClause> unmatchedTargetObjectInContainer) {

		// A false result ends the search here, so the superclass search never runs for this pair.
		if (!checkModels(sourceObject, targetObject, modelDifference, null,
				unmatchedSourceObjectInContainer, unmatchedTargetObjectInContainer)) {
			return;
		}

		super.searchForModelDifferences(sourceObject,

		targetObject, modelDifference, unmatchedSourceObjectInContainer, unmatchedTargetObjectInContainer);
	}
}
