package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;

/**
 * The held state is kept while a popup editor is open; once it closes the key release may have
 * gone to the popup, so a held state is reset.
 */
public class ForeignKeyPopupEditorActivationListener extends ColumnViewerEditorActivationListener {

    private final ForeignKeyColumnOpenParentSupport foreignKeyColumnOpenParentSupport;

    public ForeignKeyPopupEditorActivationListener(ForeignKeyColumnOpenParentSupport foreignKeyColumnOpenParentSupport) {
        this.foreignKeyColumnOpenParentSupport = foreignKeyColumnOpenParentSupport;
    }

    /**
     * Activation and the start of deactivation change nothing; only the end of deactivation is
     * acted on.
     */
    @Override
    public void beforeEditorActivated(ColumnViewerEditorActivationEvent event) {
    }

    @Override
    public void afterEditorActivated(ColumnViewerEditorActivationEvent event) {
    }

    @Override
    public void beforeEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
    }

    @Override
    public void afterEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
        // Reset only when a held state remains after the popup has closed.
        if (foreignKeyColumnOpenParentSupport.isCtrlKeyHold()) {
            foreignKeyColumnOpenParentSupport.doReset();
        }
    }
}
