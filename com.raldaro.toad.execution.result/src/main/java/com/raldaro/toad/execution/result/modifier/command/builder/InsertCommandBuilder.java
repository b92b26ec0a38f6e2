/*
 * Builds an INSERT by filling a pattern with the table name, a parenthesized column list and a
 * matching values list. No row identification is passed to the parent, so createRestrictConditions
 * must not be used here because it would throw. Each value is either bound through the column's
 * placeholder or, for IStringBindParameter, written into the SQL as its text.
 */
package com.raldaro.toad.execution.result.modifier.command.builder;

import com.raldaro.toad.core.util.IStringBindParameter;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class InsertCommandBuilder extends AbstractCommandBuilder {
    private final Map<BuilderColumn, Object> newValuesMap;
    private final String statementPattern;
    
    public InsertCommandBuilder(Map<BuilderColumn, Object> newValues, String tableName, String statementPattern) {
        super(Collections.emptyMap(), tableName);
        this.newValuesMap = newValues;
        this.statementPattern = statementPattern;
    }

    @Override
    protected String createScript() {
        // Copying into a LinkedHashMap fixes one iteration order for both passes, so the nth
        // column name lines up with the nth value.
        Map<BuilderColumn, Object> newValueslinkedMap = new LinkedHashMap<>(newValuesMap);
        
        return String.format(statementPattern, getFullTableName(), createColumnsList(newValueslinkedMap.keySet()), createValuesList(newValueslinkedMap));
    }

    /**
     * Example: columns A and B give "( A, B )". With no columns the result is an empty string, and
     * the pattern alone decides the statement's shape.
     */
    String createColumnsList(Collection<BuilderColumn> columns) {
        if (columns.isEmpty()) {
            return "";
        }

        return new StringBuilder("( ").append(collectionToDelimitedString(extractColumnNames(columns)))
                .append(" )")
                .toString();
    }

    private List<String> extractColumnNames(Collection<BuilderColumn> columns) {
        return columns.stream().map(BuilderColumn::getName).collect(Collectors.toList());
    }

    String createValuesList(Map<BuilderColumn, Object> newValuesMap) {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<BuilderColumn, Object> entry : newValuesMap.entrySet()) {
            addInsertValue(result, entry); 
        }
        return result.toString();
    }

    /**
     * The separator goes in only when text already exists, so the first value has no leading
     * comma. Inlined IStringBindParameter values add nothing to the parameter list, which keeps
     * positional binding aligned with the remaining placeholders.
     */
    private void addInsertValue(StringBuilder result, Map.Entry<BuilderColumn, Object> entry) {
        if (result.length() != 0 ) {
            result.append(", "); 
        }
        
        if (entry.getValue() instanceof IStringBindParameter) {
            result.append(entry.getValue().toString());
        } else {
            result.append(entry.getKey().getBindParameterReplacement());
            getCommandParameters().add(entry.getValue());
        }
    }
}
