/*
 * Passes explain-plan results to the composite part that created it: setExplainInput hands the
 * IResult straight to WorksheetCompositePart, and the injected Eclipse context is read only
 * through getContext.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.ui.execution.result.api.IExplainController;
import com.raldaro.toad.ui.execution.result.api.IResult;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;

@SuppressWarnings("restriction")
class WorksheetExplainController implements IExplainController {

    /**
     * Set by field injection after the constructor runs, so getContext returns null until the
     * object has been injected.
     */
    @Inject
    private IEclipseContext context;

    private final WorksheetCompositePart worksheetCompositePart;

    /**
     * Constructs a new WorksheetExplainController with specified
     * worksheetCompositePart.
     * 
     * @param composite
     */
    public WorksheetExplainController(WorksheetCompositePart composite) {
        worksheetCompositePart = composite;
    }

    @Override
    public void setExplainInput(IResult input) {
        worksheetCompositePart.setExplainInput(input);
    }

    public IEclipseContext getContext() {
        return context;
    }

}
