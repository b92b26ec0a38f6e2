/*
 * Compares MariaDB events by delegating every pair to the MySQL event comparator, so event results
 * come straight from the MySQL comparison; getInstance hands out one lazily built shared instance.
 */
package com.raldaro.toad.compare.comparator.maria.event;

import com.raldaro.toad.compare.comparator.MariaDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.event.MySqlEventComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;

import java.util.Map;

public class MariaEventComparator  extends MariaDbObjectComparator<IMySqlEvent> {

	//we use all the mysql code, so we can just wrap the mysql event comparator
	private final MySqlEventComparator wrappedComparator = MySqlEventComparator.getInstance();

	private static MariaEventComparator  instance;
	/**
	 * Synchronized so that two threads making the first call at once cannot both see null and
	 * create two instances.
	 */
	public static synchronized MariaEventComparator getInstance(){
		if (instance == null){
			instance = new MariaEventComparator();
		}
		return instance;
	}

	/**
	 * Replaces the inherited search and passes all five arguments unchanged to the wrapped
	 * comparator, so whatever it records in modelDifference is the whole result.
	 */
	public void searchForModelDifferences(IMySqlEvent source, IMySqlEvent target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			final Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		wrappedComparator.searchForModelDifferences(source, target, modelDifference, oldSourceStructure, oldTargetStructure);
	}

}
