package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;

/**
 * Result-set column of a function call in the select list, named by the function (the row
 * identification function is found by this name); a function's value is never editable.
 */
public class ResultSetFunctionColumn extends ResultSetColumn {

    public ResultSetFunctionColumn(final String functionName, final SelectItemType type) {
        // The function name becomes the column name; false marks the column read-only.
        super(false, type, functionName);
    }
}
