package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * User and grant queries of the MySQL model loaders, read from the grant tables of the mysql
 * database. The name filter compares "user@host".
 */
public class mysql_user_queries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		queries.put("USER_DETAIL_QUERY_55", """
				SELECT User, Host, authentication_string, plugin, max_connections, max_questions, max_updates,
					max_user_connections, ssl_type, ssl_cipher, x509_issuer, x509_subject
				FROM mysql.user
				ORDER BY User, Host
				""");
		// All columns: the password lifetime, change date and lock columns came with 5.7 releases
		// and are read only where present.
		queries.put("USER_DETAIL_QUERY_57", "SELECT * FROM mysql.user ORDER BY User, Host");
		// One Y/N column per privilege; the columns differ by version, so all are read.
		queries.put("ALL_USER_PRIVILEGES_QUERY", "SELECT * FROM mysql.user WHERE 1=1");
		// Like mysql.user, mysql.db has one Y/N column per privilege, differing by version, so all
		// columns are read.
		queries.put("ALL_DB_PRIVILEGES_QUERY", "SELECT * FROM mysql.db WHERE 1=1");
		// A row of column grants only has an empty table privilege set.
		queries.put("ALL_TABLE_PRIVILEGES_QUERY", """
				SELECT User, Host, Db, Table_name, Table_priv
				FROM mysql.tables_priv
				WHERE 1=1
					AND Table_priv <> ''
				""");
		queries.put("ALL_COLUMN_PRIVILEGES_QUERY", """
				SELECT User, Host, Db, Table_name, Column_name, Column_priv
				FROM mysql.columns_priv
				WHERE 1=1
					AND Column_priv <> ''
				""");
		// Routine_type separates FUNCTION from PROCEDURE grants, which can share a routine name.
		queries.put("ALL_ROUTINE_PRIVILEGES_QUERY", """
				SELECT User, Host, Db, Routine_name, Routine_type, Proc_priv
				FROM mysql.procs_priv
				WHERE 1=1
					AND Proc_priv <> ''
				""");
		// IF maps the numeric With_grant to the strings 'true' and 'false'. Any nonzero value
		// gives 'true'.
		queries.put("ALL_PROXY_PRIVILEGES_QUERY", """
				SELECT User, Host, Proxied_user, Proxied_host, IF(With_grant, 'true', 'false') AS With_grant
				FROM mysql.proxies_priv
				WHERE 1=1
				""");
		return queries;
	}
}
