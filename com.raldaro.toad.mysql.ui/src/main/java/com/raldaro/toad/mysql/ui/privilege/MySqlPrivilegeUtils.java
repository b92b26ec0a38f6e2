/*
 * Static helpers that find which of a user's privileges apply to a database object. The object's
 * privilege level selects one of the user's privilege collections. Each privilege in that
 * collection is then tested with MySqlDbObjectPrivilegeVisitor. Parents in the privilege hierarchy
 * come from MySqlPrivilegeParentLevelVisitor.
 */
package com.raldaro.toad.mysql.ui.privilege;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.model.EMySqlPrivilegeLevel;
import com.raldaro.toad.mysql.model.IMySqlPrivilege;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;

import java.util.ArrayList;
import java.util.List;

public class MySqlPrivilegeUtils {
	
	private MySqlPrivilegeUtils() {
	};

	public static IDbo getPrivilegeHierarchyParent(IDbo dbo) {
		MySqlPrivilegeParentLevelVisitor visitor = new MySqlPrivilegeParentLevelVisitor();
		dbo.accept(visitor);
		return visitor.getDboParent();
	}

	/**
	 * Get the first privilege in listOfMySqlPrivilege whose privilege is
	 * privilegeList.
	 * 
	 * @param listOfMySqlPrivilege
	 * @param privilegeList
	 * @return the matching privilege, or null if there is none
	 */
	public static IMySqlPrivilege getMySqlPrivilegeByMySqlPrivilegeList(List<IMySqlPrivilege> listOfMySqlPrivilege, MySqlPrivilegeList privilegeList) {
		for (IMySqlPrivilege mySqlPriv : listOfMySqlPrivilege) {
			// Compared with ==, so only the same instance counts as a match.
			if (privilegeList == mySqlPriv.getPrivilege()) {
				return mySqlPriv;
			}
		}

		return null;
	}
	
	public static List<IMySqlPrivilege> getRelatedPrivilegesForObject(IMySqlUser user, IDbo targetDbo) {
		IDboCollection<? extends IMySqlPrivilege> privileges = getPrivilegesForObject(user, targetDbo);

		return getRealtedPrivileges(targetDbo, privileges);
	}

	public static IDboCollection<? extends IMySqlPrivilege> getPrivilegesForObject(IMySqlUser user, IDbo targetDbo) {
		EMySqlPrivilegeLevel level = EMySqlPrivilegeLevel.getLevel(targetDbo);
		// An object with no privilege level gets an empty collection and no lookup on the user.
		if (level == null) {
			return DboCollection.empty();
		}
		return user.getCollection(level.getPrivilegeType());
	}

	public static boolean privilegeRelatesToObject(IMySqlPrivilege privilege, IDbo object) {
		// A fresh visitor per privilege, so no answer carries over from a previous test.
		MySqlDbObjectPrivilegeVisitor visitor = new MySqlDbObjectPrivilegeVisitor(object);
		privilege.accept(visitor);
		return visitor.relates();
	}
	
	/**
	 * Builds a new list on each call, keeps the collection's order and drops every privilege whose
	 * visitor answer is false.
	 */
	public static List<IMySqlPrivilege> getRealtedPrivileges(IDbo object, IDboCollection<? extends IMySqlPrivilege> privileges) {
		List<IMySqlPrivilege> result = new ArrayList<IMySqlPrivilege>();

		for (IMySqlPrivilege privilege : privileges) {
			if (privilegeRelatesToObject(privilege, object)) {
				result.add(privilege);
			}
		}
		return result;
	}
}
