/*
 * Compares MariaDB tables by running the MySQL table comparison through a private subclass whose
 * constraint comparison reports the MariaDB system name in place of the inherited one.
 */
package com.raldaro.toad.compare.comparator.maria.table;

import com.raldaro.toad.compare.comparator.MariaDbObjectComparator;
import com.raldaro.toad.compare.comparator.mysql.table.MySqlConstraintsComparator;
import com.raldaro.toad.compare.comparator.mysql.table.MySqlTableComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.Map;

public class MariaTableComparator extends MariaDbObjectComparator<IMySqlTable> {

	//we wrap the mysql table comparator, with constraints compared under the MariaDB system name
	MySqlTableComparator wrappedComparator = new MySqlTableComparator() {
		// Each call creates a new constraints comparator rather than reusing an earlier one.
		protected MySqlConstraintsComparator getConstraintsComparator() {
			return new MySqlConstraintsComparator() {
				@Override
				protected String getDbSystemName() {
					// name() yields the enum constant's identifier, so the string handed back is
					// exactly MARIADB.
					return DatabaseSystem.MARIADB.name();
				}
			};
		}
	};

	private static MariaTableComparator instance;

	/**
	 * Synchronized lazy singleton; the table comparator built above belongs to this instance,
	 * whereas the other Maria comparators reuse MySQL singletons.
	 */
	public static synchronized MariaTableComparator getInstance(){
		if (instance == null){
			instance = new MariaTableComparator();
		}
		return instance;
	}

	public void searchForModelDifferences(IMySqlTable source, IMySqlTable target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		wrappedComparator.searchForModelDifferences(source, target, modelDifference, oldSourceStructure, oldTargetStructure);
	}

}
