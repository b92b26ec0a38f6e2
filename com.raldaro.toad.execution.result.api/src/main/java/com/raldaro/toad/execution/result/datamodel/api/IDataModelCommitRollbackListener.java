/*
 * Callback pair for when a data model's changes are committed or rolled back.
 */
package com.raldaro.toad.execution.result.datamodel.api;

public interface IDataModelCommitRollbackListener {
    void dataModelCommited();
    void dataModelRolledback();
}
