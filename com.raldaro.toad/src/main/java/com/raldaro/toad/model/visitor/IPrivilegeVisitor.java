/*
 * Visit callback a visitor implements to receive privilege hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IPrivilege;

public interface IPrivilegeVisitor {

	void visit(IPrivilege host);

}
