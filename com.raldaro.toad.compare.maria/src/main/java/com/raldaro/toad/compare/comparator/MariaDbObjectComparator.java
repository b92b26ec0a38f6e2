/*
 * Gates the inherited difference search for MariaDB comparators, running it only when checkModels
 * accepts the source and target pair.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.Map;

public abstract class MariaDbObjectComparator<T extends IContainedObject> extends DbObjectComparator<T> 
{
	@Override
	public void searchForModelDifferences(T source, T target,
			IModelDifference modelDifference,
			final Map<DatabaseObjectType, IModelClause> oldSourceStructure, final Map<DatabaseObjectType, IModelClause> oldTargetStructure) {

		// The fourth argument is passed as null; on a false result the superclass search never
		// runs for this pair, so nothing more is searched here.
		if( !checkModels(source, target, modelDifference, null, oldSourceStructure, oldTargetStructure))
			return;

		super.searchForModelDifferences(source, target, modelDifference, oldSourceStructure, oldTargetStructure);
	}

}
