/*
 * Supplies a target-name visitor, chosen by whether all privileges apply.
 */
package com.raldaro.toad.mysql.ui.privilege;

public interface IDboTargetNameVisitorProvider {
	public IDboTargetNameVisitor getDboTargetNameVisitor(boolean isForAllPrivileges);
}
