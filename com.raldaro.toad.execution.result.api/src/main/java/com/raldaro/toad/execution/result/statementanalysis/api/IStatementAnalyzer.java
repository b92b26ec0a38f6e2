package com.raldaro.toad.execution.result.statementanalysis.api;

/**
 * Interface for asynchronously analyze a SQL statement, determining whether its
 * result set can be editable.
 */
public interface IStatementAnalyzer {

    //Starts the statement analysis
    void analyze();

    //Cancels the current statement analysis
    void cancel();

    //Set the listener that will get notified when the analysis is done
    void setListener(IStatementAnalyzerListener listener);

    //Unset the listener for statement analysis notifications
    void unsetListener(IStatementAnalyzerListener listener);

}
