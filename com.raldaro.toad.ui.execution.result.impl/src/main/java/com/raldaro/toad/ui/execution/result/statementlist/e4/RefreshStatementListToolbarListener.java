/*
 * Selection listener that, on every selection change, posts an asynchronous event asking the e4
 * renderer to recompute enablement for toolbar items whose model ids start with the list toolbar
 * prefix.
 */
package com.raldaro.toad.ui.execution.result.statementlist.e4;

import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;

import javax.inject.Inject;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class RefreshStatementListToolbarListener implements ISelectionChangedListener {

    /**
     * Set by field injection after construction, so the listener must be injected before any
     * selection event reaches it.
     */
    @Inject
    private IEventBroker eventBroker;

    @Override
    public void selectionChanged(SelectionChangedEvent event) {
        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
            new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.list.toolbar"));
    }
}
