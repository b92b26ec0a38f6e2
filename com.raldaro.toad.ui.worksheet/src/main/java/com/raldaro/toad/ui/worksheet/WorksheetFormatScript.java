/*
 * Formats a worksheet's SQL when the auto-format preference is on. accept gets the composite part,
 * looks up a nested part stored under "worksheetPart" in that part's context, and schedules the
 * work on the UI thread. formatWorksheet then takes the ITextOperationTarget from the nested
 * part's context and asks it to run FORMAT.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.prefs.IEdgePreferences;

import java.util.function.Consumer;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.ISourceViewer;

public class WorksheetFormatScript implements Consumer<MPart> {

    @Inject
    private UISynchronize uiSync;

    @Inject
    private IEdgePreferences preferences;

    /**
     * @see java.util.function.Consumer#accept(java.lang.Object)
     */
    @Override
    @SuppressWarnings("unchecked")
    public void accept(MPart worksheetCompositePart) {
        if (preferences.isAutoFormat()) {
            IEclipseContext partContext = worksheetCompositePart.getContext();
            // When the context holds no such part, nothing is scheduled.
            MPart worksheetPart = (MPart) partContext.get("worksheetPart");
            if (worksheetPart != null) {
                // asyncExec queues the work and returns at once, so formatting happens after
                // accept has returned.
                uiSync.asyncExec(() -> {
                    formatWorksheet(worksheetPart);
                });
            }
        }
    }

    private void formatWorksheet(MPart worksheetPart) {
        IEclipseContext worksheetPartContext = worksheetPart.getContext();
        ITextOperationTarget target = worksheetPartContext.get(ITextOperationTarget.class);
        // A part whose context has no text operation target is left unformatted.
        if (target != null) {
            target.doOperation(ISourceViewer.FORMAT);
        }
    }

}
