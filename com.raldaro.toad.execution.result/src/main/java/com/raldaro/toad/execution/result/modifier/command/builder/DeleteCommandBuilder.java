/*
 * Deletes one row by filling a pattern with the table name and the restrict condition, whose bound
 * values become the command parameters.
 */
package com.raldaro.toad.execution.result.modifier.command.builder;

import java.util.Map;

public class DeleteCommandBuilder extends AbstractCommandBuilder {

    private final String deleteStatementPattern;

    public DeleteCommandBuilder(Map<BuilderColumn, Object> rowIdentification, String fullTableName, String deleteStatementPattern) {
        super(rowIdentification, fullTableName);
        this.deleteStatementPattern = deleteStatementPattern;
    }

    @Override
    protected String createScript() {
        // The pattern receives the table name first and the condition second, so its placeholders
        // must follow that order.
        return String.format(deleteStatementPattern,
                getFullTableName(),
                createRestrictConditions());
    }
}
