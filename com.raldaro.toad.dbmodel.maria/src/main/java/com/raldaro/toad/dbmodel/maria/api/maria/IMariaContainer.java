/*
 * Describes a MariaDB schema container by narrowing each collection getter of the MySQL container
 * contract to its MariaDB collection class through covariant overrides. As a result, callers get
 * Maria-typed tables, functions, procedures, triggers, indexes, columns, views, constraints and
 * events without casting. The interface also adds a link back to the owning model, the table
 * partitions, and the container's default character set and collation.
 */
package com.raldaro.toad.dbmodel.maria.api.maria;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaColumnCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaConstraintCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaEventCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaFunctionCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaIndexCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaProcedureCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaTableCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaTriggerCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaViewCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;

public interface IMariaContainer extends IMySqlContainer
{

	/**
	 * Back-reference to the model that owns this container, typed only as the generic model
	 * interface.
	 */
	IDbModel getDbModel();

	@Override
	MariaTableCollection getTables();

	@Override
	MariaFunctionCollection getFunctions();

	@Override
	MariaProcedureCollection getProcedures();

	@Override
	MariaTriggerCollection getTriggers();

	@Override
	MariaIndexCollection getIndexes();

	@Override
	MariaColumnCollection getColumns();

	@Override
	MariaViewCollection getViews();

	@Override
	MariaConstraintCollection getConstraints();

	@Override
	MariaEventCollection getEvents();
	
	/**
	 * Partitions stay typed with the MySQL partition interface in a plain DbCollection, with no
	 * MariaDB-specific collection class.
	 */
	DbCollection<IMySqlPartition> getTablePartitions();

	// misc
	String getCollation();
	/**
	 * Read together with getCollation as the container's default text settings.
	 */
	String getCharacterSet();

}
