/*
 * Compares the connection selected in the connections view with a second one the user picks in a
 * dialog, then runs the inherited two-connector comparison with the injected provider.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.dialogs.CnSelectionDialog;
import com.raldaro.toad.ui.views.PartConstant;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Shell;

public class CompareWithOtherConnectionHandler extends CompareTwoConnectorsHandlerE4 {
 
    @Inject
    private SchemaCompareProvider provider;

    @Execute
    public void execute(ESelectionService selectionService, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
            TreeSelection selection = (TreeSelection)selectionService.getSelection(PartConstant.CONNECTIONS.getId());
            // Only a single selected connection starts the flow, and the cast assumes the
            // connections part publishes a TreeSelection of connectors.
            if (selection.size() == 1) {
                IConnector firstConnector = (IConnector)selection.getFirstElement();
                // The dialog receives the first connector in a list together with its database
                // system. After it returns, a null from getCn means no second connection was
                // chosen and nothing is compared.
                CnSelectionDialog dlg = new CnSelectionDialog(shell, Arrays.asList(firstConnector), firstConnector.getPlatform().getDatabaseSystem());
                dlg.open();
                if (dlg.getCn() != null) {
                    IConnector secondConnector = dlg.getCn();
                    compareTwoConnectors(firstConnector, secondConnector, shell);
                }
            }
    }

    @Override
    protected SchemaCompareProvider getCompareProvider() {
        return provider;
    }    
}
