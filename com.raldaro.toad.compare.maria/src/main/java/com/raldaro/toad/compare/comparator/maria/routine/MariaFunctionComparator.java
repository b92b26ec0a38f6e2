/*
 * Compares MariaDB functions by passing each pair to the MySQL function comparator; the class is
 * generic in the function type so it can serve subtypes of IMySqlFunction.
 */
package com.raldaro.toad.compare.comparator.maria.routine;

import com.raldaro.toad.compare.comparator.MariaDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.routine.MySqlFunctionComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;

import java.util.Map;

public class MariaFunctionComparator<T extends IMySqlFunction> extends MariaDbObjectComparator<T> {

	//we use all the mysql code, so we can just wrap the mysql function comparator
	private final MySqlFunctionComparator<IMySqlFunction> wrappedComparator = MySqlFunctionComparator.getInstance();

	@Override
	public void searchForModelDifferences(T source, T target,
			IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			final Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		wrappedComparator.searchForModelDifferences(source, target, modelDifference, oldSourceStructure, oldTargetStructure);
	}

	private static MariaFunctionComparator<IMySqlFunction> instance;

	/**
	 * Returns the raw type so callers can assign it to any parameterized MariaFunctionComparator
	 * without a cast, hence the suppressed unchecked and rawtypes warnings.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static MariaFunctionComparator getInstance(){
		if (instance == null){
			instance = new MariaFunctionComparator();
		}
		return instance;
	}
}
