package com.raldaro.toad.dbmodel.maria.impl.maria.loader.ql;

import java.util.HashMap;
import java.util.Map;

/**
 * MariaDB user queries; the other ids fall back to the MySQL query library. Roles are rows of
 * mysql.user too, so they are left out.
 */
public class MariaUserQueries {

	/**
	 * The %s takes the extra columns of each version. Because formatted is applied, any literal
	 * percent sign in this SQL must be written %%.
	 */
	private static final String USER_DETAIL = """
			SELECT User, Host, authentication_string, plugin, max_connections, max_questions, max_updates,
				max_user_connections, ssl_type, ssl_cipher, x509_issuer, x509_subject%s
			FROM mysql.user
			WHERE is_role <> 'Y'
			ORDER BY User, Host
			""";

	public Map<String, String> getQueries() {
		// A new map on every call, so callers may change it freely.
		Map<String, String> queries = new HashMap<String, String>();
		// The 10.1 query selects no extra column.
		queries.put(MariaQueryIds.USER_DETAIL_QUERY_101, USER_DETAIL.formatted(""));
		// From 10.2 on, password_expired is also selected.
		queries.put(MariaQueryIds.USER_DETAIL_QUERY_102, USER_DETAIL.formatted(", password_expired"));
		return queries;
	}
}
