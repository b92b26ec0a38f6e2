package com.raldaro.toad.execution.result.statementanalysis.api;

//Visitor for IResultSetColumn objects
public interface IResultSetColumnVisitor {
    /**
     * Called once for the column that accepted this visitor.
     */
    void visit(IResultSetColumn column);
}
