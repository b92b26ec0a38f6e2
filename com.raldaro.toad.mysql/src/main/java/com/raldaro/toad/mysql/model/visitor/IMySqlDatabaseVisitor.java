/*
 * Visitor callback with a single visit method for a MySQL database.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlDatabase;

public interface IMySqlDatabaseVisitor
{
  public void visit(IMySqlDatabase mySqlDatabase);
}
