/*
 * Visitor passed to IEditingState.accept, receiving a state to handle.
 */
package com.raldaro.toad.ui.execution.result.editing.api;

public interface IEditingStateVisitor {
    
    void visit(final IEditingState state);

}
