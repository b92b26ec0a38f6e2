/*
 * Stops an ongoing fetch of result rows, then asks the renderer to refresh the enabled state of
 * the cancel tool item. The handler is enabled only while the fetch controller reports that
 * fetching is in progress.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;
import com.raldaro.toad.ui.execution.result.multiplestatement.e4.FetchController;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;

public class CancelFetchingHandler {
    
    /**
     * Selector sent with the enablement request, so only model elements that match this id are
     * re-evaluated.
     */
    private static final ModelIdPrefixSelector CANCEL_SELECTOR = new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.handledtoolitem.cancelfetching");
    
    @Inject
    private IEventBroker eventBroker;
    
    @Execute
    public void execute(FetchController fetchController) {
        fetchController.cancelFetching();
        // Without this request, the cancel item could stay enabled after fetching stops, because
        // canExecute is re-checked only when the framework refreshes. post delivers the event
        // asynchronously.
        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", CANCEL_SELECTOR);
    }
    
    @CanExecute
    public boolean canExecute(FetchController fetchController) {
        return fetchController.isFetching();
    }

}
