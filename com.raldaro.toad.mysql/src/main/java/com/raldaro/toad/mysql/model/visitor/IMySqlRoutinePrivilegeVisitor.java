/*
 * Visitor callback with a single visit method for a routine privilege.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.MySqlRoutinePrivilege;

public interface IMySqlRoutinePrivilegeVisitor
{
	public void visit(MySqlRoutinePrivilege privilege);
}
