package com.raldaro.toad.execution.result.statementanalysis.api;

import java.util.List;
import java.util.Map;

/**
 * This DTO will contain the information needed to fix the statement to fully
 * identify the rows in a ResultSet
 */
public class MissingRowIdentificationDTO {
    //The original statement provided by the user 
    private final String statement;
    //Format of the new statement wanted by the user
    private final IStatementFormatter statementFormatter;
    //For the QueryModel that will know the offset from the original statement to get the correct index
    private final ISelectStatementNewColumnKeyPosition newColumnKeyPosition;
    //For labeling the columns in the UI
    private final IStatementAnalyzerResult statementAnalyzerResult;
    //A map from key-value of available tables to the recommended fully identified row-keys to be used by the user (which might be composite)
    private final Map<String, List<IResultSetColumn>> recommendedRowIdentifications;

    /**
     * All values are stored as given, without copies or null checks, so callers must not change
     * the map or its lists later.
     */
    public MissingRowIdentificationDTO(String statement,
                                       IStatementFormatter statementFormatter,
                                       ISelectStatementNewColumnKeyPosition newColumnKeyPosition,
                                       IStatementAnalyzerResult statementAnalyzerResult,
                                       Map<String, List<IResultSetColumn>> recommendedRowIdentifications) {
        this.statement = statement;
        this.statementFormatter = statementFormatter;
        this.newColumnKeyPosition = newColumnKeyPosition;
        this.statementAnalyzerResult = statementAnalyzerResult;
        this.recommendedRowIdentifications = recommendedRowIdentifications;
    }

    public String getStatement() {
        return statement;
    }

    public IStatementFormatter getStatementFormatter() {
        return statementFormatter;
    }

    public ISelectStatementNewColumnKeyPosition getNewColumnKeyPosition() {
        return newColumnKeyPosition;
    }

    public IStatementAnalyzerResult getStatementAnalyzerResult() {
        return statementAnalyzerResult;
    }

    /**
     * Keys name candidate tables; each value lists the columns that together identify a row, more
     * than one for a composite key.
     */
    public Map<String, List<IResultSetColumn>> getRecommendedRowIdentifications() {
        return recommendedRowIdentifications;
    }

}
