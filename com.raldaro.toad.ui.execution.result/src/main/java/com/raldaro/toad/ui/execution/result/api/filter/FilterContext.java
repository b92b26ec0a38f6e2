/*
 * Immutable wrapper around a where-clause text; EMPTY is a shared instance holding an empty
 * string.
 */
package com.raldaro.toad.ui.execution.result.api.filter;

public class FilterContext {

    public static final FilterContext EMPTY = new FilterContext("");

    private final String whereClause;

    public FilterContext(String whereClause) {
        this.whereClause = whereClause;
    }

    public String getFilter() {
        return whereClause;
    }
}
