/*
 * Visitor callback with a single visit method for MySQL table detail.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlTableDetail;

public interface IMySqlTableDetailVisitor
{
	public void visit(IMySqlTableDetail mySqlTableDetail);
}
