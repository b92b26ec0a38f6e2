/*
 * Builds an UPDATE for one row by filling a pattern with the table name, a SET list and the
 * restrict condition.
 */
package com.raldaro.toad.execution.result.modifier.command.builder;

import com.raldaro.toad.core.util.IStringBindParameter;

import java.util.Map;

public class UpdateCommandBuilder extends AbstractCommandBuilder {
    private final Map<BuilderColumn, Object> newValuesMap;
    private final String updateStatementPattern;

    public UpdateCommandBuilder(Map<BuilderColumn, Object> rowIdentification, Map<BuilderColumn, Object> newValuesMap, String tableName, String updateStatementPattern) {
        super(rowIdentification, tableName);
        this.newValuesMap = newValuesMap;
        this.updateStatementPattern = updateStatementPattern;
    }

    @Override
    protected String createScript() {
        // Arguments are evaluated left to right, so SET values enter the parameter list before the
        // condition values, matching their placeholder order in the statement.
        return String.format(updateStatementPattern,
                getFullTableName(),
                createUpdateSetSql(),
                createRestrictConditions());
    }

    /**
     * Example: {NAME="x", QTY=3} with "?" gives "NAME = ?, QTY = ?" and appends "x", 3. An empty
     * map throws BuilderException.
     */
    String createUpdateSetSql() {
        if (newValuesMap.isEmpty()) {
            throw new BuilderException("No new values provided");
        }

        StringBuilder setExpression = new StringBuilder();
        for (Map.Entry<BuilderColumn, Object> entry: newValuesMap.entrySet()) {
            addSetParameter(entry.getKey(), entry.getValue(), setExpression);
        }
        return setExpression.toString();
    }

    /**
     * The comma goes in only after the first item. An IStringBindParameter value is written as its
     * text and adds no parameter, so later placeholders stay in step with the list.
     */
    void addSetParameter(BuilderColumn column, Object value, StringBuilder queryBuilder) {
        if (queryBuilder.length() != 0 ) {
            queryBuilder.append(", "); 
        }
        queryBuilder.append(column.getName());
        queryBuilder.append(" = "); 

        if (value instanceof IStringBindParameter) {
            queryBuilder.append(value.toString());
        } else {
            queryBuilder.append(column.getBindParameterReplacement());
            getCommandParameters().add(value);
        }
    }
}
