/*
 * Builds an IStatementAnalyzer bound to the inputs held by a StatementAnalysisDTO.
 */
package com.raldaro.toad.execution.result.statementanalysis.api;

public interface IStatementAnalyzerFactory {
    IStatementAnalyzer createStatementAnalyzer(StatementAnalysisDTO statementAnalysisDTO);
}
