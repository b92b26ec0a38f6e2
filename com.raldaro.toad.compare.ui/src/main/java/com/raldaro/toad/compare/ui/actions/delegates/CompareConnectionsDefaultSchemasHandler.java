/*
 * Compares the current containers of two connections selected together in the connections view. It
 * reads the selected connectors from that part's tree selection and hands the first two to the
 * inherited two-connector comparison, which runs through the injected provider.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.util.handlers.E4HandlerUIUtil;
import com.raldaro.toad.ui.views.PartConstant;

import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Shell;

public class CompareConnectionsDefaultSchemasHandler extends CompareTwoConnectorsHandlerE4 {

    /** injected selection service */
    @Inject
    private ESelectionService selectionService;
    
    @Inject
    private SchemaCompareProvider provider;

    private Collection<IConnector> getSelectedConnectors() {
        // The cast assumes the connections part publishes a TreeSelection; the connectors are then
        // collected from its paths through E4HandlerUIUtil.
        TreeSelection selection = (TreeSelection)selectionService.getSelection(PartConstant.CONNECTIONS.getId());
        return E4HandlerUIUtil.getSelectedObjectsInPaths(IConnector.class, selection);
    }
    
    /**
	 * Compares the default schemas of the first two selected connections.
	 * 
	 * @param shell
	 */
    @Execute
    public void execute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
        Collection<IConnector> lst = getSelectedConnectors();
        // With three or more connectors only the first two in iteration order are compared, and
        // fewer than two does nothing.
        if(lst.size()>=2){
        	Iterator<IConnector> it = lst.iterator();
        	compareTwoConnectors(it.next(), it.next(), shell);
        }
    }

    @Override
    protected SchemaCompareProvider getCompareProvider() {
        return provider;
    }

}
