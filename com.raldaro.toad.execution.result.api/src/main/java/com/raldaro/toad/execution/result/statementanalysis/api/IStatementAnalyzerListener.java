package com.raldaro.toad.execution.result.statementanalysis.api;

/**
 * Receives the outcome of an asynchronous analysis; a single run reports one of these outcomes.
 */
public interface IStatementAnalyzerListener {

    //The statement can be edited, and this result contain information
    //on how to do it
    void statementEditable(IStatementAnalyzerResult result);

    /**
     * A select statement has enough information to have its rows edited, but is
     * missing information to fully identify them before committing changes into
     * database
     */
    void missingRowIdentification(MissingRowIdentificationDTO dto);

    /**
     * The statement cannot be edited; the reason explains why, for showing to the user.
     */
    void statementNonEditable(String reason);

    //The analysis is taking too much time to have a valid output at this time
    void analysisInProgress();

    //An error was found while doing the analysis
    void analysisError(Throwable e);

    //The analysis was canceled
    void analysisCanceled();
}
