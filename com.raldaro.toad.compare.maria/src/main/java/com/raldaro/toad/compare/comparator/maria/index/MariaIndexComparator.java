/*
 * Compares MariaDB indexes by forwarding each source and target pair to the MySQL index
 * comparator, exposed through a lazily created shared instance.
 */
package com.raldaro.toad.compare.comparator.maria.index;

import com.raldaro.toad.compare.comparator.MariaDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.index.MySqlIndexComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;

import java.util.Map;

public class MariaIndexComparator extends MariaDbObjectComparator<IMySqlIndex> {
	/**
	 * Fetched once, when this comparator is constructed, and reused for every call.
	 */
	private final MySqlIndexComparator wrappedComparator = MySqlIndexComparator.getInstance();

	private static MariaIndexComparator instance;

	/**
	 * Synchronized lazy creation keeps the shared instance single even under concurrent first
	 * calls.
	 */
	public static synchronized MariaIndexComparator getInstance() {
		if (instance == null) {
			instance = new MariaIndexComparator();
		}
		return instance;
	}

	/**
	 * Forwards the arguments unchanged instead of calling the inherited search.
	 */
	public void searchForModelDifferences(IMySqlIndex source, IMySqlIndex target,
			IModelDifference modelDifference, final Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			final Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		wrappedComparator.searchForModelDifferences(source, target, modelDifference, oldSourceStructure, oldTargetStructure);
	}
}
