/*
 * Exports a snapshot script into a new worksheet bound to the snapshot's connection, or to an
 * empty connector when that connection is not found. The execution and enablement checks forward
 * unchanged to the inherited handler.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.swt.widgets.Shell;

public class ExportSnapshotScriptToEditorHandler extends ExportSnapshotScript {

    @Inject private IConnectionService connectionService;
    @Inject private IWorksheetCreator worksheetCreator;

    @Override
    @Execute
    protected final void execute(ESelectionService service, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell, FeatureSupport featureSupport) {
        super.execute(service, shell, featureSupport);
    }

    @Override
    protected void publishScript(String script, String name, String snapshotConnectionUuid) {
        // UUID.fromString throws IllegalArgumentException if the stored id is not a well-formed
        // UUID. A lookup that returns null is replaced by EmptyConnector, so the worksheet still
        // opens, only without a live connection.
        IConnector cn = connectionService.getConnection(UUID.fromString(snapshotConnectionUuid));
        worksheetCreator.createWorksheet(cn == null ? EmptyConnector.getInstance() : cn, script, name);
    }

    @Override
    protected String getExportDestinationName() {
        return "Editor";
    }

    @Override
    @CanExecute
    protected boolean canExecute(ESelectionService service) {
        return super.canExecute(service);
    }

}
