/*
 * Supplies the comparator for a pair of MariaDB model objects, testing the pair against the MySQL
 * model interfaces one by one and returning the Maria wrapper for the first match. Each comparator
 * returned is the shared instance from its getInstance, and getDbSystem labels this provider as
 * MariaDB.
 */
package com.raldaro.toad.compare.maria;

import com.raldaro.toad.compare.AbstractComparatorProvider;
import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.comparator.maria.event.MariaEventComparator;
import com.raldaro.toad.compare.comparator.maria.index.MariaIndexComparator;
import com.raldaro.toad.compare.comparator.maria.routine.MariaFunctionComparator;
import com.raldaro.toad.compare.comparator.maria.routine.MariaRoutineComparator;
import com.raldaro.toad.compare.comparator.maria.table.MariaTableComparator;
import com.raldaro.toad.compare.comparator.maria.trigger.MariaTriggerComparator;
import com.raldaro.toad.compare.comparator.maria.view.MariaViewComparator;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.model.DatabaseSystem;

public class MariaComparatorProvider extends AbstractComparatorProvider<IContainedObject>{

	public MariaComparatorProvider(){
	}

	@Override
	public IComparator<?> getComparatorHelper(IContainedObject sourceModel, IContainedObject targetModel) {
		// Tests run in this order and the first passing checkInstance wins, so moving a test can
		// change the result when a model implements several of these interfaces.
		if(checkInstance(sourceModel, targetModel, IMySqlTable.class)){
			return MariaTableComparator.getInstance();
		}
		if(checkInstance(sourceModel, targetModel, IMySqlTrigger.class)){
			return MariaTriggerComparator.getInstance();
		}
		if(checkInstance(sourceModel, targetModel, IMySqlIndex.class)){
			return MariaIndexComparator.getInstance();
		}
		if(checkInstance(sourceModel, targetModel, IMySqlFunction.class)){
			return MariaFunctionComparator.getInstance();
		}
		// Procedures get the general routine comparator; functions are already caught by the test
		// above it.
		if(checkInstance(sourceModel, targetModel, IMySqlProcedure.class)){
			return MariaRoutineComparator.getInstance();
		}
		if(checkInstance(sourceModel, targetModel, IMySqlView.class)){
			return MariaViewComparator.getInstance();
		}
		if(checkInstance(sourceModel, targetModel, IMySqlEvent.class)){
			return MariaEventComparator.getInstance();
		}

		// Null when the pair matches none of the seven types.
		return null;
	}

	@Override
	public DatabaseSystem getDbSystem() {
		// Reports MARIADB as the database system this provider covers.
		return DatabaseSystem.MARIADB;
	}

}
