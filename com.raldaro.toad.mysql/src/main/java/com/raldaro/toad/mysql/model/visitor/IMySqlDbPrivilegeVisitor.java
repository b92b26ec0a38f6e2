/*
 * Visitor callback with a single visit method for a database-level privilege.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.MySqlDbPrivilege;

public interface IMySqlDbPrivilegeVisitor
{
	public void visit(MySqlDbPrivilege privilege);
}
