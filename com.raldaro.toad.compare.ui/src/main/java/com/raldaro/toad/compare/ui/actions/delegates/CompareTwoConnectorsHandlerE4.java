/*
 * Shared base for commands that compare the current containers of two connectors. Subclasses pick
 * the connectors and supply the SchemaCompareProvider. compareTwoConnectors records the connectors
 * in order, then hands both, the shell and the injected LogonJob to a
 * TwoConnectorsConnectionHandler whose run performs the comparison.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.jobs.LogonJob;

import javax.inject.Inject;

import org.eclipse.swt.widgets.Shell;

public abstract class CompareTwoConnectorsHandlerE4 {

    /**
     * Hold the last pair passed to compareTwoConnectors in request order and are exposed through
     * the accessors.
     */
    private IConnector firstConnector;
    private IConnector secondConnector;
    
    @Inject
    private LogonJob logonJob;
    
    /**
     * Provider used to run the comparison
     * 
     * @return compare provider
     */
    protected abstract SchemaCompareProvider getCompareProvider();
	
    public IConnector getFirstConnector() {
        return firstConnector;
    }
    
    public void setFirstConnector(IConnector firstConnector) {
        this.firstConnector = firstConnector;
    }
    
    public IConnector getSecondConnector() {
        return secondConnector;
    }
    
    public void setSecondConnector(IConnector secondConnector) {
        this.secondConnector = secondConnector;
    }
    
    /**
     * Compare two connectors action.
     * 
     * @param firstConnector
     * @param secondConnector
     * @param activeShell
     */
    public void compareTwoConnectors(IConnector firstConnector, IConnector secondConnector, final Shell activeShell) {
        // store two connectors in order after compare request
        this.firstConnector = firstConnector;
        this.secondConnector = secondConnector;

        TwoConnectorsConnectionHandler tCCH = new TwoConnectorsConnectionHandler() {
            @Override
            protected void run() {
                try {
                    // A connector with no current container contributes IDboContainer.EMPTY
                    // instead of being skipped. A missing license feature is published on the
                    // event broker rather than thrown.
                    getCompareProvider().doCompare((IDboContainer)ActiveContainerService.getInstance().getCurrentContainer(firstConnector).orElse(IDboContainer.EMPTY),
                    		(IDboContainer)ActiveContainerService.getInstance().getCurrentContainer(secondConnector).orElse(IDboContainer.EMPTY));   
                } catch (FeatureNotAvailableException e) {
                    EventBroker.getInstance().send(e);
                }
            } 
        };
        tCCH.doActionOnConnectors(firstConnector, secondConnector, activeShell, logonJob);
    }
}
