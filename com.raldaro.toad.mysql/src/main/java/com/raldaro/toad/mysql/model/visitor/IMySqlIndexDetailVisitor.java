/*
 * Visitor callback with a single visit method for MySQL index detail.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.detail.MySqlIndexDetail;

public interface IMySqlIndexDetailVisitor
{
  public void visit(MySqlIndexDetail mySqlIndexDetail);
}
