/*
 * Passes page and row navigation on to the data model viewer. After each move it posts a request
 * that toolbar items re-check whether they are enabled. The canMovePrevious and canMoveNext
 * queries read straight from the viewer and post nothing. The event broker is injected into a
 * field, so the controller must go through context injection before any navigation call, or
 * updateEnablement will fail on a null broker.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multiplestatement.INavigationController;

import javax.inject.Inject;

import org.eclipse.e4.core.services.events.IEventBroker;

public class MultipleStatementResultNavigationController implements INavigationController {
    
    private final IEditableDataModelViewer viewer;

    /**
     * Null until ContextInjectionFactory.inject runs on this object, as the factory's
     * createNavigationController does.
     */
    @Inject
    private IEventBroker eventBroker;
    
    public MultipleStatementResultNavigationController(IEditableDataModelViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void goToBeginning() {
        viewer.goToBeginning();
        updateEnablement();
    }

    @Override
    public void goToEnd() {
        viewer.goToEnd();
        updateEnablement();
    }

    @Override
    public void goToNextPage() {
        viewer.goToNextPage();
        updateEnablement();
    }

    @Override
    public void goToPreviousPage() {
        viewer.goToPreviousPage();
        updateEnablement();
    }

    @Override
    public void moveFocusToRow(int rowIndex) {
        viewer.moveFocusToRow(rowIndex);
        updateEnablement();
    }

    @Override
    public boolean canMovePrevious() {
        return viewer.canMovePrevious();
    }

    @Override
    public boolean canMoveNext() {
        return viewer.canMoveNext();
    }

    /**
     * IEventBroker.post is asynchronous, so toolbar items refresh after this method returns. The
     * selector limits the refresh to model elements whose id starts with the given prefix.
     */
    private void updateEnablement() {
        eventBroker.post(
                "org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.handledtoolitem"));
    }
}
