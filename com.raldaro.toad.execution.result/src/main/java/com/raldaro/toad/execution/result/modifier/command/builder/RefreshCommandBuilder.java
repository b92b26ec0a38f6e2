/*
 * Re-reads one row by filling a query pattern with a select list of all table columns, the table
 * name and the restrict condition built from the row identification.
 */
package com.raldaro.toad.execution.result.modifier.command.builder;

import java.util.List;
import java.util.Map;

public class RefreshCommandBuilder extends AbstractCommandBuilder {
    private final List<String> allTableColumns;
    private final String queryPattern;

    public RefreshCommandBuilder(Map<BuilderColumn, Object> rowIdentification, String fullTableName, List<String> tableColumns, String queryPattern) {
        super(rowIdentification, fullTableName);
        this.allTableColumns = tableColumns;
        this.queryPattern = queryPattern;
    }

    @Override
    protected String createScript() {
        // Only the restrict condition adds bind values; the select list and table name are plain
        // text.
        return String.format(queryPattern, createSelectItemList(), getFullTableName(), createRestrictConditions());
    }

    /**
     * Example: ["ID", "NAME"] becomes "ID, NAME". An empty list throws BuilderException.
     */
    String createSelectItemList() {
        if (allTableColumns.isEmpty()) {
            throw new BuilderException("No columns provided");
        }
        return collectionToDelimitedString(allTableColumns);
    }
}
