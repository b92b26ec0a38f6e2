/*
 * Compares MariaDB routines by forwarding each pair to the MySQL routine comparator; the provider
 * in this module picks it for procedures.
 */
package com.raldaro.toad.compare.comparator.maria.routine;

import com.raldaro.toad.compare.comparator.MariaDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.routine.MySqlRoutineComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;

import java.util.Map;

public class MariaRoutineComparator<T extends IMySqlRoutine> extends MariaDbObjectComparator<T> {

	//we use all the mysql code, so we can just wrap the mysql routine comparator
	private final MySqlRoutineComparator wrappedComparator = MySqlRoutineComparator.getInstance();

	private static MariaRoutineComparator<IMySqlRoutine> instance;

	/**
	 * Builds the instance on the first call and returns that same one afterwards; it is typed for
	 * IMySqlRoutine, the upper bound of T.
	 */
	public static MariaRoutineComparator<IMySqlRoutine> getInstance(){
		if (instance == null){
			instance = new MariaRoutineComparator<IMySqlRoutine>();
		}
		return instance;
	}

	/**
	 * The wrapped comparator is held as a raw type, so T values are passed to it without any
	 * generic check and the call compiles for every T.
	 */
	public void searchForModelDifferences(T source, T target,
			IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			final Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		wrappedComparator.searchForModelDifferences(source, target, modelDifference, oldSourceStructure, oldTargetStructure);
	}


}
