/*
 * Provides the SQL format templates for insert, update, delete and refresh statements.
 */
package com.raldaro.toad.execution.result.modifier;

public interface IStatementPatternProvider
{
  String getInsertStatementPattern();

  String getUpdateStatementPattern();

  String getDeleteStatementPattern();

  String getRefreshStatementPattern();

}
