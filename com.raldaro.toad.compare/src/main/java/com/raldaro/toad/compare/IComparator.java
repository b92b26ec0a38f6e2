/*
 * Contract for comparing two models of the same kind and recording each difference found into the
 * given model difference, with per-type clause maps passed alongside.
 */
package com.raldaro.toad.compare;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.Map;

public interface IComparator<T> {
	
		public void searchForModelDifferences(T sourceModel, T targetModel, IModelDifference modelDifference,
				Map<DatabaseObjectType, IModelClause> sourceClauseByType,
				Map<DatabaseObjectType, IModelClause> targetClauseByType);  

}
