package com.raldaro.toad.mysql.core.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * User and privilege queries over the mysql grant tables. Values are bound as JDBC parameters
 * ('?'); the templates that callers fill with MessageFormat take {0}...
 */
public class mysql_user_queries {

	public Map<String, String> getQueries() {
		Map<String, String> queries = new HashMap<String, String>();
		// Accounts named in any grant table; one that mysql.user lacks (e.g. dropped while grants
		// stayed) has UNKNOWN_USER 1. The mysql.user columns (limits, password and lock state) follow.
		queries.put("MYSQL_USER_LIST", """
			SELECT a.User AS All_Users, a.Host AS All_Hosts, IF(u.User IS NULL, 1, 0) AS UNKNOWN_USER, u.*
			FROM (
				SELECT User, Host FROM mysql.user
				UNION SELECT User, Host FROM mysql.db
				UNION SELECT User, Host FROM mysql.tables_priv
				UNION SELECT User, Host FROM mysql.columns_priv
				UNION SELECT User, Host FROM mysql.procs_priv
				UNION SELECT User, Host FROM mysql.proxies_priv
			) a
			LEFT JOIN mysql.user u ON u.User = a.User AND u.Host = a.Host
			ORDER BY a.User, a.Host
			""");
		// Resource limits of one account: user, host.
		queries.put("MYSQL_USER_LIMITATIONS", """
				SELECT max_questions, max_updates, max_connections, max_user_connections
				FROM mysql.user
				WHERE User = ?
					AND Host = ?
				""");
		// Global privileges: the *_priv flags of every account.
		queries.put("MYSQL_USER_PRIVILEGE_LIST", "SELECT * FROM mysql.user");
		// Database privileges: the *_priv flags per account and database.
		queries.put("MYSQL_DB_PRIVILEGE_LIST", "SELECT * FROM mysql.db");
		// Table_priv holds a set of privilege names, e.g. "Select,Insert", rather than one 'Y'
		// column per privilege as mysql.user and mysql.db do.
		queries.put("MYSQL_TABLE_PRIVILEGE_LIST", "SELECT User, Host, Db, Table_name, Table_priv FROM mysql.tables_priv");
		// Column_priv is a set as well. It only holds privileges that can be granted on a column.
		queries.put("MYSQL_COLUMN_PRIVILEGE_LIST", "SELECT User, Host, Db, Table_name, Column_name, Column_priv FROM mysql.columns_priv");
		// Routine_type tells FUNCTION from PROCEDURE, since a function and a procedure of one
		// database may share a name.
		queries.put("MYSQL_ROUTINE_PRIVILEGE_LIST", "SELECT User, Host, Db, Routine_name, Routine_type, Proc_priv FROM mysql.procs_priv");
		// With_grant is a flag; IF turns it into the text 'true' or 'false'.
		queries.put("MYSQL_PROXY_PRIVILEGE_LIST", """
				SELECT User, Host, Proxied_user, Proxied_host, IF(With_grant, 'true', 'false') AS With_grant
				FROM mysql.proxies_priv
				""");
		// CURRENT_USER() gives the account the server matched, as user@host. This can differ from
		// the name given at logon, e.g. for a wildcard host.
		queries.put("MYSQL_SELECT_CURRENT_USER", "SELECT CURRENT_USER()");
		// MessageFormat: {0} account script name, {1} days.
		queries.put("MYSQL_USER_PASSWORD_EXPIRE_DEFAULT", "ALTER USER {0} PASSWORD EXPIRE DEFAULT");
		queries.put("MYSQL_USER_PASSWORD_EXPIRE_NEVER", "ALTER USER {0} PASSWORD EXPIRE NEVER");
		// The # pattern prints the days without grouping separators, e.g. 1000 as "1000" rather
		// than "1,000", which the statement could not parse.
		queries.put("MYSQL_USER_PASSWORD_EXPIRE_INTERVAL", "ALTER USER {0} PASSWORD EXPIRE INTERVAL {1,number,#} DAY");
		// MessageFormat: {0} account, {1} new account.
		queries.put("MYSQL_RENAME_USER", "RENAME USER {0} TO {1}");
		// MessageFormat: {0} privileges, {1} object (e.g. db.*), {2} account.
		queries.put("GRANT_PRIVILEGES", "GRANT {0} ON {1} TO {2}");
		// Same placeholders as GRANT_PRIVILEGES; the grantee may then pass these privileges on.
		queries.put("GRANT_PRIVILEGES_WITH_GRANT_OPTION", "GRANT {0} ON {1} TO {2} WITH GRANT OPTION");
		// Same placeholders as GRANT_PRIVILEGES, with FROM in place of TO.
		queries.put("REVOKE_PRIVILEGES", "REVOKE {0} ON {1} FROM {2}");
		return queries;
	}
}
