/*
 * Decides whether one MySQL privilege applies to one given database object. The privilege is
 * handed this visitor through accept, and its type picks the matching visit overload. That
 * overload compares the privilege's names with the names of the object and its parents, then
 * stores the answer for relates(). Each visit overwrites the answer, so it reflects only the last
 * privilege visited.
 */
package com.raldaro.toad.mysql.ui.privilege;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.IMySqlQueryable;
import com.raldaro.toad.mysql.model.IMySqlRoutine;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlColumnPrivilege;
import com.raldaro.toad.mysql.model.MySqlDbPrivilege;
import com.raldaro.toad.mysql.model.MySqlProxyPrivilege;
import com.raldaro.toad.mysql.model.MySqlRoutinePrivilege;
import com.raldaro.toad.mysql.model.MySqlTablePrivilege;
import com.raldaro.toad.mysql.model.MySqlUserPrivilege;
import com.raldaro.toad.mysql.model.visitor.IMySqlColumnPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlDbPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlProxyPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlRoutinePrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTablePrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserPrivilegeVisitor;

public class MySqlDbObjectPrivilegeVisitor implements 
IDboVisitor,
IMySqlDbPrivilegeVisitor,
IMySqlUserPrivilegeVisitor,
IMySqlTablePrivilegeVisitor,
IMySqlColumnPrivilegeVisitor,
IMySqlRoutinePrivilegeVisitor,
IMySqlProxyPrivilegeVisitor {
	/**
	 * Answer of the last visit; false until a privilege has been visited.
	 */
	private boolean relates = false;
	private final IDbo dbObject;

	public MySqlDbObjectPrivilegeVisitor(IDbo dbObject) {
		this.dbObject = dbObject;
	}

	@Override
	public void visit(IDbo dbo) {
		// Any element that reaches the generic overload never counts as related.
		relates = false;
	}

	@Override
	public void visit(MySqlRoutinePrivilege privilege) {
		// Matches a routine that has the privilege's routine name and whose parent has the
		// privilege's database name.
		relates = (IMySqlRoutine.class.isAssignableFrom(dbObject.getClass())
				&& dbObject.getName().equals(privilege.getRoutineName())
				&& dbObject.getParent().getName().equals(privilege.getDbName()));
	}

	@Override
	public void visit(MySqlColumnPrivilege privilege) {
		// Matches only when the column name, parent name and parent's name equal the privilege's
		// column, table and database names.
		relates = (dbObject instanceof IMySqlColumn
				&& dbObject.getName().equals(privilege.getColumnName())
				&& dbObject.getParentName().equals(privilege.getTableName()) 
				&& dbObject.getParent().getName().equals(privilege.getDbName()));
	}

	@Override
	public void visit(MySqlTablePrivilege privilege) {
		relates = (dbObject instanceof IMySqlQueryable
				&& dbObject.getName().equals(privilege.getTableName()) 
				&& dbObject.getParent().getName().equals(privilege.getDbName()));
	}

	@Override
	public void visit(MySqlUserPrivilege privilege) {
		relates = dbObject instanceof IMySqlServer;
	}

	@Override
	public void visit(MySqlDbPrivilege privilege) {
		String escapedName = dbObject.getName();
		// MySQL treats _ and % as wildcards in database-level grants, so they are escaped with a
		// backslash before the compare. For example, my_db is compared as my\_db.
		escapedName = escapedName.replaceAll("_", "\\\\_"); //$NON-NLS-1$ //$NON-NLS-2$
		escapedName = escapedName.replaceAll("%", "\\\\%"); //$NON-NLS-1$ //$NON-NLS-2$
		relates = (dbObject instanceof IMySqlDatabase && escapedName.equals(privilege.getDbName()));
	}

	@Override
	public void visit(MySqlProxyPrivilege privilege) {
		// Both the user name and the host must equal the proxied ones.
		relates = dbObject instanceof IMySqlUser
				&& ((IMySqlUser) dbObject).getUserName().equals(privilege.getProxiedUserName())
				&& ((IMySqlUser) dbObject).getHost().equals(privilege.getProxiedHost());
	}
	
	public boolean relates() {
		return relates;
	}
}
