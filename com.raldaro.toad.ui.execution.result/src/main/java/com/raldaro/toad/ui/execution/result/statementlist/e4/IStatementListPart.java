/*
 * A statement list part in the e4 model takes its results as input, is told when one result
 * replaces another, and hands out its controller and its MPart.
 */
package com.raldaro.toad.ui.execution.result.statementlist.e4;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;

import java.util.List;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public interface IStatementListPart {

    void setInput(List<IStatementResult> statementResults);

    /**
     * Receives the full list together with the new result and the old one it replaces.
     */
    void statementResultReplaced(List<IStatementResult> statementResults, IStatementResult newResult, IStatementResult oldResult);

    IStatementListController getController();

    MPart getPart();

}
