package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * Stored function queries, and the argument queries shared with procedures. Values are bound as
 * JDBC parameters ('?'); the templates that callers fill with MessageFormat take {0}... and write a
 * quote in the SQL as ''.
 */
public class mysql_function_queries {

	/**
	 * Arguments of one routine: database, routine type (FUNCTION or PROCEDURE), name; a function's
	 * return type is the row at position 0 with no mode and no name.
	 */
	private static final String ROUTINE_ARGUMENTS = """
			SELECT PARAMETER_MODE AS IN_OUT, PARAMETER_NAME AS ARGUMENT_NAME, DATA_TYPE AS DATA_TYPE,
				CHARACTER_MAXIMUM_LENGTH AS DATA_LENGTH, NUMERIC_SCALE AS DATA_SCALE, NUMERIC_PRECISION AS DATA_PRECISION,
				DTD_IDENTIFIER AS DTD_IDENTIFIER, ORDINAL_POSITION AS `POSITION`
			FROM information_schema.PARAMETERS
			WHERE SPECIFIC_SCHEMA = ?
				AND ROUTINE_TYPE = ?
				AND SPECIFIC_NAME = ?
			ORDER BY ORDINAL_POSITION
			""";

	/** Routines of one type in one database. */
	static String routineList(String type) {
		// The type goes into the SQL as it stands; the callers in this package pass FUNCTION or
		// PROCEDURE.
		return """
				SELECT ROUTINE_NAME AS `name`, CREATED AS CREATED, LAST_ALTERED AS LAST_ALTERED, ROUTINE_COMMENT AS `COMMENT`
				FROM information_schema.ROUTINES
				WHERE ROUTINE_SCHEMA = ?
					AND ROUTINE_TYPE = '%s'
				ORDER BY ROUTINE_NAME
				""".formatted(type);
	}

	/** MessageFormat: {0} database, {1} routine name; EXISTING counts the routines of that name. */
	static String routineExists(String type) {
		// formatted runs first and leaves ''%s'' as two doubled quotes around the type, which
		// MessageFormat then reduces. For FUNCTION with {0} shop and {1} f, the filter reads
		// ROUTINE_SCHEMA = 'shop' AND ROUTINE_NAME = 'f' AND ROUTINE_TYPE = 'FUNCTION'.
		return """
				SELECT COUNT(*) AS EXISTING
				FROM information_schema.ROUTINES
				WHERE ROUTINE_SCHEMA = ''{0}''
					AND ROUTINE_NAME = ''{1}''
					AND ROUTINE_TYPE = ''%s''
				""".formatted(type);
	}

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		queries.put("MYSQL_FUNCTION_LIST", routineList("FUNCTION"));
		queries.put("MYSQL_FUNCTION_EXISTS", routineExists("FUNCTION"));
		// information_schema.PARAMETERS serves both the servers before 5.6 and the later ones.
		queries.put("MYSQL_FUNCTION_ARGS", ROUTINE_ARGUMENTS);
		// Both ids map to the same text.
		queries.put("MYSQL_FUNCTION_ARGS_57", ROUTINE_ARGUMENTS);
		// MessageFormat: {0} new name, {1} database, {2} old name, {3} FUNCTION or PROCEDURE; renames the
		// routine in the mysql.proc table and in the routine privileges.
		queries.put("MYSQL_RENAME_ROUTINE",
				"UPDATE mysql.proc SET name = ''{0}'', specific_name = ''{0}'' WHERE db = ''{1}'' AND name = ''{2}'' AND type = ''{3}''");
		// Same placeholders as MYSQL_RENAME_ROUTINE; the privileges follow the renamed routine
		// only if both updates run.
		queries.put("MYSQL_RENAME_ROUTINE_IN_PRIVS",
				"UPDATE mysql.procs_priv SET Routine_name = ''{0}'' WHERE Db = ''{1}'' AND Routine_name = ''{2}'' AND Routine_type = ''{3}''");
		return queries;
	}
}
