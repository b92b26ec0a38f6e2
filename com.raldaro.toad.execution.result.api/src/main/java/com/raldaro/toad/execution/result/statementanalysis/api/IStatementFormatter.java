package com.raldaro.toad.execution.result.statementanalysis.api;

//This interface is needed to format the statement using a certain format
public interface IStatementFormatter {

    //Takes as input a statement and returns a formatted version of it according to the implementation criteria
    String formatStatement(String statement);
}
