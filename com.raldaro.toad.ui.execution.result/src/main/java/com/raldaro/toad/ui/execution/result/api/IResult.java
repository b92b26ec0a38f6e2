/*
 * Holds the statement results of one execution and notifies added and replaced listeners as
 * results are added or swapped. getStatementResults is documented as never returning null, and
 * EMPTY_RESULT gives a shared instance that holds nothing.
 */
package com.raldaro.toad.ui.execution.result.api;

import java.util.ArrayList;
import java.util.List;

public interface IResult {
    /**
     * Shared instance of EmptyResult; since it keeps no state, one instance can serve all callers.
     */
    IResult EMPTY_RESULT = new EmptyResult();

    void addStatementResult(IStatementResult body);

    void addStatementResultAddedListener(IStatementResultAddedListener statementResultAddedListener);

    void removeStatementResultReplacedListener(IStatementResultReplacedListener statementResultReplacedListener);

    void addStatementResultReplacedListener(IStatementResultReplacedListener statementResultReplacedListener);

    void removeStatementResultAddedListener(IStatementResultAddedListener statementResultAddedListener);

    /**
     * Should not return null.
     */
    List<IStatementResult> getStatementResults();

    void replaceStatementResult(IStatementResult originalStatementResult, IStatementResult body);

    void dispose();

    boolean containsMultipleStatement();

    /**
     * Every mutator and listener method does nothing, so a result added to it is dropped and no
     * listener is ever called.
     */
    class EmptyResult implements IResult {

        @Override
        public void addStatementResult(IStatementResult body) {
        }

        @Override
        public void addStatementResultAddedListener(IStatementResultAddedListener statementResultAddedListener) {
        }

        @Override
        public void removeStatementResultAddedListener(IStatementResultAddedListener statementResultAddedListener) {
        }

        @Override
        public List<IStatementResult> getStatementResults() {
            // A new list on each call keeps the non-null rule; anything a caller adds to it is not
            // kept.
            return new ArrayList<>();
        }

        @Override
        public void replaceStatementResult(IStatementResult originalStatementResult, IStatementResult body) {
        }

        @Override
        public void removeStatementResultReplacedListener(IStatementResultReplacedListener statementResultReplacedListener) {
        }

        @Override
        public void addStatementResultReplacedListener(IStatementResultReplacedListener statementResultReplacedListener) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public boolean containsMultipleStatement() {
            // Holds no results, so never multiple statements.
            return false;
        }
    }
}
