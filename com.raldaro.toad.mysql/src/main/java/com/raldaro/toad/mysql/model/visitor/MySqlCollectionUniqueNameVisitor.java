/*
 * Computes the key that tells MySQL objects apart within a collection and stores it in the
 * inherited name field through the inherited concat. A caller dispatches an object to the matching
 * visit overload and then reads name. Each overload ends with the object's own name, preceded by
 * its parent or owner name. Scoped privileges also put the column, table, routine or database they
 * apply to in front, so grants that differ only in scope get different keys.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.visitor.DefaultCollectionUniqueNameCreatingVisitor;
import com.raldaro.toad.model.visitor.IPrivilegeVisitor;
import com.raldaro.toad.model.visitor.ISqlColumnVisitor;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.MySqlColumnPrivilege;
import com.raldaro.toad.mysql.model.MySqlDbPrivilege;
import com.raldaro.toad.mysql.model.MySqlProxyPrivilege;
import com.raldaro.toad.mysql.model.MySqlRoutinePrivilege;
import com.raldaro.toad.mysql.model.MySqlTablePrivilege;

public class MySqlCollectionUniqueNameVisitor extends DefaultCollectionUniqueNameCreatingVisitor implements
		IPrivilegeVisitor, IMySqlDbPrivilegeVisitor, IMySqlRoutinePrivilegeVisitor,
		IMySqlTablePrivilegeVisitor, IMySqlConstraintVisitor, IMySqlIndexVisitor,
		IMySqlProxyPrivilegeVisitor, IMySqlColumnPrivilegeVisitor, ISqlColumnVisitor {

	public void visit(IPrivilege privilege) {
		// Fallback for privileges without a more specific overload, keyed on parent and name only.
		name = concat(privilege.getParentName(), privilege.getName());
	}

	public void visit(MySqlDbPrivilege privilege) {
		name = concat(privilege.getDbName(),privilege.getParentName(), privilege.getName());
	}

	public void visit(MySqlRoutinePrivilege privilege) {
		// The routine type is part of the key because a procedure and a function can share a name
		// in one database.
		name = concat(privilege.getRoutineType(), privilege.getRoutineName(), privilege.getDbName(), privilege.getParentName(), privilege.getName());
	}

	public void visit(MySqlTablePrivilege privilege) {
		name = concat(privilege.getTableName(), privilege.getDbName(), privilege.getParentName(), privilege.getName());
	}

	public void visit(IMySqlConstraint constraint) {
		name = concat(constraint.getParentName(), constraint.getName());
	}

	public void visit(IMySqlIndex index) {
		// Uses the owner's name instead of a parent name; a null owner throws here.
		name = concat(index.getOwner().getName(), index.getName());
	}

	/**
	 * The proxied user and its host are part of the key, since one grantee may proxy several users.
	 */
	public void visit(MySqlProxyPrivilege proxyPrivilege) {
		name = concat(proxyPrivilege.getProxiedUserName(), proxyPrivilege.getProxiedHost(), proxyPrivilege.getParentName(), proxyPrivilege.getName());
	}

	public void visit(MySqlColumnPrivilege columnPrivilege) {
		// Putting the column name ahead of the table-level parts keeps privileges on two columns
		// of the same table distinct.
		name = concat(columnPrivilege.getColumnName(), columnPrivilege.getTableName(), columnPrivilege.getDbName(), columnPrivilege.getParentName(), columnPrivilege.getName());
	}

	public void visit(ISqlColumn column) {
		// Keys generic SQL columns on parent and name, so same-named columns of different parents
		// stay apart.
		name = concat(column.getParentName(), column.getName());
	}
}
