/*
 * Defines a container of statement results that also exposes editing support, listener
 * registration for that support's state, and a viewer input, plus a shared empty instance whose
 * methods do nothing or return fixed values.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupportStateListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;

import java.util.Collections;
import java.util.List;

/**
 * Holds statement results together with their editing support state.
 */
public interface IStatementResultContainer {
    /**
     * No-op container: it has no statements, so isEmpty() returns true, and the viewer input is
     * null.
     */
    IStatementResultContainer EMPTY = new IStatementResultContainer() {
        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public List<IStatementResult> getStatements() {
            // Collections.emptyList is immutable, so callers adding to the returned list get
            // UnsupportedOperationException.
            return Collections.emptyList();
        }

        // Both listener methods ignore their argument, so listeners registered on EMPTY are never
        // stored or notified.
        @Override
        public void removeEditingSupportStateListener(IEditingSupportStateListener editingSupportStateListener) {
        }

        @Override
        public void addEditingSupportStateListener(IEditingSupportStateListener editingSupportStateListener) {
        }

        @Override
        public IEditingSupport getEditingSupport() {
            // Returns the shared empty editing support constant rather than null, unlike
            // getDataModelViewerInput.
            return IEditingSupport.EMPTY_EDITING_SUPPORT;
        }

        @Override
        public IDataModelViewerInput getDataModelViewerInput() {
            // Callers must handle a null viewer input here.
            return null;
        }
    };

    /**
     * EMPTY reports true here while returning no statements.
     */
    boolean isEmpty();

    List<IStatementResult> getStatements();

    void removeEditingSupportStateListener(IEditingSupportStateListener editingSupportStateListener);

    void addEditingSupportStateListener(IEditingSupportStateListener editingSupportStateListener);

    IEditingSupport getEditingSupport();

    IDataModelViewerInput getDataModelViewerInput();
}
