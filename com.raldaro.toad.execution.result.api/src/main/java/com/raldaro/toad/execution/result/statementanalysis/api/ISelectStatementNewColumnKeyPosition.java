package com.raldaro.toad.execution.result.statementanalysis.api;

/**
 * Maps column keys of the original statement to positions in the rewritten statement.
 */
public interface ISelectStatementNewColumnKeyPosition {
    //Returns the index for the new column based on the index in the original column position
    int getNewColumnKeyPositionOffset(String originalColumnKey);
}
