/*
 * Holds constant string keys that are passed to PgQueryLibrary to look up SQL text. The class
 * cannot be instantiated.
 */
package com.raldaro.toad.postgre.core.ql;

public class PgQueryIds {

		//prevent instantiating static class
		private PgQueryIds(){
		}

		//ROLE
		public static final String PG_ROLE_OBJECT_QID = "PG_ROLE_OBJECT_QID";
		/**
		 * Lookups use the string value, not the constant name, so the value must match the key in
		 * the query maps exactly.
		 */
		public static final String ROLE_RENAME = "RENAME_ROLE";

		//SESSION
		public static final String SESSIONS_10 = "SESSIONS_10";
		/**
		 * PgSessionProvider chooses one of these three ids from the server version.
		 */
		public static final String SESSIONS_95 = "SESSIONS_95";
		public static final String SESSIONS_96 = "SESSIONS_96";

		//RULE
		public static final String RULE_LIST = "PG_RULE_LIST";
		public static final String RULE_RENAME = "RENAME_RULE";
		public static final String RULE_DROP = "RULE_DROP";
		public static final String RULE_DROP_CASCADE = "RULE_DROP_CASCADE";

		//OPCLASS
		public static final String PG_OPCLASS_LIST = "PG_OPCLASS_LIST";

		//STATISTICS
		public static final String TABLE_STATS = "PG_TABLE_STATS";
		public static final String INDEX_STATS = "PG_INDEX_STATS";

		//TABLESPACE
		public static final String TABLESPACE_RENAME = "RENAME_TABLESPACE";
		/**
		 * This has the same value as TABLESPACE_RENAME, so both constants resolve to the same
		 * query.
		 */
		public static final String RENAME_TABLESPACE = "RENAME_TABLESPACE";

		//CONSTRAINTS
		public static final String DROP = "DROP";
		public static final String DROP_CASCADE = "DROP_CASCADE";
		public static final String RENAME_CONSTRAINT = "RENAME_CONSTRAINT";

		//MVIEW
		public static final String MVIEW_RENAME = "PG_MVIEW_RENAME";

		public static final String SHOW_SEARCH_PATH = "SHOW_SEARCH_PATH";

		public static final String FUNCTION_RENAME = "PG_FUNCTION_RENAME";
		public static final String AGGREGATE_RENAME = "PG_AGGREGATE_RENAME";
		public static final String DATABASE_RENAME = "PG_DATABASE_RENAME";
		public static final String PROCEDURE_RENAME = "PG_PROCEDURE_RENAME";

	}
