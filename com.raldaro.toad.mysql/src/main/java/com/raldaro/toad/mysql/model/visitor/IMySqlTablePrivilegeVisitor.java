/*
 * Visitor callback with a single visit method for a table privilege.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.MySqlTablePrivilege;

public interface IMySqlTablePrivilegeVisitor
{
	public void visit(MySqlTablePrivilege privilege);
}
