/*
 * Builds a statement that selects every column from one queryable. It names the queryable by the
 * script name it returns for the argument true.
 */
package com.raldaro.toad.query;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IQueryable;

public class SelectStatementGenerator {
  protected final IQueryable queryable;

  public SelectStatementGenerator(IQueryable queryable) {
    this.queryable = queryable;
  }

  public Executable generate() {
    return new Executable(String.format("SELECT * FROM %s", getQueryableScriptName()));
  }

  protected String getQueryableScriptName() {
    return queryable.getScriptName(true);
  }
}
