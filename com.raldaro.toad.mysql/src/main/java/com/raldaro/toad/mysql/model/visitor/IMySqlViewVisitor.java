/*
 * Visitor callback with a single visit method for a MySQL view.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlView;

public interface IMySqlViewVisitor
{
  public void visit(IMySqlView mySqlView);
}
