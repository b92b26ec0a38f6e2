/*
 * Defines how the MySQL 5.7 loader builds function objects, and inherits all other loading steps
 * from the MySQL 5.6 function loader.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDataUse;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.MySqlRoutineDeterministicClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.routine.MySqlFunction;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56FunctionLoader;

/**
 * Adds no state of its own, so serialization and loading rely on what MySql56FunctionLoader holds.
 */
public class MySql57FunctionLoader extends MySql56FunctionLoader {

	/**
	 * Changing this serialization id makes instances serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5723369730983605414L;
	
	/**
	 * Builds a plain MySqlFunction from the values already parsed by the base loader; no
	 * 5.7-specific type is used.
	 */
	protected MySqlFunction getFunction(String functionName, IContainer container, String definition, IDefinerClause definer, SqlSecurity security, MySqlRoutineDeterministicClause deterministic, MySqlRoutineDataUse dataUse, String comment){
		// Each argument reaches the constructor unchanged and in order, so null or empty values
		// are left for MySqlFunction to handle.
		return new MySqlFunction(functionName, container, definition, definer, security, deterministic, dataUse, comment);
	}
	
}
