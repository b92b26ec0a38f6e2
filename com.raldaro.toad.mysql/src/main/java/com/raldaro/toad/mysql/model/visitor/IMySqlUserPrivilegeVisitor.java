/*
 * Visitor callback with a single visit method for a user privilege.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.MySqlUserPrivilege;

public interface IMySqlUserPrivilegeVisitor
{
	public void visit(MySqlUserPrivilege privilege);
}
