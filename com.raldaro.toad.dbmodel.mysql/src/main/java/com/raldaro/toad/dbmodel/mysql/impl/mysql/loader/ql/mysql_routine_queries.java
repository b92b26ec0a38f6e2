package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Routine queries of the MySQL model loaders; the parameters are the database name and the routine
 * type (FUNCTION or PROCEDURE).
 */
public class mysql_routine_queries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// PARAMETERS rows are matched to these by SPECIFIC_NAME, which in MySQL equals
		// ROUTINE_NAME. Both queries bind the database first and the routine type second.
		queries.put("ROUTINES", """
				SELECT ROUTINE_NAME, ROUTINE_TYPE, ROUTINE_DEFINITION, IS_DETERMINISTIC, SECURITY_TYPE, DEFINER,
					SQL_DATA_ACCESS, LAST_ALTERED, ROUTINE_COMMENT
				FROM information_schema.ROUTINES
				WHERE 1=1
					AND ROUTINE_SCHEMA = ?
					AND ROUTINE_TYPE = ?
				ORDER BY ROUTINE_NAME
				""");
		// Position 0 is the return value of a function.
		queries.put("PARAMETERS", """
				SELECT SPECIFIC_NAME, ORDINAL_POSITION, PARAMETER_MODE, PARAMETER_NAME, DTD_IDENTIFIER,
					CHARACTER_SET_NAME, COLLATION_NAME
				FROM information_schema.PARAMETERS
				WHERE 1=1
					AND SPECIFIC_SCHEMA = ?
					AND ROUTINE_TYPE = ?
				ORDER BY SPECIFIC_NAME, ORDINAL_POSITION
				""");
		// {0} is FUNCTION or PROCEDURE, {1} and {2} the database and routine name with backticks
		// doubled.
		queries.put("SHOW_CREATE_ROUTINE", "SHOW CREATE {0} `{1}`.`{2}`");
		return queries;
	}
}
