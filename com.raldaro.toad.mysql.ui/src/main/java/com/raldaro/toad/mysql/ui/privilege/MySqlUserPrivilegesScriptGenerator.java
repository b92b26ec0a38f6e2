/*
 * Builds MySQL GRANT statements for one user on one database object, either for that object alone
 * or for the object and then each ancestor returned by the privilege hierarchy. For each level,
 * the user's related privileges are joined into a comma-separated list, the target is named by a
 * visitor obtained from the injected provider, and both are fed into the GRANT_PRIVILEGES query
 * text, which is ended with a semicolon. A level where the user has no privileges adds nothing, so
 * the result can be an empty string.
 */
package com.raldaro.toad.mysql.ui.privilege;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.IMySqlFunction;
import com.raldaro.toad.mysql.model.IMySqlPrivilege;
import com.raldaro.toad.mysql.model.IMySqlProcedure;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.visitor.IMySqlFunctionVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlProcedureVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlServerVisitor;

import java.util.List;
import java.util.Optional;

/**
 * MySql user Grant Statement Generator
 */
public class MySqlUserPrivilegesScriptGenerator {

	/**
	 * Asked for a new name visitor on every call; create() supplies DboTargetNameVisitor, while
	 * the package-private constructor accepts any provider.
	 */
	private final IDboTargetNameVisitorProvider nameVisitorProvider;

	MySqlUserPrivilegesScriptGenerator(IDboTargetNameVisitorProvider nameVisitorProvider) {
		this.nameVisitorProvider = nameVisitorProvider;
	}

	public static MySqlUserPrivilegesScriptGenerator create() {
		return new MySqlUserPrivilegesScriptGenerator(DboTargetNameVisitor::new);
	}

	/**
	 * A null dbo yields an empty string on both paths.
	 */
	public String generateGrantScript(IMySqlUser user, IDbo dbo, boolean includeInherited, boolean includeOwner) {
		if (includeInherited) {
			return generateScriptIncludeInherited(user, dbo, includeOwner);
		}
		return generateSingleLevelScript(user, dbo, includeOwner);
	}

	private String generateScriptIncludeInherited(IMySqlUser user, IDbo dbo, boolean includeOwner) {
		if (dbo == null) {
			return "";
		}

		StringBuilder script = new StringBuilder();

		IDbo currentDbo = dbo;
		// Starts with dbo itself and moves to each hierarchy parent until none is returned;
		// statements are appended with no separator beyond their own semicolons, most specific
		// level first.
		while (currentDbo != null) {
			script.append(generateScriptForLevel(user, currentDbo, includeOwner));
			currentDbo = MySqlPrivilegeUtils.getPrivilegeHierarchyParent(currentDbo);
		}

		return script.toString();
	}
	
	private String generateSingleLevelScript(IMySqlUser user, IDbo dbo, boolean includeOwner) {
		if (dbo == null) {
			return "";
		}

		return generateScriptForLevel(user, dbo, includeOwner);
	}

	private String generateScriptForLevel(IMySqlUser user, IDbo dbo, boolean includeOwner) {
		List<IMySqlPrivilege> realtedPrivileges = MySqlPrivilegeUtils.getRelatedPrivilegesForObject(user, dbo);
		return generateScript(user, realtedPrivileges, dbo, includeOwner);
	}
	
	private String generateScript(IMySqlUser user, List<IMySqlPrivilege> privileges, IDbo targetDbo, boolean includeOwner) {
		// Returning early avoids emitting a GRANT with an empty privilege list.
		if (privileges.isEmpty()) {
			return "";
		}

		String grantTypes = getGrantListAsString(privileges, targetDbo);
		String dboIdentifier = getTargetName(targetDbo, includeOwner);

		// The user's script name is always requested with false, whatever includeOwner is;
		// includeOwner only affects the target name.
		return new StringBuilder(MySqlQueryLibrary.query("GRANT_PRIVILEGES", grantTypes, dboIdentifier, user.getScriptName(false))) 
			.append(";")
			.toString();
	}

	private String getGrantListAsString(List<IMySqlPrivilege> privileges, IDbo dbo) {
		String columnName = "";
		// For a column target every privilege is suffixed with the column name, so privileges
		// printing as SELECT and UPDATE on column c give "SELECT(c), UPDATE(c)".
		if (dbo instanceof IMySqlColumn) {
			columnName = ((IMySqlColumn)dbo).getName();
		}

		StringBuilder sb = new StringBuilder();
		// The flag puts ", " only between entries, never before the first one.
		boolean first = true;
		for (IPrivilege privilege: privileges) {
			if (first) {
				first = false;
			} else {
				sb.append(", ");
			}
			sb.append(privilege.getPrivilege().toString());
			if (!columnName.isEmpty()) {
				sb.append("(");
				sb.append(columnName);
				sb.append(")");
			}
		}

		return sb.toString();
	}

	private String getTargetName(IDbo targetDbo, boolean includeOwner) {
		// The visitor keeps its result in a field, so a fresh one per call keeps results from
		// leaking between targets.
		IDboTargetNameVisitor visitor = nameVisitorProvider.getDboTargetNameVisitor(includeOwner);
		targetDbo.accept(visitor);
		return visitor.getTargetName();
	}
	
	/**
	 * Resolved by double dispatch through accept: the most specific visit overload sets
	 * targetName, which stays null if no overload runs.
	 */
	static class DboTargetNameVisitor implements IDboTargetNameVisitor, IMySqlServerVisitor, IDboContainerVisitor,
			IMySqlFunctionVisitor, IMySqlProcedureVisitor, IColumnVisitor {

		private String targetName;
		private final boolean includeOwner;
		
		private String getScriptName(IDbo dbo) {
			return dbo.getScriptName(includeOwner);
		}

		public DboTargetNameVisitor(boolean includeOwner) {
			this.includeOwner = includeOwner; 
		}
		
		@Override
		public String getTargetName() {
			return targetName;
		}
		@Override
		public void visit(IDbo dbo) {
			targetName = getScriptName(dbo);
		}

		@Override
		public void visit(IMySqlServer server) {
			// The server level maps to the global "*.*" target.
			targetName = "*.*";
		}

		@Override
		public void visit(IDboContainer dbo) {
			String dbName = dbo.getName();
			// In database-level grants MySQL treats _ and % as wildcards, so each is
			// backslash-escaped: my_db becomes my\_db before quoting and gets ".*" appended.
			dbName = dbName.replaceAll("_", "\\\\_");
			dbName = dbName.replaceAll("%", "\\\\%");
			dbName = dbo.getTextHelper().makeScriptName(dbName);
			targetName = dbName + ".*";
		}

		@Override
		public void visit(IMySqlFunction function) {
			// The routine's type name goes before its script name, separated by one space.
			targetName = function.getType().getName() + " " + getScriptName(function);
		}

		@Override
		public void visit(IMySqlProcedure procedure) {
			targetName = procedure.getType().getName() + " " + getScriptName(procedure);
		}

		@Override
		public void visit(IColumn column) {
			// A column is granted on its owner's name, because the column itself is already in the
			// privilege list; when no owner is found the name is empty.
			targetName = OwnerableHelper.findOwnerAsync(column)
							.flatMap(t ->  Optional.of(getScriptName(t)))
							.orElse("");
		}

	}
}
