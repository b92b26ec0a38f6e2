/*
 * Callback with no arguments, signalling that an explain state changed.
 */
package com.raldaro.toad.ui.execution.result.editing.api;

public interface IExplainStateListener {
    
    void explainStateChanged();

}
