package com.raldaro.toad.mysql.ui.privilege;

import com.raldaro.toad.model.visitor.IDboVisitor;

/**
 * Visitor for DBO.
 * Returns string where result of privilege should be selected.
 *
 */
public interface IDboTargetNameVisitor extends IDboVisitor {
	/**
	 * Get result for visited DBO.
	 * 
	 * @return target compatible with result of corresponded privilege.
	 */
	public String getTargetName();
}
