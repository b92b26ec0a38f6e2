/*
 * Supplies MySQL forms of the update, delete and refresh statement patterns; anything not
 * overridden here comes from DefaultStatementPatternProvider.
 */
package com.raldaro.toad.execution.result.modifier;

public class MySqlStatementPatternProvider extends DefaultStatementPatternProvider {

    /**
     * LIMIT 1 caps each statement at one row, so a WHERE condition that matches duplicate rows
     * updates, deletes or reads only one of them.
     */
    private static final String UPDATE_COMMAND_PATTERN_MYSQL = "UPDATE %s SET %s WHERE %s LIMIT 1";
    private static final String DELETE_COMMAND_PATTERN_MYSQL = "DELETE FROM %s WHERE %s LIMIT 1";
    private static final String REFRESH_COMMAND_PATTERN_MYSQL = "SELECT %s FROM %s WHERE %s LIMIT 1";

    @Override
    public String getUpdateStatementPattern() {
        return UPDATE_COMMAND_PATTERN_MYSQL;
    }

    @Override
    public String getDeleteStatementPattern() {
        return DELETE_COMMAND_PATTERN_MYSQL;
    }

    @Override
    public String getRefreshStatementPattern() {
        return REFRESH_COMMAND_PATTERN_MYSQL;
    }

}
