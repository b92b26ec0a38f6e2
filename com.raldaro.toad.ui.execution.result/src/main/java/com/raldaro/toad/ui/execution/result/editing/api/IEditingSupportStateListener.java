/*
 * Callback that receives an editing state when an editing support reports a change.
 */
package com.raldaro.toad.ui.execution.result.editing.api;

public interface IEditingSupportStateListener {

    void editingSupportStateChanged(IEditingState editingState);
}
