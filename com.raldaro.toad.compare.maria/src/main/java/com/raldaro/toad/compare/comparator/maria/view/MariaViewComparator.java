/*
 * Compares MariaDB views by delegating each source and target pair to the MySQL view comparator,
 * shared through a lazily created instance.
 */
package com.raldaro.toad.compare.comparator.maria.view;

import com.raldaro.toad.compare.comparator.MariaDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.view.MySqlViewComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;

import java.util.Map;

public class MariaViewComparator extends MariaDbObjectComparator<IMySqlView>{

	//we use all the mysql code, so we can just wrap the mysql view comparator
	private final MySqlViewComparator wrappedComparator = MySqlViewComparator.getInstance();

	private static MariaViewComparator instance;

	/**
	 * Synchronized lazy creation: the first caller builds the instance and later callers receive
	 * the same object.
	 */
	public static synchronized MariaViewComparator getInstance(){
		if (instance == null){
			instance = new MariaViewComparator();
		}
		return instance;
	}

	/**
	 * Does not call the inherited search; the MySQL view comparator alone decides what goes into
	 * modelDifference.
	 */
	public void searchForModelDifferences(IMySqlView source, IMySqlView target,
			IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> sourceStructure,
			final Map<DatabaseObjectType, IModelClause> targetStructure) {
		wrappedComparator.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
	}

}
