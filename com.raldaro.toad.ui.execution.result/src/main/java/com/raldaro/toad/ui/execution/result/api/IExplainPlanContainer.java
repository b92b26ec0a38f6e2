/*
 * Gives access to an explain plan and lets listeners subscribe to its explain state.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.explainplan.IExplainPlan;
import com.raldaro.toad.ui.execution.result.editing.api.IExplainStateListener;

public interface IExplainPlanContainer {
    /**
     * Shared do-nothing instance: adding or removing listeners has no effect and getExplainPlan
     * returns IExplainPlan.EMPTY, so callers can hold it instead of null.
     */
    IExplainPlanContainer EMPTY = new IExplainPlanContainer() {
        @Override
        public void removeExplainStateListener(IExplainStateListener explainStateListener) {
        }

        @Override
        public IExplainPlan getExplainPlan() {
            return IExplainPlan.EMPTY;
        }

        @Override
        public void addExplainStateListener(IExplainStateListener explainStateListener) {
        }
    };

    void removeExplainStateListener(IExplainStateListener explainStateListener);

    void addExplainStateListener(IExplainStateListener explainStateListener);

    IExplainPlan getExplainPlan();
}
