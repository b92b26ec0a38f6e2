package com.raldaro.toad.mysql.script;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlUnknownUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Writes the grants of a user known only from its database privileges: one GRANT per database,
 * listing every privilege held there.
 */
public class MySqlUnknownUserScriptCreator {

	private final IMySqlUnknownUser user;
	private final Map<String, List<MySqlPrivilegeList>> dbPrivileges;

	public MySqlUnknownUserScriptCreator(IMySqlUnknownUser user, Map<String, List<MySqlPrivilegeList>> dbPrivileges) {
		this.user = user;
		this.dbPrivileges = dbPrivileges;
	}

	/**
	 * Writes one statement per database, in the map's order. An empty map writes nothing.
	 */
	public void createScript(ISqlScript script) {
		String userName = user.getScriptName(false);
		for (Map.Entry<String, List<MySqlPrivilegeList>> entry : dbPrivileges.entrySet()) {
			// The privileges of one database are joined with ", ", so SELECT and INSERT become one
			// list in a single GRANT.
			String grantTypes = entry.getValue().stream().map(MySqlPrivilegeList::toString).collect(Collectors.joining(", "));
			// The database name is the pattern stored by the server, so it is quoted as it is.
			String target = user.getTextHelper().makeScriptName(entry.getKey()) + ".*";
			script.append(MySqlQueryLibrary.query("GRANT_PRIVILEGES", grantTypes, target, userName) + ";");
		}
	}
}
