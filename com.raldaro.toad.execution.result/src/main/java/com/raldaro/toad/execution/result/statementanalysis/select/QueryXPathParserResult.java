/*
 * Immutable carrier for one parse outcome: whether a source name was found, and the table and
 * schema parts, either of which may be null.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

class QueryXPathParserResult {

    private final boolean sourceDefined;
    private final String table;
    private final String schema;

    public QueryXPathParserResult(boolean sourceDefined, String table, String schema) {
        this.sourceDefined = sourceDefined;
        this.table = table;
        this.schema = schema;
    }

    public boolean isSourceDefined() {
        return sourceDefined;
    }

    public String getTable() {
        return table;
    }

    public String getSchema() {
        return schema;
    }
}
