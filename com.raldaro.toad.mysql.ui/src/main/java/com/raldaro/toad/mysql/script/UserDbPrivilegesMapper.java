/*
 * Walks a privilege collection once, in the constructor, skipping every element that is not a
 * database privilege and appending each privilege value to the list of its database;
 * getDbPrivilegeMap returns that same map.
 */
package com.raldaro.toad.mysql.script;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.model.IMySqlDbPrivilege;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups a user's database privileges by database name, keeping the order in which the
 * collection lists them.
 */
public class UserDbPrivilegesMapper {

	private final Map<String, List<MySqlPrivilegeList>> dbPrivilegeMap = new LinkedHashMap<>();

	public UserDbPrivilegesMapper(IDboCollection<? extends IDbo> privileges) {
		for (IDbo dbo : privileges) {
			if (dbo instanceof IMySqlDbPrivilege) {
				IMySqlDbPrivilege privilege = (IMySqlDbPrivilege) dbo;
				// For SELECT on a, UPDATE on b and INSERT on a, in that order, the map becomes
				// a=[SELECT, INSERT], b=[UPDATE].
				dbPrivilegeMap.computeIfAbsent(privilege.getDbName(), db -> new ArrayList<>()).add(privilege.getPrivilege());
			}
		}
	}

	public Map<String, List<MySqlPrivilegeList>> getDbPrivilegeMap() {
		return dbPrivilegeMap;
	}
}
