/*
 * Chooses the comparator singleton for a pair of MySQL contained objects. It tests the pair
 * against one object interface after another, using checkInstance from the base class with both
 * models and the interface. The first check that succeeds decides the result, and null is returned
 * when none fits. getDbSystem ties this provider to MYSQL.
 */
package com.raldaro.toad.compare.mysql;

import com.raldaro.toad.compare.AbstractComparatorProvider;
import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.comparator.mysql.event.MySqlEventComparator;
import com.raldaro.toad.compare.comparator.mysql.index.MySqlIndexComparator;
import com.raldaro.toad.compare.comparator.mysql.routine.MySqlFunctionComparator;
import com.raldaro.toad.compare.comparator.mysql.routine.MySqlRoutineComparator;
import com.raldaro.toad.compare.comparator.mysql.table.MySqlTableComparator;
import com.raldaro.toad.compare.comparator.mysql.trigger.MySqlTriggerComparator;
import com.raldaro.toad.compare.comparator.mysql.view.MySqlViewComparator;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.model.DatabaseSystem;

/**
 * Picks the MySQL comparator for a source and target pair of contained objects; the first
 * matching check wins, functions before procedures.
 */
public class MySqlComparatorProvider extends AbstractComparatorProvider<IContainedObject> {

	@Override
	public IComparator<?> getComparatorHelper(IContainedObject sourceModel, IContainedObject targetModel) {
		// Order matters here: an object matching two of these interfaces gets the comparator of
		// the earlier check.
		if (checkInstance(sourceModel, targetModel, IMySqlTable.class)) {
			return MySqlTableComparator.getInstance();
		}
		if (checkInstance(sourceModel, targetModel, IMySqlTrigger.class)) {
			return MySqlTriggerComparator.getInstance();
		}
		if (checkInstance(sourceModel, targetModel, IMySqlIndex.class)) {
			return MySqlIndexComparator.getInstance();
		}
		if (checkInstance(sourceModel, targetModel, IMySqlFunction.class)) {
			// Functions get their own comparator.
			return MySqlFunctionComparator.getInstance();
		}
		if (checkInstance(sourceModel, targetModel, IMySqlProcedure.class)) {
			// Procedures get the general routine comparator.
			return MySqlRoutineComparator.getInstance();
		}
		if (checkInstance(sourceModel, targetModel, IMySqlView.class)) {
			return MySqlViewComparator.getInstance();
		}
		if (checkInstance(sourceModel, targetModel, IMySqlEvent.class)) {
			return MySqlEventComparator.getInstance();
		}
		// Null means no MySQL comparator covers the pair, so callers must handle a null result.
		return null;
	}

	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.MYSQL;
	}

}
