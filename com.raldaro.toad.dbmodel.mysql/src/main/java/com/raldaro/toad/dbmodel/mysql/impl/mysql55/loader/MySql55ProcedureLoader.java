/*
 * Specializes the MySQL 5.5 routine loader for procedures. The inherited loading reads each
 * routine row and passes its parsed properties to getRoutine, and this class answers that call by
 * building a MySqlProcedure through getProcedure. Subclasses can override getProcedure to build
 * another procedure type without touching the row parsing.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlProcedure;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlRoutine;

/**
 * Loads procedures from MySql 5.5.
 * 
 */
@SuppressWarnings({"serial", "hiding"})
public class MySql55ProcedureLoader extends MySql55RoutineLoader {
	/**
	 * The default serial version id of serializable class.
     */
    private static final long serialVersionUID = 4573149604701582408L;

	// Called by the parent loader once per routine row; its declared return type is MySqlRoutine,
	// which the procedure fits directly.
	@Override
	protected MySqlRoutine getRoutine(String name, IContainer container, String definition, IDefinerClause definerClause,
	    SqlSecurity security, MySqlRoutineDeterministicClause deterministicClause, MySqlRoutineDataUse dataUse, String comment)
	{
		// Delegates so that the procedure-specific factory can be overridden on its own.
		return getProcedure(name, container, definition, definerClause, security, deterministicClause, dataUse, comment);
	}

	/**
	 * Instantiates a {@link MySqlProcedure} from the given properties.
	 */
	protected MySqlProcedure getProcedure(String name, IContainer container, String definition, IDefinerClause definerClause,
	    SqlSecurity security, MySqlRoutineDeterministicClause deterministicClause, MySqlRoutineDataUse dataUse, String comment)
	{
		return new MySqlProcedure(name, container, definition, definerClause, security, deterministicClause, dataUse, comment);
	}
}
