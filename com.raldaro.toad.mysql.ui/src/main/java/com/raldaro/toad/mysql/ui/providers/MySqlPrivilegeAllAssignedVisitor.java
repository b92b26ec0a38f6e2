/*
 * Decides for one user and one privilege whether it is granted on the visited object, on an
 * ancestor, or on both. Visiting only collects the object and its ancestors; getAssignedPrivilege
 * then processes them in order, object first, updating assignedPrivilege and levelAssigned as it
 * goes.
 */
package com.raldaro.toad.mysql.ui.providers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.model.IMySqlPrivilege;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.privilege.MySqlPrivilegeUtils;

import java.util.List;

class MySqlPrivilegeAllAssignedVisitor extends AbstractMySqlPrivilegeAllSuperiorDboVisitor {

	private final MySqlPrivilegeList privilege;
	private final IMySqlUser user;
	private EMySqlAssignedPrivilege assignedPrivilege = EMySqlAssignedPrivilege.NONE;
	/**
	 * Becomes true once the first loaded object has been checked, so later matches count as
	 * inherited rather than as this level.
	 */
	private boolean levelAssigned;

	MySqlPrivilegeAllAssignedVisitor(IMySqlUser user, MySqlPrivilegeList privilege) {
		this.user = user;
		this.privilege = privilege;
	}

	private void assignLevelPrivileges(IDbo dbo, IDboCollection<? extends IMySqlPrivilege> privileges) {
		if (getLevelAssignedPrivilege(dbo, privileges, privilege)) {
			// Example: a match on the object gives LEVEL, a further match on a parent gives
			// LEVEL_AND_INHERITED; no match on the object but a match on a parent gives INHERITED.
			// INHERITED and LEVEL_AND_INHERITED are never changed by later matches.
			if (assignedPrivilege == EMySqlAssignedPrivilege.LEVEL) {
				this.assignedPrivilege = EMySqlAssignedPrivilege.LEVEL_AND_INHERITED;
			} else if (assignedPrivilege == EMySqlAssignedPrivilege.NONE && !levelAssigned) {
				this.assignedPrivilege = EMySqlAssignedPrivilege.LEVEL;
			} else if (assignedPrivilege == EMySqlAssignedPrivilege.NONE && levelAssigned) {
				this.assignedPrivilege = EMySqlAssignedPrivilege.INHERITED;
			}
		}
		levelAssigned = true;
	}

	/**
	 * Processing happens here, so this must be called after the input has accepted the visitor.
	 */
	public final EMySqlAssignedPrivilege getAssignedPrivilege() {
		processAllDbo();
		return assignedPrivilege;
	}

	private boolean getLevelAssignedPrivilege(IDbo dbo, IDboCollection<? extends IMySqlPrivilege> privileges,
			MySqlPrivilegeList privilege) {
		List<IMySqlPrivilege> relatedPrivileges = MySqlPrivilegeUtils.getRealtedPrivileges(dbo, privileges);
		// True when the related privileges include an entry for the requested privilege.
		if (MySqlPrivilegeUtils.getMySqlPrivilegeByMySqlPrivilegeList(relatedPrivileges, privilege) != null) {
			return true;
		}
		return false;
	}

	@Override
	protected void processDbo(IDbo dbo) {
		IDboCollection<? extends IMySqlPrivilege> privileges = MySqlPrivilegeUtils.getPrivilegesForObject(user, dbo);
		// An unloaded collection marks NOT_LOADED and skips the level without setting
		// levelAssigned.
		if (!privileges.isLoaded()) {
			assignedPrivilege = EMySqlAssignedPrivilege.NOT_LOADED;
		} else {
			assignLevelPrivileges(dbo, privileges);
		}
	}
}
