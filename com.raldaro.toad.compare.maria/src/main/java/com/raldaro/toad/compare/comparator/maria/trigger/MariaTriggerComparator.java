/*
 * Compares MariaDB triggers by handing each pair to the MySQL trigger comparator; getInstance
 * supplies one shared, lazily created instance.
 */
package com.raldaro.toad.compare.comparator.maria.trigger;

import com.raldaro.toad.compare.comparator.MariaDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.trigger.MySqlTriggerComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;

import java.util.Map;

public class MariaTriggerComparator  extends  MariaDbObjectComparator<IMySqlTrigger>{

	//we use all the mysql code, so we can just wrap the mysql trigger comparator
	private final MySqlTriggerComparator wrappedComparator = MySqlTriggerComparator.getInstance();

	private static MariaTriggerComparator instance;

	/**
	 * Synchronized so that simultaneous first calls still end up with a single instance.
	 */
	public static synchronized MariaTriggerComparator getInstance(){
		if (instance == null){
			instance = new MariaTriggerComparator();
		}
		return instance;
	}

	/**
	 * Forwards all arguments unchanged, in place of the inherited search; the two structure maps
	 * reach the MySQL comparator exactly as given, and only it adds to modelDifference.
	 */
	public void searchForModelDifferences(IMySqlTrigger source, IMySqlTrigger target,
			IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> sourceStructure, final Map<DatabaseObjectType, IModelClause> targetStructure) {
		wrappedComparator.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
	}


}
