/*
 * Hides the result panel while the user types, if the hideResultSet preference is on. The
 * preference method keeps a boolean field current, and the content-changed event handler reads it
 * together with the controller's visibility before switching the result off on the UI thread.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.ui.execution.result.api.IResultController;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.EventTopic;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.UISynchronize;

@SuppressWarnings("restriction")
public class WorksheetHideResultSetWhileTypingController {

    @Inject
    private UISynchronize uiSynchronize;

    private final IResultController resultController;

    /**
     * Stays false until the preference is injected, so no hiding happens before then.
     */
    private boolean hideResultSetWhileTyping;

    /**
     * Constructs a new WorksheetHideResultSetWhileTypingController with
     * specified resultLayoutController.
     * 
     * @param resultLayoutController
     */
    public WorksheetHideResultSetWhileTypingController(IResultController resultLayoutController) {
        this.resultController = resultLayoutController;
    }

    @Inject
    @Optional
    public void hideResultSetWhileTypingPreferenceEvent(
            @Preference(value = "com.raldaro.toad.hideResultSet",
                    nodePath = "com.raldaro.toad") boolean hideResultset) {
        this.hideResultSetWhileTyping = hideResultset;
    }

    @Inject
    @Optional
    public void worksheetContentChanged(@EventTopic("WORKSHEET/CONTENT_CHANGED") String worksheetId) {
        if (hideResultSetWhileTyping && resultController.isResultVisible()) {
            // syncExec waits until the toggle has run on the UI thread before the handler returns.
            uiSynchronize.syncExec(() -> {
                resultController.toggleResult(false);
            });
        }

    }
}
