/*
 * Supplies fixed SQL templates whose %s slots the command builders fill.
 */
package com.raldaro.toad.execution.result.modifier;

public class DefaultStatementPatternProvider implements IStatementPatternProvider
{

  /**
   * Slot order differs per pattern. Insert takes the table, a column part and the values, while
   * the refresh query puts the selected columns before the table.
   */
  private static final String INSERT_PATTERN = "INSERT INTO %s %s VALUES ( %s )";
  private static final String UPDATE_COMMAND_PATTERN = "UPDATE %s SET %s WHERE %s";
  private static final String DELETE_COMMAND_PATTERN = "DELETE FROM %s WHERE %s";
  private static final String REFRESH_QUERY_PATTERN = "SELECT %s FROM %s WHERE %s";

  @Override
  public String getInsertStatementPattern()
  {
    return INSERT_PATTERN;
  }

  @Override
  public String getUpdateStatementPattern()
  {
    return UPDATE_COMMAND_PATTERN;
  }

  @Override
  public String getDeleteStatementPattern()
  {
    return DELETE_COMMAND_PATTERN;
  }

  @Override
  public String getRefreshStatementPattern()
  {
    return REFRESH_QUERY_PATTERN;
  }

}
