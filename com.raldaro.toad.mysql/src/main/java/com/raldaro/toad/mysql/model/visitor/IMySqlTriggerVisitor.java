/*
 * Visitor callback with a single visit method for a MySQL trigger.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlTrigger;

public interface IMySqlTriggerVisitor
{
	public void visit(IMySqlTrigger trigger);
}
